/*
 * Click handler for a ConfirmDialogFragment's buttons: it always dismisses the dialog first, then
 * reports the choice to the fragment's callback as a DialogCallback, if one is set.
 */
package app.account;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final int actionType;
    public final ConfirmDialogFragment target;

    public DialogButtonListener(ConfirmDialogFragment fragment, int code) {
        this.actionType = code;
        this.target = fragment;
    }

    @Override
    public final void onClick(View view) {
        ConfirmDialogFragment fragment;
        DialogCallback callback;
        // Code 0 maps to onNegative; every other code maps to onPositive, so an unexpected code
        // acts as the positive button.
        switch (actionType) {
            case 0:
            {
                fragment = target;
                fragment.dismiss();
                callback = (DialogCallback)fragment.callback;
                if (callback != null) {
                    callback.onNegative();
                }
                break;
            }
            default:
            {
                fragment = target;
                fragment.dismiss();
                callback = (DialogCallback)fragment.callback;
                if (callback != null) {
                    callback.onPositive();
                }
            }
        }
    }
}
