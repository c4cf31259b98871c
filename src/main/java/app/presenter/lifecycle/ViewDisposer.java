package app.presenter.lifecycle;

import app.biometric4.SharedHelper;
import app.ui.Destroyable;

/**
 * clearRefs runs before the interactor field is nulled. A second onDestroy therefore does nothing.
 */
public final class ViewDisposer implements Destroyable {
    public SharedHelper interactor;

    @Override // app.ui.Destroyable
    public final void onDestroy() {
        SharedHelper baseHelper = this.interactor;
        if (baseHelper != null) {
            baseHelper.clearRefs();
        }
        this.interactor = null;
    }
}
