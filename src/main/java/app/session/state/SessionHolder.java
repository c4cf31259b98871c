/*
 * Holds a deactivation fragment, an API holder and a navigator. onDestroy clears these three but
 * keeps userId, so the string stays readable after destruction.
 */
package app.session.state;

import app.api.uvmc.UvmcApiHolder;
import app.navigation2.FragmentNavigator;
import app.ui.Destroyable;
import app.ui.fragments.VccDeactivationFragment;

public final class SessionHolder implements Destroyable {
    public String userId;
    public VccDeactivationFragment session;
    public UvmcApiHolder profile;
    public FragmentNavigator settings;

    @Override // app.ui.Destroyable
    public final void onDestroy() {
        this.session = null;
        this.profile = null;
        this.settings = null;
    }
}
