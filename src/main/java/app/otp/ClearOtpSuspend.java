package app.otp;

import Di.Continuation;
import Ei.CoroutineSingletons;
import Fi.SuspendLambda;
import Oi.Function0;
import Oi.Function2;
import S7.a_2;
import T6.I_2;
import Yi.CoroutineScope;
import Y0.i_2;
import zi.Unit;
import androidx.compose.runtime.snapshots.SnapshotStateList;

// When clearing is requested, empties all six digits and notifies onReset.
public final class ClearOtpSuspend extends SuspendLambda implements Function2 {
    public final boolean clearing;
    public final Function0 onReset;
    public final SnapshotStateList digits;
    public final i_2 otpState;

    public ClearOtpSuspend(boolean clearing, Function0 onReset, SnapshotStateList digits, i_2 otpState, Continuation continuation) {
        super(2, continuation);
        this.clearing = clearing;
        this.onReset = onReset;
        this.digits = digits;
        this.otpState = otpState;
    }

    @Override // Oi.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearOtpSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        I_2.b0(obj);
        if (this.clearing) {
            SnapshotStateList snapshotStateList = this.digits;
            for (int i = 0; i < 6; i++) {
                snapshotStateList.set(i, "");
            }
            a_2.t(this.otpState);
            this.onReset.invoke();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearOtpSuspend(this.clearing, this.onReset, this.digits, this.otpState, continuation);
    }
}
