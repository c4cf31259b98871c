package app.ui.reactivateaccount;

import android.view.View;

import com.renretia.unified.nets.entities.killswitch.ksValidateRequest;

import api.client.ApiClient;
import api.client.KillSwitchApi;

import app.api.prepaid.PrepaidApiHolder;

import app.binding.ReactivateAccountBinding;

import app.callbacks5.ResponseCallback;

import app.ui3.ResponseHandler;

import app.reactivateaccount.ReactivateAccountPresenter;

/**
 * Id 0 handles the details step and any other id handles the OTP step. The OTP request sends the
 * details that the first step saved in lastInput.
 */
public final class ValidateClickListener implements Oi.c_2 {
    public final int id;
    public final ReactivateAccountFragment fragment;

    public ValidateClickListener(ReactivateAccountFragment reactivateAccountFragment, int i) {
        this.id = i;
        this.fragment = reactivateAccountFragment;
    }

    @Override
    public final Object invoke(Object clicked) {
        View view = (View) clicked;
        switch (this.id) {
            case 0:
                ReactivateAccountFragment reactivateAccountFragment = this.fragment;
                // lastInput must be set here before the OTP step runs, because that request reuses
                // it.
                reactivateAccountFragment.lastInput = Wi.e_2.v0(String.valueOf(((ReactivateAccountBinding) reactivateAccountFragment.getBinding()).detailsInput.getText())).toString();
                // Empty input shows the error, focuses the field and sends nothing.
                if (reactivateAccountFragment.lastInput.length() == 0) {
                    ((ReactivateAccountBinding) reactivateAccountFragment.getBinding()).detailsError.setVisibility(0);
                    ((ReactivateAccountBinding) reactivateAccountFragment.getBinding()).detailsInput.requestFocus();
                } else {
                    ((ReactivateAccountBinding) reactivateAccountFragment.getBinding()).detailsError.setVisibility(8);
                    ((ReactivateAccountBinding) reactivateAccountFragment.getBinding()).detailsInput.setText("");
                    // The field is cleared before the presenter checks, so it is emptied even when
                    // no request goes out.
                    ReactivateAccountPresenter reactivateAccountPresenter = reactivateAccountFragment.presenter;
                    // A missing presenter, API holder or ApiClient instance skips the request.
                    // showLoading is called before the holder and client checks.
                    if (reactivateAccountPresenter != null) {
                        ksValidateRequest request = new ksValidateRequest(reactivateAccountFragment.lastInput, null, 2, null);
                        reactivateAccountPresenter.view.showLoading();
                        PrepaidApiHolder apiHolder = reactivateAccountPresenter.apiHolder;
                        if (apiHolder != null) {
                            ApiClient apiClient = ApiClient.instance;
                            if (apiClient != null) {
                                apiClient.enqueue(((KillSwitchApi) apiHolder.api).validateKillSwitchUserDetails(request), new ResponseCallback(apiHolder, 6));
                            }
                        }
                    }
                }
                break;
            default:
                ReactivateAccountFragment reactivateAccountFragment2 = this.fragment;
                // The OTP text is checked as typed, without the processing applied to the details.
                String otp = String.valueOf(((ReactivateAccountBinding) reactivateAccountFragment2.getBinding()).otpInput.getText());
                if (otp.length() == 0) {
                    ((ReactivateAccountBinding) reactivateAccountFragment2.getBinding()).otpError.setVisibility(0);
                    ((ReactivateAccountBinding) reactivateAccountFragment2.getBinding()).otpInput.requestFocus();
                } else {
                    ((ReactivateAccountBinding) reactivateAccountFragment2.getBinding()).otpError.setVisibility(8);
                    ((ReactivateAccountBinding) reactivateAccountFragment2.getBinding()).otpInput.setText("");
                    ReactivateAccountPresenter reactivateAccountPresenter2 = reactivateAccountFragment2.presenter;
                    if (reactivateAccountPresenter2 != null) {
                        // The request pairs the saved details with the OTP. If the first step
                        // never ran, lastInput holds whatever the fragment already had.
                        ksValidateRequest request = new ksValidateRequest(reactivateAccountFragment2.lastInput, otp);
                        reactivateAccountPresenter2.view.showLoading();
                        PrepaidApiHolder apiHolder = reactivateAccountPresenter2.apiHolder;
                        if (apiHolder != null) {
                            ApiClient apiClient = ApiClient.instance;
                            if (apiClient != null) {
                                // Replies go to ResponseHandler mode 3, while the details call
                                // uses ResponseCallback mode 6.
                                apiClient.enqueue(((KillSwitchApi) apiHolder.api).validateKillSwitchUserOtp(request), new ResponseHandler(apiHolder, 3));
                            }
                        }
                    }
                }
                break;
        }
        return zi.q_2.a;
    }
}
