/*
 * Captures every argument of one OtpInputField call, including the changed and defaults bitmasks,
 * so the same call can be made again later with whichever Composer is supplied.
 */
package app.otp;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

// Restart lambda that re-invokes OtpInputField on recomposition.
public final class SimpleContentLambda implements Function2 {
    public final String displayText;
    public final int defaults;
    public final Function0 onResend;
    public final Function1 onComplete;
    public final Function0 onDismiss;
    public final Function0 onBack;
    public final String title;
    public final boolean enabled;
    public final String code;
    public final long time;
    public final int resendCount;
    public final int changed;

    public SimpleContentLambda(String title, String displayText, boolean enabled, String code, long time, int resendCount, Function0 onBack, Function1 onComplete, Function0 onResend, Function0 onDismiss, int changed, int defaults) {
        this.title = title;
        this.displayText = displayText;
        this.enabled = enabled;
        this.code = code;
        this.time = time;
        this.resendCount = resendCount;
        this.onBack = onBack;
        this.onComplete = onComplete;
        this.onResend = onResend;
        this.onDismiss = onDismiss;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is forced on in the stored changed flags before updateChangedFlags derives the
        // value passed on, so a stored value of 4 becomes 5 as input; defaults is forwarded
        // unchanged.
        int i = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        String title = this.title;
        Function0 onDismiss = this.onDismiss;
        int defaults = this.defaults;
        // Parameter order matches the constructor, with the Composer inserted before the two flag
        // ints.
        OtpScreenKt.OtpInputField(title, this.displayText, this.enabled, this.code, this.time, this.resendCount, this.onBack, this.onComplete, this.onResend, onDismiss, composer, i, defaults);
        return Unit.INSTANCE;
    }
}
