/*
 * Holds the router, view and interactor references for one screen. onDestroy nulls all three, so
 * any later read of them sees null.
 */
package app.presenter3;

import app.api.uvmc.UvmcApiHolder;
import app.ui.Destroyable;
import app.ui3.ResponseHandler;

import torvirel.VelvoVoCompleteFragment;

public final class PresenterHolder implements Destroyable {

    public UvmcApiHolder router;
    public VelvoVoCompleteFragment view;
    public ResponseHandler interactor;

    @Override
    public final void onDestroy() {
        router = null;
        view = null;
        interactor = null;
    }
}
