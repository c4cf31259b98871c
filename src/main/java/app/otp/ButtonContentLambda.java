package app.otp;

import Oi.Function1;
import Oi.Function2;
import T0.q_2;
import Y0.r_2;
import androidx.compose.runtime.b_2;
import androidx.compose.runtime.m_2;
import zi.Unit;

// Restart lambda that re-invokes OtpDigitField on recomposition.
public final class ButtonContentLambda implements Function2 {
    public final q_2 modifier;
    public final String value;
    public final int index;
    public final int currentIndex;
    public final r_2 focusRequester;
    public final Function1 onValueChange;
    public final Function1 onFocusChange;
    public final Function1 onKeyAction;

    public ButtonContentLambda(q_2 modifier, String value, int index, int currentIndex, Function1 onValueChange, Function1 onFocusChange, r_2 focusRequester, Function1 onKeyAction, int changed) {
        this.modifier = modifier;
        this.value = value;
        this.index = index;
        this.currentIndex = currentIndex;
        this.onValueChange = onValueChange;
        this.onFocusChange = onFocusChange;
        this.focusRequester = focusRequester;
        this.onKeyAction = onKeyAction;
    }

    @Override // Oi.Function2
    public final Object invoke(Object obj, Object obj2) {
        m_2 composer = (m_2) obj;
        ((Integer) obj2).intValue();
        int i = b_2.C(12582913);
        r_2 focusRequester = this.focusRequester;
        Function1 onKeyAction = this.onKeyAction;
        OtpScreenKt.OtpDigitField(this.modifier, this.value, this.index, this.currentIndex, this.onValueChange, this.onFocusChange, focusRequester, onKeyAction, composer, i);
        return Unit.INSTANCE;
    }
}
