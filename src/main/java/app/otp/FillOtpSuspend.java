/*
 * Coroutine body that copies a code into the shared digit list, one character per slot. It then
 * clears focus with the FocusManager in otpState and hides the SoftwareKeyboardController in
 * focusManager when one was given. A code that is null or not exactly six characters leaves every
 * slot, the focus and the keyboard unchanged. invoke copies itself through create and runs
 * straight through without suspending.
 */
package app.otp;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import kotlin.Unit;
import androidx.compose.runtime.snapshots.SnapshotStateList;

// Spreads a six-character code over the digit slots, one character each.
public final class FillOtpSuspend extends SuspendLambda implements Function2 {
    public final String code;
    public final FocusManager otpState;
    public final SoftwareKeyboardController focusManager;
    public final SnapshotStateList digits;

    public FillOtpSuspend(String code, FocusManager otpState, SoftwareKeyboardController focusManager, SnapshotStateList digits, Continuation continuation) {
        super(2, continuation);
        this.code = code;
        this.otpState = otpState;
        this.focusManager = focusManager;
        this.digits = digits;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((FillOtpSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String str = this.code;
        // Only length 6 passes; for example "12345" or "1234567" returns early with nothing
        // written.
        if (str == null || str.length() == 0 || str.length() != 6) {
            return Unit.INSTANCE;
        }
        int i = 0;
        int i2 = 0;
        // i walks the string and i2 is the slot index, and both advance together, so "482913"
        // writes "4" to slot 0 and so on through "3" to slot 5.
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
        this.otpState.clearFocus(false);
        SoftwareKeyboardController focusManager = this.focusManager;
        // The keyboard controller may be null, in which case only focus is cleared.
        if (focusManager != null) {
            focusManager.hide();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FillOtpSuspend(this.code, this.otpState, this.focusManager, this.digits, continuation);
    }
}
