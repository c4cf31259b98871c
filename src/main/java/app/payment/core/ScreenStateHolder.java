/*
 * Keeps a history fragment, a prepaid service holder and a navigator in public fields, and
 * onDestroy clears all three, so readers must null-check them after teardown.
 */
package app.payment.core;

import app.api.PrepaidServiceHolder;
import app.navigation2.FragmentNavigator;
import app.ui.Destroyable;
import prepaid2.PrepaidHistoryFragment;

public final class ScreenStateHolder implements Destroyable {
    public PrepaidHistoryFragment viewModel;
    public PrepaidServiceHolder resources;
    public FragmentNavigator navigator;

    @Override // app.ui.Destroyable
    public final void onDestroy() {
        this.resources = null;
        this.navigator = null;
        this.viewModel = null;
    }
}
