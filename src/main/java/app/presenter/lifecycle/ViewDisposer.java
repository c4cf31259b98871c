package app.presenter.lifecycle;

import app.biometric4.SharedHelper;
import app.common.BaseHelper;
import app.ui.Destroyable;

/**
 * clearRefs runs before the presenter field is nulled. A second onDestroy therefore does nothing.
 */
public final class ViewDisposer implements Destroyable {
    public SharedHelper presenter;

    @Override // app.ui.Destroyable
    public final void onDestroy() {
        BaseHelper baseHelper = this.presenter;
        if (baseHelper != null) {
            baseHelper.clearRefs();
        }
        this.presenter = null;
    }
}
