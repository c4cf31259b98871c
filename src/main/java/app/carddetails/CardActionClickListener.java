/*
 * Handles both buttons of the card removal dialog, either as a view click listener or as a
 * no-argument Kotlin function whose invoke forwards to onClick. For a non-zero mode it walks the
 * chain of host, presenter, selected card and ApiHolder, and skips the removal when any link is
 * null. A card id of -3 goes to the SDK's Deregistration with a SchemaMigrationHandler as
 * callback. Any other id becomes a removeCreditCard request sent through
 * ApiClient.requestWithRefresh with a DeleteCCCallback.
 */
package app.carddetails;

import android.view.View;

import app.account.ConfirmDialogFragment;
import api.client.ApiClient;
import api.client.PaymentMethodApi;
import app.cardpayment.DeleteCCCallback;
import app.storage.migration.SchemaMigrationHandler;
import retrofit2.Response;
import app.carddetails.presenter.CardDetailsPresenter;
import io.reactivex.Observable;
import app.data.ApiHolder;
import app.ui.BaseFragment;

import com.quamera.nofsdk.exception.ServiceNotInitializedException;
import com.quamera.nofsdk.request.Deregistration;
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse;
import com.renretia.unified.nets.entities.paymentmethods.GMTRequest;

import okhttp3.ResponseBody;

/**
 * Click listener for the card removal dialog: mode 0 only dismisses the dialog, any other mode
 * removes the selected card and then dismisses the dialog.
 */
public final class CardActionClickListener implements View.OnClickListener, kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * Set once and compared only against 0, so every non-zero value, negative ones included,
     * behaves the same.
     */
    public final int mode;

    public final ConfirmDialogFragment dialog;
    /** The card details screen the dialog was opened from. */
    public CardDetailsFragment host;
    /**
     * host is not set here; it must be assigned before a click, otherwise the non-zero path only
     * dismisses the dialog.
     */
    public CardActionClickListener(ConfirmDialogFragment dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }
    /** The confirm action of ConfirmDialogFragment's remove-card type: removes the card. */
    @Override
    public kotlin.Unit invoke() {
        // onClick never reads its view argument, so null is accepted.
        onClick(null);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            default:
            {
                ConfirmDialogFragment dialog = this.dialog;
                CardDetailsFragment fragment = this.host;
                // Each null check below falls through to the dismiss call, so a missing host,
                // presenter, selected card or ApiHolder closes the dialog without sending
                // anything.
                if (fragment != null) {
                    CardDetailsPresenter presenter = fragment.presenter;
                    if (presenter != null) {
                        CCSOFResponse credentials = presenter.getSelectedCard();
                        if (credentials != null) {
                            BaseFragment baseFragment = presenter.view;
                            if (baseFragment != null) {
                                baseFragment.showDefaultError();
                            }
                            // A card id of -3 is deregistered through the SDK, any other card through the API.
                            if (credentials.getCardId() == -3L) {
                                GMTRequest gmtRequest = new GMTRequest(
                                        null,
                                        credentials.getMuid(),
                                        credentials.getMuuid(),
                                        credentials.getNcId());

                                ApiHolder apiHolder = presenter.apiHolder;
                                if (apiHolder != null) {
                                    Deregistration deregistration = new Deregistration();
                                    // The same SchemaMigrationHandler is both the callback given
                                    // to the SDK and the object told of the failure in the catch;
                                    // 20 and false are passed through as they are.
                                    SchemaMigrationHandler result = new SchemaMigrationHandler(20, apiHolder, gmtRequest, false);
                                    try {
                                        deregistration.invoke(result);
                                    } catch (Exception e) {
                                        // Thrown undeclared: the SDK never started. Reported as the SDK's "99".
                                        if (!(e instanceof ServiceNotInitializedException)) throw e;
                                        result.failure("99");
                                    }
                                }
                            } else {
                                ApiHolder apiHolder = presenter.apiHolder;
                                if (apiHolder != null) {
                                    long cardId = credentials.getCardId();

                                    // A null field skips the request, while an object of another
                                    // type throws ClassCastException at this cast.
                                    PaymentMethodApi paymentApi = (PaymentMethodApi) apiHolder.paymentMethodApi;
                                    if (paymentApi != null) {
                                        // The second argument is null; a null Observable returned
                                        // by the API also skips sending.
                                        Observable<Response<ResponseBody>> deleteSubject = paymentApi.removeCreditCard(
                                                cardId,
                                                null);

                                        if (deleteSubject != null) {
                                            ApiClient apiClient = ApiClient.getInstance();
                                            if (apiClient != null) {
                                                DeleteCCCallback dispatcher = new DeleteCCCallback(apiHolder);

                                                // The Observable and a DeleteCCCallback bound to the
                                                // same ApiHolder go to the shared ApiClient; this
                                                // method never looks at the response.
                                                apiClient.requestWithRefresh(deleteSubject, dispatcher);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs after either branch, without waiting in this method for the request's
                // outcome; an exception other than ServiceNotInitializedException from the SDK
                // call skips it.
                dialog.dismiss();
            }
        }
    }
}
