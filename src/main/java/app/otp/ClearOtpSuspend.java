/*
 * Coroutine body that acts only when the clearing flag was true at construction. It blanks the
 * first six entries of the shared digit list, drops focus through the FocusManager held in
 * otpState and then calls onReset. invoke builds a fresh copy through create, bound to the given
 * continuation, and runs its body at once. The body never suspends, so it finishes in one pass and
 * returns Unit.
 */
package app.otp;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.ui.focus.FocusManager;
import kotlin.Unit;
import androidx.compose.runtime.snapshots.SnapshotStateList;

// When clearing is requested, empties all six digits and notifies onReset.
public final class ClearOtpSuspend extends SuspendLambda implements Function2 {
    public final boolean clearing;
    public final Function0 onReset;
    public final SnapshotStateList digits;
    public final FocusManager otpState;

    public ClearOtpSuspend(boolean clearing, Function0 onReset, SnapshotStateList digits, FocusManager otpState, Continuation continuation) {
        super(2, continuation);
        this.clearing = clearing;
        this.onReset = onReset;
        this.digits = digits;
        this.otpState = otpState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearOtpSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before any state is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        if (this.clearing) {
            SnapshotStateList snapshotStateList = this.digits;
            // Indices 0 to 5 are written, so the list must already hold at least six entries or
            // set throws.
            for (int i = 0; i < 6; i++) {
                snapshotStateList.set(i, "");
            }
            this.otpState.clearFocus(false);
            this.onReset.invoke();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearOtpSuspend(this.clearing, this.onReset, this.digits, this.otpState, continuation);
    }
}
