package app.otp;

import Ai.m_2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import S7.a_2;
import Y0.i_2;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import t1.s0_2;
import androidx.compose.runtime.I0_2;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.Unit;

public final class JoinedTextAction implements Function0 {
    public final SnapshotStateList digits;
    public final SoftwareKeyboardController focusManager;
    public final Function1 onComplete;
    public final I0_2 keyboard;
    public final i_2 otpState;

    public JoinedTextAction(SnapshotStateList digits, i_2 otpState, SoftwareKeyboardController focusManager, Function1 onComplete, I0_2 keyboard) {
        this.digits = digits;
        this.otpState = otpState;
        this.focusManager = focusManager;
        this.onComplete = onComplete;
        this.keyboard = keyboard;
    }

    @Override
    public final Object invoke() {
        String code = m_2.k0(this.digits, "", null, null, null, 62);
        OtpScreenKt.updateIndex(this.keyboard, -1);
        a_2.t(this.otpState);
        SoftwareKeyboardController focusManager = this.focusManager;
        if (focusManager != null) {
            ((s0_2) focusManager).a();
        }
        this.onComplete.invoke(code);
        return Unit.INSTANCE;
    }
}
