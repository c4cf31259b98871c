/*
 * Emits one b0_2.a call with a painter loaded from the stored drawable id, a fixed string
 * resource, the stored alignment and the stored color.
 */
package app.payments.cards;

import E0.b0_2;


import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

public final class StyledTextComposable implements kotlin.jvm.functions.Function2 {

    public final int resId;
    public final androidx.compose.ui.Modifier.Companion alignment;
    public final long color;

    public StyledTextComposable(int resId, androidx.compose.ui.Modifier.Companion alignment, long color) {
        this.resId = resId;
        this.alignment = alignment;
        this.color = color;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        int flags = (Integer) o2;
        // Runs when the low two bits of flags differ from 2 or the composer is not skipping.
        // Otherwise it jumps to the group end.
        boolean shouldExecute = (flags & 3) != 2;
        int changed = flags & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if ((shouldExecute || !impl.getSkipping())) {
            // Both resource lookups pass 0 as their flags.
            b0_2.a(androidx.compose.ui.res.PainterResources_androidKt.painterResource(resId, impl, 0), androidx.compose.ui.res.StringResources_androidKt.stringResource(2131820743, impl, 0), alignment, color, impl, 0, 0);
        } else {
            impl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
