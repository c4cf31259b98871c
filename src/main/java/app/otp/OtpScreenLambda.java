/*
 * Compose content for the OTP screen, built from one class used at two levels. kind 0 places a
 * kind 1 instance inside AdaptiveLayout.AdaptiveContent. kind 1 reads the title, display text,
 * enabled flag, joined code, verification time and resend count from the fragment and renders
 * OtpInputField. Its callbacks are OtpActionLambda and LambdaDispatcher instances tied to the same
 * fragment.
 */
package app.otp;

import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import com.renretia.unified.nets.compose.register.otp.view.VerificationData;

import app.layout.AdaptiveLayout;
import app.text.render.LambdaDispatcher;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

// kind 0 wraps the screen content; otherwise renders OtpInputField from the fragment's state
// with remembered callbacks.
public final class OtpScreenLambda implements Function2 {
    public final OtpVerificationFragment screen;
    public final int kind;

    public OtpScreenLambda(OtpVerificationFragment fragment, int kind) {
        this.kind = kind;
        this.screen = fragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // The low two bits of the incoming int become the arguments to N: changed is false
                // only when those bits equal 2, and skipFlag is bit 0. For example, an input of 2
                // gives false and 0, and 3 gives true and 1.
                boolean changed = (intValue & 3) != 2;
                int skipFlag = intValue & 1;
                ComposerImpl $composer = (ComposerImpl) composer;
                if ($composer.N(skipFlag, changed)) {
                    // The kind 1 instance is wrapped with rememberComposableLambda under a fixed
                    // key and passed as the content of AdaptiveContent.
                    AdaptiveLayout.AdaptiveContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(100881908, true, new OtpScreenLambda(this.screen, 1), $composer, 54), $composer, 48);
                } else {
                    $composer.Q();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                boolean changed2 = (intValue2 & 3) != 2;
                int skipFlag2 = intValue2 & 1;
                ComposerImpl $composer2 = (ComposerImpl) composer2;
                if ($composer2.N(skipFlag2, changed2)) {
                    OtpVerificationFragment screen = this.screen;
                    String str = ((OtpUiState) ((State) screen.uiState).getValue()).title;
                    String str2 = ((OtpUiState) ((State) screen.uiState).getValue()).displayText;
                    // A null display text becomes an empty string; the title is passed as read.
                    if (str2 == null) {
                        str2 = "";
                    }
                    String otpText = str2;
                    boolean zBooleanValue = ((Boolean) ((State) screen.enabledState).getValue()).booleanValue();
                    String joinedText = (String) ((State) screen.otpCode).getValue();
                    VerificationData verificationData = screen.verificationData;
                    // When verificationData is null, -1 is passed as the time.
                    long verificationDataTime = verificationData != null ? verificationData.time : -1L;
                    int resendCount = screen.resendCount.e();
                    boolean zH = $composer2.h(screen);
                    Object objK = $composer2.K();
                    Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
                    // A new callback is created and passed to f0 when h(screen) is true or K
                    // returned the Composer empty marker; otherwise the object that K returned is
                    // used. The same pattern repeats for each of the four callbacks.
                    if (zH || objK == empty) {
                        objK = new OtpActionLambda(screen, 1);
                        $composer2.f0(objK);
                    }
                    Function0 onBack = (Function0) objK;
                    boolean zH2 = $composer2.h(screen);
                    Object objK2 = $composer2.K();
                    if (zH2 || objK2 == empty) {
                        objK2 = new LambdaDispatcher(screen, 17);
                        $composer2.f0(objK2);
                    }
                    Function1 function1 = (Function1) objK2;
                    boolean zH3 = $composer2.h(screen);
                    Object objK3 = $composer2.K();
                    if (zH3 || objK3 == empty) {
                        objK3 = new OtpActionLambda(screen, 2);
                        $composer2.f0(objK3);
                    }
                    Function0 onResend = (Function0) objK3;
                    boolean zH4 = $composer2.h(screen);
                    Object objK4 = $composer2.K();
                    if (zH4 || objK4 == empty) {
                        objK4 = new OtpActionLambda(screen, 0);
                        $composer2.f0(objK4);
                    }
                    // Callback order for OtpInputField is the kind 1 back action, the
                    // LambdaDispatcher as the one-argument callback, the kind 2 resend action, and
                    // last the kind 0 action that sets enabled to false.
                    OtpScreenKt.OtpInputField(str, otpText, zBooleanValue, joinedText, verificationDataTime, resendCount, onBack, function1, onResend, (Function0) objK4, $composer2, 0, 0);
                } else {
                    $composer2.Q();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
