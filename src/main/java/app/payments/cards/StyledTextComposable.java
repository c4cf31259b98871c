package app.payments.cards;

import E0.b0_2;

import J5.g0_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

public final class StyledTextComposable implements Oi.e_2 {

    public final int resId;
    public final T0.n_2 alignment;
    public final long color;

    public StyledTextComposable(int resId, T0.n_2 alignment, long color) {
        this.resId = resId;
        this.alignment = alignment;
        this.color = color;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        int flags = (Integer) o2;
        // shouldExecute is false only when bits 0–1 are exactly 2 (e.g. flags 6); flags 0, 1 or 3
        // give true.
        boolean shouldExecute = (flags & 3) != 2;
        int changed = flags & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.N(changed, shouldExecute)) {
            b0_2.a(h3.i_2.A(resId, 0, impl), g0_2.b0(impl, 2131820743), alignment, color, impl, 0, 0);
        } else {
            // Skipping keeps the composer's group structure intact when nothing is emitted.
            impl.skipToGroupEnd();
        }
        return zi.q_2.a;
    }
}
