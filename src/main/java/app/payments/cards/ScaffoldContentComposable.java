/*
 * Builds the inputs of one u1.b call from stored values: a full-width modifier with the stored
 * float as its fraction, the shape from PaymentDimens.contentPadding and a color derived through
 * u1.k. It then passes a remembered ScaffoldContent lambda as the content.
 */
package app.payments.cards;

import app.layout.PaymentDimens;

import E0.u1;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;

public final class ScaffoldContentComposable implements kotlin.jvm.functions.Function2 {

    public final float elevation;
    public final long color;
    public final MutableState titleState;
    public final MutableState bodyState;
    public final int index;

    public ScaffoldContentComposable(float elevation, long color, MutableState titleState, MutableState bodyState, int index) {
        this.elevation = elevation;
        this.color = color;
        this.titleState = titleState;
        this.bodyState = bodyState;
        this.index = index;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        int flags = (Integer) o2;
        // Work runs unless the low two bits of flags equal 2 and the composer is skipping. Flags 6
        // give 2 and may skip, while flags 4 give 0 and always run.
        boolean shouldExecute = (flags & 3) != 2;
        int changed = flags & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if ((shouldExecute || !impl.getSkipping())) {
            androidx.compose.ui.Modifier box = i0.c_2.g(androidx.compose.foundation.layout.SizeKt.fillMaxWidth(androidx.compose.ui.Modifier.Companion, elevation));
            n0.d_2 shape = PaymentDimens.contentPadding.shape;
            E0.u_2 contentColor = u1.k(color, impl);
            // The title and body MutableState holders go to ScaffoldContent as holders, not as their
            // current values.
            u1.b(box, shape, contentColor, null, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1521276110, true, new ScaffoldContent(index, titleState, bodyState), impl, 54), impl, 196608, 24);
        } else {
            // Skipping jumps to the end of the current group instead of emitting content again.
            impl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
