/*
 * Confirm listener that finishes the activity given at construction; the start and cancel
 * callbacks do nothing, so cancelling leaves the activity open.
 */
package app.activity;

import app.ui.BaseDialogActivity;

import app.dialog.ConfirmListener;

public final class FinishListener implements ConfirmListener {
    public final BaseDialogActivity activity;

    public FinishListener(BaseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        this.activity.finish();
    }
}
