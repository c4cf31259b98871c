package app.payments.cards;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.W_2;

/**
 * mode 0 passes Boolean.FALSE to content and any other mode passes Boolean.TRUE; the branches are
 * otherwise identical.
 */
public final class ToggleDialogComposable implements Oi.e_2 {

    public final int mode;
    public final W_2 visible;
    public final W_2 onDismiss;

    public ToggleDialogComposable(int mode, W_2 visible, W_2 onDismiss) {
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
        switch (mode) {
            case 0:
                shouldExecute = (flags & 3) != 2;
                changed = flags & 1;
                impl = (ComposerImpl) composer;
                if (impl.N(changed, shouldExecute)) {
                    // Both holders are read on every invoke, so the latest values are used;
                    // visible must hold an Oi.g_2 and onDismiss an Oi.a_2, or the casts throw.
                    Oi.g_2 content = (Oi.g_2) visible.getValue();
                    Oi.a_2 onClose = (Oi.a_2) onDismiss.getValue();
                    content.d(onClose, Boolean.FALSE, impl, 48);
                } else {
                    impl.skipToGroupEnd();
                }
                return zi.q_2.a;
            default:
                shouldExecute = (flags & 3) != 2;
                changed = flags & 1;
                impl = (ComposerImpl) composer;
                if (impl.N(changed, shouldExecute)) {
                    Oi.g_2 content = (Oi.g_2) visible.getValue();
                    Oi.a_2 onClose = (Oi.a_2) onDismiss.getValue();
                    content.d(onClose, Boolean.TRUE, impl, 48);
                } else {
                    impl.skipToGroupEnd();
                }
                return zi.q_2.a;
        }
    }
}
