/*
 * Groups a terminate-card fragment, a request holder and an UvmcApiHolder as mutable references.
 */
package app.state;

import app.prepaid.home.PrepaidCardTerminateFragment;

import app.ui.Destroyable;

import app.api.uvmc.UvmcApiHolder;

import state.holder.RequestHolder;

public final class StateHolder implements Destroyable {
    public PrepaidCardTerminateFragment store;
    public RequestHolder dataSource;
    public UvmcApiHolder monitor;

}
