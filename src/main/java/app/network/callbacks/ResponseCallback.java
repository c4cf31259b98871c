/*
 * Top-up callback that serves as both a confirm-dialog listener and a response handler, acting on
 * the fragment held by its TopUpPresenter. A failed response dismisses the progress indicator,
 * shows the error and re-enables the confirm button. A successful response submits the top-up, and
 * confirming the dialog re-enables the confirm button. Each step reads presenter.fragment again
 * and does nothing when it is null.
 */
package app.network.callbacks;

import app.dialog.ConfirmListener;
import app.ui.BaseFragment;
import app.ui2.PrepaidVelneRaFragment;
import com.renretia.unified.nets.entities.BaseResponse;

public final class ResponseCallback implements ConfirmListener, app.ui.ResponseCallback {
    public final int kind;
    public final TopUpPresenter presenter;

    public ResponseCallback(TopUpPresenter topUpPresenter, int kind) {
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

    @Override
    public void onFailure3(BaseResponse baseResponse) {
        // Progress is dismissed before the error is shown, and the confirm button is re-enabled
        // last.
        BaseFragment baseFragment2 = this.presenter.fragment;
        if (baseFragment2 != null) {
            baseFragment2.dismissProgress();
        }
        BaseFragment baseFragment22 = this.presenter.fragment;
        if (baseFragment22 != null) {
            baseFragment22.showResponseError(baseResponse, null);
        }
        PrepaidVelneRaFragment prepaidVelneRaFragment = this.presenter.fragment;
        if (prepaidVelneRaFragment != null) {
            prepaidVelneRaFragment.enableConfirmButton();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The result must be a String or this cast throws ClassCastException.
        String str = (String) obj;
        PrepaidVelneRaFragment prepaidVelneRaFragment = this.presenter.fragment;
        if (prepaidVelneRaFragment != null) {
            prepaidVelneRaFragment.submitTopUp();
        }
    }

    @Override
    public void onConfirm() {
        switch (this.kind) {
            case 0:
                PrepaidVelneRaFragment prepaidVelneRaFragment = this.presenter.fragment;
                if (prepaidVelneRaFragment != null) {
                    prepaidVelneRaFragment.enableConfirmButton();
                    return;
                }
                return;
            default:
                PrepaidVelneRaFragment prepaidVelneRaFragment2 = this.presenter.fragment;
                if (prepaidVelneRaFragment2 != null) {
                    prepaidVelneRaFragment2.enableConfirmButton();
                    return;
                }
                return;
        }
    }

    /**
     * Dialog dismiss and show events leave the fragment as it is.
     */
    @Override
    public void onDismiss() {
    }

    @Override
    public void onShow() {
    }
}
