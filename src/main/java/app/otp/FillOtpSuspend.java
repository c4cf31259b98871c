package app.otp;

import Di.Continuation;
import Ei.CoroutineSingletons;
import Fi.SuspendLambda;
import Oi.Function2;
import S7.a_2;
import T6.I_2;
import Yi.CoroutineScope;
import Y0.i_2;
import t1.Z0_2;
import t1.s0_2;
import zi.Unit;
import androidx.compose.runtime.snapshots.SnapshotStateList;

// Spreads a six-character code over the digit slots, one character each.
public final class FillOtpSuspend extends SuspendLambda implements Function2 {
    public final String code;
    public final i_2 otpState;
    public final Z0_2 focusManager;
    public final SnapshotStateList digits;

    public FillOtpSuspend(String code, i_2 otpState, Z0_2 focusManager, SnapshotStateList digits, Continuation continuation) {
        super(2, continuation);
        this.code = code;
        this.otpState = otpState;
        this.focusManager = focusManager;
        this.digits = digits;
    }

    @Override // Oi.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((FillOtpSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        I_2.b0(obj);
        String str = this.code;
        if (str == null || str.length() == 0 || str.length() != 6) {
            return Unit.INSTANCE;
        }
        int i = 0;
        int i2 = 0;
        while (i < str.length()) {
            int i3 = i2 + 1;
            char cCharAt = str.charAt(i);
            if (i2 < 6) {
                String string = String.valueOf(cCharAt);
                this.digits.set(i2, string);
            }
            i++;
            i2 = i3;
        }
        a_2.t(this.otpState);
        Z0_2 focusManager = this.focusManager;
        if (focusManager != null) {
            ((s0_2) focusManager).a();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FillOtpSuspend(this.code, this.otpState, this.focusManager, this.digits, continuation);
    }
}
