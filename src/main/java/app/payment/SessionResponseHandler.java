/*
 * Serves as both the response callback and the dialog listener for a card top-up presenter. A
 * successful response, whose body is not read, hides the progress indicator and opens the
 * fragment's amount dialog. A failure hides progress and shows the error without a follow-up
 * callback. The dialog callbacks change no state.
 */
package app.payment;

import app.bramenia.CardTopUpFragment;

import app.ui.BaseFragment;
import app.ui.ResponseCallback;

import app.dialog.ConfirmListener;

import com.renretia.unified.nets.entities.BaseResponse;

import vcc.history2.CardTopUpPresenter;

import okhttp3.ResponseBody;

public final class SessionResponseHandler implements ResponseCallback, ConfirmListener {
    public final CardTopUpPresenter holder;

    public SessionResponseHandler(CardTopUpPresenter context) {
        this.holder = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onConfirm() {
        Object view = this.holder.view;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(Object obj) {
        ResponseBody responseBody = (ResponseBody) obj;
        CardTopUpPresenter context2 = this.holder;
        BaseFragment fragment = context2.view;
        if (fragment != null) {
            fragment.dismissProgress();
        }
        // The view is read again after progress is dismissed; if it is null, no dialog is shown.
        CardTopUpFragment cardTopUpFragment = context2.view;
        if (cardTopUpFragment != null) {
            cardTopUpFragment.showAmountDialog();
        }
    }

    @Override
    public void onFailure3(BaseResponse baseResponse) {
        CardTopUpPresenter context2 = this.holder;
        BaseFragment fragment = context2.view;
        if (fragment != null) {
            fragment.dismissProgress();
        }
        fragment = context2.view;
        if (fragment != null) {
            fragment.showResponseError(baseResponse, null);
        }
    }
}
