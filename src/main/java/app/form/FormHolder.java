/*
 * Holds a controller and a presenter and nulls both in onDestroy, so neither is kept after
 * teardown.
 */
package app.form;

import app.adapter.PrepaidCardFragment;

import app.api.PrepaidServiceHolder;

import app.ui.Destroyable;

public final class FormHolder implements Destroyable {

    public PrepaidServiceHolder controller;
    public PrepaidCardFragment presenter;

    @Override
    public final void onDestroy() {
        controller = null;
        presenter = null;
    }
}
