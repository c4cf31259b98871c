package app.mvp;

import app.api.prepaid.PrepaidApiHolder;
import app.ui.Destroyable;
import callbacks.MultiCallback;
import purse2.PurseFragment;

/**
 * Drops all three references on destroy so none outlives the view. Later users must handle null.
 */
public final class ViewStateHolder implements Destroyable {
    public PrepaidApiHolder listener;
    public MultiCallback presenter;
    public PurseFragment view;

    @Override
    public final void onDestroy() {
        this.view = null;
        this.presenter = null;
        this.listener = null;
    }
}
