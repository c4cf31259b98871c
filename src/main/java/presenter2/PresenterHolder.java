package presenter2;

import app.ui.Destroyable;

import ciam.update.UpdateProfileFragment;

import app.api.PrepaidServiceHolder;

public final class PresenterHolder implements Destroyable {

    public PrepaidServiceHolder listener;
    public UpdateProfileFragment controller;

    /**
     * Drops both references on destroy, so later reads of these fields see null.
     */
    @Override
    public final void onDestroy() {
        this.listener = null;
        this.controller = null;
    }
}
