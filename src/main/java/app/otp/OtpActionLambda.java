/*
 * Lets the screen build several no-argument callbacks from one class. The fragment reference is
 * shared, and kind, fixed at construction, selects which branch invoke runs on every call.
 */
package app.otp;

import androidx.compose.runtime.MutableState;

import com.renretia.unified.nets.compose.register.otp.view.VerificationData;
import com.renretia.unified.nets.entities.ciam.NextAction;
import com.renretia.unified.nets.entities.ciam.VerifyAccountSendResponse;
import com.renretia.unified.nets.utils.DiagnosticsLogger;

import app.base.dialog.LoginFragment;
import app.verification.VerificationPresenter;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

// kind 0 disables the state, kind 1 returns to the login screen, otherwise the code is sent again.
public final class OtpActionLambda implements Function0 {
    public final OtpVerificationFragment screen;
    public final int kind;

    public OtpActionLambda(OtpVerificationFragment fragment, int kind) {
        this.kind = kind;
        this.screen = fragment;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        OtpVerificationFragment verificationFragment = this.screen;
        switch (this.kind) {
            case 0: {
                MutableState enabledState = (MutableState) verificationFragment.enabledState;
                Boolean value = Boolean.FALSE;
                // Writes false into the fragment's enabledState, which OtpScreenLambda reads back
                // as the enabled flag for OtpInputField.
                enabledState.setValue(value);
                return unit;
            }
            case 1:
                verificationFragment.popBackStackUntil(LoginFragment.class);
                return unit;
            default: {
                // The default error is shown before the resend request, and is still shown when
                // presenter is null and no request is made.
                verificationFragment.showDefaultError();
                VerificationData verificationData = verificationFragment.verificationData;
                VerificationPresenter presenter = verificationFragment.presenter;
                if (presenter != null) {
                    String verificationType = verificationFragment.verificationType;
                    // Missing verification data, user id, response, next action, nonce or send URL
                    // each fall back to the empty string, so resendOtp gets non-null userId, nonce
                    // and URL; verificationType is passed as stored.
                    String str = verificationData != null ? verificationData.userId : null;
                    if (str == null) {
                        str = "";
                    }
                    VerifyAccountSendResponse verifyAccountSendResponse = verificationData != null ? verificationData.response : null;
                    NextAction nextAction;
                    // The nonce is read through getNextAction only when the response exists, and
                    // is null when either the response or its next action is absent.
                    String nonce = (verifyAccountSendResponse == null || (nextAction = verifyAccountSendResponse.getNextAction()) == null) ? null : nextAction.getNonce();
                    if (nonce == null) {
                        nonce = "";
                    }
                    String sendOtpUrl = verificationData != null ? verificationData.sendOtpUrl : null;
                    presenter.resendOtp(verificationType, str, nonce, sendOtpUrl != null ? sendOtpUrl : "");
                }
                Boolean flushPending = DiagnosticsLogger.flushPending;
                return unit;
            }
        }
    }
}
