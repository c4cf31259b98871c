/*
 * Completion action for the digit row. It joins the digits into one string, sets the index state
 * to -1 through updateIndex, clears focus with the FocusManager in otpState and hides the keyboard
 * controller if present. Only then does it pass the joined code to onComplete.
 */
package app.otp;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.Unit;

public final class JoinedTextAction implements Function0 {
    public final SnapshotStateList digits;
    public final SoftwareKeyboardController focusManager;
    public final Function1 onComplete;
    public final MutableIntState keyboard;
    public final FocusManager otpState;

    public JoinedTextAction(SnapshotStateList digits, FocusManager otpState, SoftwareKeyboardController focusManager, Function1 onComplete, MutableIntState keyboard) {
        this.digits = digits;
        this.otpState = otpState;
        this.focusManager = focusManager;
        this.onComplete = onComplete;
        this.keyboard = keyboard;
    }

    @Override
    public final Object invoke() {
        // Uses an empty separator, prefix and postfix with no limit, so digits
        // "1","2","3","4","5","6" become "123456"; empty slots add nothing.
        String code = CollectionsKt.joinToString(this.digits, "", "", "", -1, "...", null);
        OtpScreenKt.updateIndex(this.keyboard, -1);
        this.otpState.clearFocus(false);
        SoftwareKeyboardController focusManager = this.focusManager;
        if (focusManager != null) {
            focusManager.hide();
        }
        this.onComplete.invoke(code);
        return Unit.INSTANCE;
    }
}
