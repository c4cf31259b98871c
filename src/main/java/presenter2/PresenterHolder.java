package presenter2;

import app.ui.Destroyable;

import ciam.update.UpdateProfileFragment;

import app.api.PrepaidServiceHolder;

public final class PresenterHolder implements Destroyable {

    public PrepaidServiceHolder listener;
    public UpdateProfileFragment controller;

    /**
     * The profile was updated and the user attributes reloaded: they are kept for the session and
     * the page reports the update (CIAM_UPDATEPROFILE_REQUEST_KEY) and closes.
     */
    public final void onUserAttributesLoaded(Object result) {
        com.renretia.unified.nets.UserSessionManager session = com.renretia.unified.nets.UserSessionManager.instance;
        if (session != null && result instanceof com.renretia.unified.nets.entities.user.UserAttributes) {
            session.setUserAttributes((com.renretia.unified.nets.entities.user.UserAttributes) result);
        }
        if (this.controller != null) {
            this.controller.dismissProgress();
            this.controller.onProfileUpdated();
        }
    }

    /** The reload failed: the error is shown on the page, which stays open. */
    public final void onUserAttributesFailed(com.renretia.unified.nets.entities.BaseResponse error) {
        if (this.controller != null) {
            this.controller.dismissProgress();
            if (error != null) this.controller.showError(error, null);
        }
    }

    /**
     * Drops both references on destroy, so later reads of these fields see null.
     */
    @Override
    public final void onDestroy() {
        this.listener = null;
        this.controller = null;
    }
}
