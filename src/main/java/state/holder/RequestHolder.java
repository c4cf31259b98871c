/*
 * Mutable holder for one BaseFragment reference, which stays null when the no-argument constructor
 * is used.
 */
package state.holder;

import app.ui.BaseFragment;

public final class RequestHolder {
    public BaseFragment callback;

    public RequestHolder(BaseFragment callback) {
        this.callback = callback;
    }

    public RequestHolder() {
    }
}
