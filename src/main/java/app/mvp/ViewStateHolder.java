/*
 * Holds a purse screen's model, callback and view in public fields; the model and callback
 * accessors read and write listener and presenter. onDestroy clears all three references so the
 * holder keeps none of them afterwards.
 */
package app.mvp;

import app.api.prepaid.PrepaidApiHolder;
import app.ui.Destroyable;
import callbacks.MultiCallback;
import purse2.PurseFragment;

public final class ViewStateHolder implements Destroyable {
    public PrepaidApiHolder listener;
    public MultiCallback presenter;
    public PurseFragment view;

    /** The purse presenter's names (purse.PursePresenter is this class): model = listener. */
    public final PrepaidApiHolder getModel() {
        return this.listener;
    }

    public final void setModel(PrepaidApiHolder model) {
        this.listener = model;
    }

    /** callback = presenter. */
    public final MultiCallback getCallback() {
        return this.presenter;
    }

    public final void setCallback(MultiCallback callback) {
        this.presenter = callback;
    }

    @Override
    public final void onDestroy() {
        // Each field may be null after this, so callers must check before use.
        this.view = null;
        this.presenter = null;
        this.listener = null;
    }
}
