/*
 * Handles responses for a card top-up screen, with kind choosing between two flows that share the
 * CardTopUpPresenter and its view fragment. Kind 0 receives fee information: it stores the fees on
 * the presenter, hides the progress indicator, fills the waived-cards hint and wires the action
 * button. Any other kind receives a string result, builds a top-up request from the fragment's
 * selected card and amount, and sends it through the presenter's interactor with a
 * TopupRequestCallback. Failures hide progress and show the error, except that error code 9992 in
 * the second flow shows a toast instead.
 */
package app.payment;

import app.bramenia.CardTopUpFragment;
import app.bramenia.VccClickListener;

import app.ui.BaseFragment;
import app.ui.ResponseCallback;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.binding.FragmentBrameNiaConfigBinding;
import app.callback.CallbackHolder;
import app.callbacks2.ServiceClientHolder;
import app.callbacks2.TopupRequestCallback;

import com.renretia.unified.nets.R;
import com.renretia.unified.nets.entities.BaseResponse;
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse;
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo;
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidTopupNCRequest;
import com.renretia.unified.nets.utils.DiagnosticsLogger;

import api.client.ApiClient;

import vcc.history2.CardTopUpPresenter;

public final class PaymentResponseHandler implements ResponseCallback {
    public final int kind;
    public final CardTopUpPresenter holder;

    public PaymentResponseHandler(CardTopUpPresenter context, int kind) {
        this.kind = kind;
        this.holder = context;
    }

    @Override
    public final void onSuccess(Object obj) {
        // This empty string is the fallback for the hint when no waived-cards text is found, and
        // for a missing muid or muuid in the request.
        String str = "";
        switch (this.kind) {
            case 0:
                FeesInfo feesInfo = (FeesInfo) obj;
                CardTopUpPresenter context = this.holder;
                // The fees are stored first; the hint below reads them back through the fragment's
                // own presenter, so it sees them only if that is this same presenter.
                context.feesInfo = feesInfo;
                BaseFragment loadingFragment = context.view;
                if (loadingFragment != null) {
                    loadingFragment.dismissProgress();
                }
                CardTopUpFragment cardTopUpFragment = context.view;
                if (cardTopUpFragment != null) {
                    FragmentBrameNiaConfigBinding fragmentBrameNiaConfigBinding = cardTopUpFragment.getBinding();
                    CardTopUpPresenter presenter = cardTopUpFragment.presenter;
                    if (presenter != null) {
                        FeesInfo currentFees = presenter.feesInfo;
                        // A null anywhere along presenter, fees, VCC fee or waived-cards text
                        // leaves the hint filled with an empty string.
                        if (currentFees != null) {
                            FeesInfo.FeeVCC vcc = currentFees.getVcc();
                            if (vcc != null) {
                                String waivedCards = vcc.getWaivedCards();
                                if (waivedCards != null) {
                                    str = waivedCards;
                                }
                            }
                        }
                    }
                    String text = cardTopUpFragment.getString(R.string.pin_creation_hint, str);
                    fragmentBrameNiaConfigBinding.waivedCardsText.setText(text);
                    FragmentBrameNiaConfigBinding clickBinding = cardTopUpFragment.getBinding();
                    VccClickListener vccClickListener = new VccClickListener(cardTopUpFragment, 1);
                    // The button gets its click listener only once the fees arrive, so it stays
                    // unwired if the view is null at that moment.
                    clickBinding.actionButton.setOnClickListener(vccClickListener);
                    return;
                }
                return;
            default:
                // Any kind other than 0 falls through to the top-up request code after the switch.
                break;
        }
        String result = (String) obj;
        // The request is sent only when the result, the view, a selected card and the fragment's
        // presenter are all present; otherwise the method returns without notice.
        if (result != null) {
            CardTopUpFragment topUpFragment = this.holder.view;
            if (topUpFragment != null) {
                CCSOFResponse selectedCard = topUpFragment.selectedCard;
                if (selectedCard != null) {
                    CardTopUpPresenter topUpPresenter = topUpFragment.presenter;
                    if (topUpPresenter != null) {
                        long amountCents = topUpFragment.amountCents;
                        Boolean enabled = DiagnosticsLogger.enabled;
                        Long ncId = selectedCard.getNcId();
                        // A missing card id becomes 0 rather than stopping the request.
                        long longValue = ncId != null ? ncId.longValue() : 0;
                        String muid = selectedCard.getMuid();
                        if (muid == null) {
                            muid = str;
                        }
                        String muuid = selectedCard.getMuuid();
                        if (muuid == null) {
                            muuid = str;
                        }
                        // Fixed values "V", "000000" and "00" are combined with the card's id and
                        // identifiers, the result string and the amount in cents taken from the
                        // fragment.
                        PrepaidTopupNCRequest request = new PrepaidTopupNCRequest(null, "V", longValue, result, amountCents, muid, muuid, "000000", "00", null, null);
                        ServiceClientHolder serviceClientHolder = topUpPresenter.interactor;
                        if (serviceClientHolder != null) {
                            ApiClient apiClient = ApiClient.getInstance();
                            if (apiClient != null) {
                                // Nothing is sent when either the interactor or the ApiClient
                                // singleton is null. The callback receives both the request and
                                // the interactor.
                                apiClient.request(serviceClientHolder.apiClient.topupWithNetsClick(request), new TopupRequestCallback(0, request, serviceClientHolder));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onFailure3(BaseResponse baseResponse) {
        // Both kinds hide the progress indicator first; they differ only in how the error is then
        // presented.
        switch (this.kind) {
            case 0:
                CardTopUpPresenter context = this.holder;
                BaseFragment fragment = context.view;
                if (fragment != null) {
                    fragment.dismissProgress();
                }
                fragment = context.view;
                if (fragment != null) {
                    fragment.showResponseError(baseResponse, null);
                    return;
                }
                return;
            default:
                CardTopUpPresenter context2 = this.holder;
                BaseFragment failedFragment = context2.view;
                if (failedFragment != null) {
                    failedFragment.dismissProgress();
                }
                // The error code is compared as an int parsed from the string "9992"; a null code
                // counts as not matching.
                Integer errorCode = baseResponse.getErrorResponse().getErrorCode();
                int parseInt = Integer.parseInt("9992");
                if (errorCode == null || errorCode.intValue() != parseInt) {
                    failedFragment = context2.view;
                    if (failedFragment != null) {
                        // A non-matching error goes to the standard error display with a
                        // CallbackHolder of kind 8 bound to the presenter.
                        failedFragment.showResponseError(baseResponse, new CallbackHolder(context2, 8));
                        return;
                    }
                    return;
                }
                // A matching code shows a long toast instead of the error display, and only when
                // the view is attached to an activity.
                Fragment hostFragment = context2.view;
                if (hostFragment != null) {
                    FragmentActivity activity = hostFragment.getActivity();
                    if (activity != null) {
                        new Handler(Looper.getMainLooper());
                        Toast.makeText(activity, R.string.pin_service_error, Toast.LENGTH_LONG).show();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
