/*
 * Holds the arguments of one OtpDigitField call so it can be made again with the same modifier,
 * value, indices, focus requester and callbacks. invoke takes the Composer, discards the int
 * argument and forwards everything to OtpDigitField with freshly derived flags.
 */
package app.otp;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

// Restart lambda that re-invokes OtpDigitField on recomposition.
public final class ButtonContentLambda implements Function2 {
    public final Modifier modifier;
    public final String value;
    public final int index;
    public final int currentIndex;
    public final FocusRequester focusRequester;
    public final Function1 onValueChange;
    public final Function1 onFocusChange;
    public final Function1 onKeyAction;

    public ButtonContentLambda(Modifier modifier, String value, int index, int currentIndex, Function1 onValueChange, Function1 onFocusChange, FocusRequester focusRequester, Function1 onKeyAction, int changed) {
        this.modifier = modifier;
        this.value = value;
        this.index = index;
        this.currentIndex = currentIndex;
        this.onValueChange = onValueChange;
        this.onFocusChange = onFocusChange;
        this.focusRequester = focusRequester;
        this.onKeyAction = onKeyAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flags come from a fixed value run through updateChangedFlags, not from the second
        // argument, so every re-invocation passes OtpDigitField the same flags.
        int i = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(12582913);
        FocusRequester focusRequester = this.focusRequester;
        Function1 onKeyAction = this.onKeyAction;
        // focusRequester is passed after the two callbacks here, which differs from the
        // constructor's argument order.
        OtpScreenKt.OtpDigitField(this.modifier, this.value, this.index, this.currentIndex, this.onValueChange, this.onFocusChange, focusRequester, onKeyAction, composer, i);
        return Unit.INSTANCE;
    }
}
