/*
 * Confirm-dialog listener for the top-up flow that reacts only to confirmation. onConfirm
 * re-enables the confirm button on the TopUpPresenter's current fragment, and skips the call when
 * that fragment is null. Cancel, dismiss and show do nothing, so closing the dialog any other way
 * leaves the button as it was.
 */
package app.network.callbacks;

import app.dialog.ConfirmListener;
import app.ui2.PrepaidVelneRaFragment;

public final class ResultCallback implements ConfirmListener {
    public final int kind;
    public final TopUpPresenter presenter;

    public ResultCallback(TopUpPresenter topUpPresenter, int kind) {
        this.kind = kind;
        this.presenter = topUpPresenter;
    }

    private final void onOpen() {
    }

    private final void onClose() {
    }

    private final void onPause() {
    }

    private final void onResume() {
    }

    private final void onRetry() {
    }

    /**
     * Cancelling the dialog does not re-enable the confirm button.
     */
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onConfirm() {
        // The kind from the constructor picks the case; an unknown kind falls to default.
        switch (this.kind) {
            case 0:
                PrepaidVelneRaFragment prepaidVelneRaFragment = this.presenter.fragment;
                if (prepaidVelneRaFragment != null) {
                    prepaidVelneRaFragment.enableConfirmButton();
                    return;
                }
                return;
            case 1:
                PrepaidVelneRaFragment prepaidVelneRaFragment2 = this.presenter.fragment;
                if (prepaidVelneRaFragment2 != null) {
                    prepaidVelneRaFragment2.enableConfirmButton();
                    return;
                }
                return;
            default:
                PrepaidVelneRaFragment prepaidVelneRaFragment3 = this.presenter.fragment;
                if (prepaidVelneRaFragment3 != null) {
                    prepaidVelneRaFragment3.enableConfirmButton();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onShow() {
    }
}
