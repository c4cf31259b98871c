/*
 * A composable lambda whose mode picks one of two branches that differ only in the Boolean passed
 * on. Each branch reads a Function4 from the visible holder and a Function0 from the onDismiss
 * holder, then calls the first with the second. Mode 0 passes FALSE, and every other mode passes
 * TRUE.
 */
package app.payments.cards;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;

public final class ToggleDialogComposable implements kotlin.jvm.functions.Function2 {

    public final int mode;
    public final MutableState visible;
    public final MutableState onDismiss;

    public ToggleDialogComposable(int mode, MutableState visible, MutableState onDismiss) {
        this.mode = mode;
        this.visible = visible;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int mode = this.mode;
        Composer composer = (Composer) o;
        int flags = (Integer) o2;
        boolean shouldExecute;
        int changed;
        ComposerImpl impl;
        // Any mode other than 0, including negative values, takes the default branch, so mode 5
        // behaves exactly like mode 1.
        switch (mode) {
            case 0:
                shouldExecute = (flags & 3) != 2;
                changed = flags & 1;
                impl = (ComposerImpl) composer;
                // When impl.N returns false, neither holder is read and the branch skips to the
                // group end.
                if (impl.N(changed, shouldExecute)) {
                    // Both holders are read on every invoke, so the latest values are used;
                    // visible must hold an kotlin.jvm.functions.Function4 and onDismiss an kotlin.jvm.functions.Function0, or the casts throw.
                    kotlin.jvm.functions.Function4 content = (kotlin.jvm.functions.Function4) visible.getValue();
                    kotlin.jvm.functions.Function0 onClose = (kotlin.jvm.functions.Function0) onDismiss.getValue();
                    // The Function4 receives the close callback, the Boolean, the composer and the
                    // constant 48 as its four arguments.
                    content.d(onClose, Boolean.FALSE, impl, 48);
                } else {
                    impl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            default:
                shouldExecute = (flags & 3) != 2;
                changed = flags & 1;
                impl = (ComposerImpl) composer;
                if (impl.N(changed, shouldExecute)) {
                    kotlin.jvm.functions.Function4 content = (kotlin.jvm.functions.Function4) visible.getValue();
                    kotlin.jvm.functions.Function0 onClose = (kotlin.jvm.functions.Function0) onDismiss.getValue();
                    // The only difference from the case 0 branch is Boolean.TRUE in place of
                    // FALSE.
                    content.d(onClose, Boolean.TRUE, impl, 48);
                } else {
                    impl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
