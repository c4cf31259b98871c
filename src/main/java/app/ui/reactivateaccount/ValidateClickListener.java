/*
 * Handles the two submit clicks of the account reactivation flow, with id 0 sending the account
 * identifier and id 1 sending a one-time code. Each path reads a field from the fragment's binding
 * and, when it is empty, shows an inline error and refocuses the field. Otherwise it clears the
 * field, shows the presenter's loading state and sends a kill switch validation request through
 * ApiClient. The id 0 path stores the identifier in the fragment's lastInput and the id 1 path
 * reads it back, so the account step must run first for the code request to carry it.
 */
package app.ui.reactivateaccount;

import android.view.View;

import com.renretia.unified.nets.entities.killswitch.ksValidateRequest;

import api.client.ApiClient;
import api.client.KillSwitchApi;

import builder.ViewBuilder;


import app.callbacks5.ResponseCallback;

import app.ui3.ResponseHandler;

import presenter.ReactivateAccountPresenter;

public final class ValidateClickListener implements kotlin.jvm.functions.Function1 {
    public final int id;
    public final ReactivateAccountFragment fragment;

    public ValidateClickListener(ReactivateAccountFragment reactivateAccountFragment, int id) {
        this.id = id;
        this.fragment = reactivateAccountFragment;
    }

    @Override
    public final Object invoke(Object clicked) {
        View view = (View) clicked;
        switch (this.id) {
            case 0:
                ReactivateAccountFragment reactivateAccountFragment = this.fragment;
                // The stored value is trimmed, so "  abc  " becomes "abc". Input made only of
                // spaces becomes empty and takes the error branch below.
                reactivateAccountFragment.lastInput = kotlin.text.StringsKt.trim((CharSequence) String.valueOf(reactivateAccountFragment.getBinding().accountInput.getText())).toString().toString();
                if (reactivateAccountFragment.lastInput.length() == 0) {
                    reactivateAccountFragment.getBinding().detailsError.setVisibility(View.VISIBLE);
                    reactivateAccountFragment.getBinding().accountInput.requestFocus();
                } else {
                    reactivateAccountFragment.getBinding().detailsError.setVisibility(View.GONE);
                    // The trimmed identifier is already saved in lastInput, so the field can be
                    // cleared before the request is built from that saved copy.
                    reactivateAccountFragment.getBinding().accountInput.setText("");
                    ReactivateAccountPresenter reactivateAccountPresenter = reactivateAccountFragment.presenter;
                    if (reactivateAccountPresenter != null) {
                        // The code slot is null because only the identifier is checked at this
                        // step.
                        ksValidateRequest request = new ksValidateRequest(reactivateAccountFragment.lastInput, null);
                        reactivateAccountPresenter.view.showLoading();
                        ViewBuilder apiHolder = reactivateAccountPresenter.api;
                        // If the api holder or the ApiClient instance is null, no request is sent.
                        // The loading state set above is shown either way.
                        if (apiHolder != null) {
                            ApiClient apiClient = ApiClient.getInstance();
                            if (apiClient != null) {
                                // The reply is handled by a ResponseCallback built around the same
                                // api holder whose service made the call.
                                apiClient.request(((KillSwitchApi) apiHolder.api).validateKillSwitchAccount(request), new ResponseCallback(apiHolder, 6));
                            }
                        }
                    }
                }
                break;
            default:
                ReactivateAccountFragment reactivateAccountFragment2 = this.fragment;
                // The code is not trimmed, so a lone space counts as length 1 and is sent as
                // typed.
                String otp = String.valueOf(reactivateAccountFragment2.getBinding().codeInput.getText());
                if (otp.length() == 0) {
                    reactivateAccountFragment2.getBinding().otpError.setVisibility(View.VISIBLE);
                    reactivateAccountFragment2.getBinding().codeInput.requestFocus();
                } else {
                    reactivateAccountFragment2.getBinding().otpError.setVisibility(View.GONE);
                    reactivateAccountFragment2.getBinding().codeInput.setText("");
                    ReactivateAccountPresenter reactivateAccountPresenter2 = reactivateAccountFragment2.presenter;
                    if (reactivateAccountPresenter2 != null) {
                        // Pairs the identifier saved by the id 0 click with this code. Both values
                        // travel in one request object.
                        ksValidateRequest request = new ksValidateRequest(reactivateAccountFragment2.lastInput, otp);
                        reactivateAccountPresenter2.view.showLoading();
                        ViewBuilder apiHolder = reactivateAccountPresenter2.api;
                        if (apiHolder != null) {
                            ApiClient apiClient = ApiClient.getInstance();
                            if (apiClient != null) {
                                // The code reply goes to a ResponseHandler rather than the
                                // ResponseCallback used for the account step, so the two steps
                                // handle their results separately.
                                apiClient.request(((KillSwitchApi) apiHolder.api).validateKillSwitchOtp(request), new ResponseHandler(apiHolder, 3));
                            }
                        }
                    }
                }
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
