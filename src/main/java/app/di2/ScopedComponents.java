/*
 * Holds three collaborators as public fields for one scope; its onDestroy releases nothing and
 * leaves every field set.
 */
package app.di2;

import app.account2.AccountDeleteConfirmationFragment;
import app.api.uvmc.UvmcApiHolder;
import dispatch.CallbackDispatcher;
import app.ui.Destroyable;

public final class ScopedComponents implements Destroyable {

    public CallbackDispatcher binder;
    public UvmcApiHolder delegate;
    public AccountDeleteConfirmationFragment service;

    @Override
    public void onDestroy() {

    }
}
