/*
 * Steps run in a fixed order within one non-suspending pass: first the countdown, then the visible
 * flag, then the six digit slots, then focus. invoke builds a fresh copy through create, carrying
 * over the length, the timeout and all four state holders, and runs it at once.
 */
package app.otp;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.ui.focus.FocusManager;
import kotlin.Unit;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

// When a positive length is given, restarts the countdown, shows the state and clears all six digits.
public final class ResetOtpSuspend extends SuspendLambda implements Function2 {
    public final MutableLongState countdown;
    public final long timeoutMillis;
    public final MutableState visible;
    public final int length;
    public final SnapshotStateList digits;
    public final FocusManager otpState;

    public ResetOtpSuspend(int length, long timeoutMillis, MutableLongState countdown, MutableState visible, SnapshotStateList digits, FocusManager otpState, Continuation continuation) {
        super(2, continuation);
        this.length = length;
        this.timeoutMillis = timeoutMillis;
        this.countdown = countdown;
        this.visible = visible;
        this.digits = digits;
        this.otpState = otpState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetOtpSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Only strictly positive lengths act; for length 0 or -3 the method returns Unit and
        // leaves all state untouched.
        if (this.length > 0) {
            // These are Compose snapshot states, so compositions that read the countdown and
            // visible flag see the new values.
            this.countdown.setLongValue(this.timeoutMillis);
            this.visible.setValue(Boolean.TRUE);
            SnapshotStateList snapshotStateList = this.digits;
            // Slots 0 to 5 are set to the empty string, which needs a list of at least six
            // entries; a shorter list makes set throw.
            for (int i = 0; i < 6; i++) {
                snapshotStateList.set(i, "");
            }
            // Focus is cleared without forcing, and only after the digits are emptied.
            this.otpState.clearFocus(false);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableLongState k0 = this.countdown;
        MutableState w0 = this.visible;
        return new ResetOtpSuspend(this.length, this.timeoutMillis, k0, w0, this.digits, this.otpState, continuation);
    }
}
