package app.oblavo.ui;

import androidx.compose.runtime.b_2;
import androidx.compose.runtime.m_2;

public final class TwoFieldContent implements Oi.e_2 {
    public final String title;
    public final String subtitle;
    public final float size;
    public final P0.e_2 firstModifier;
    public final P0.e_2 secondModifier;

    /**
     * The changed argument is not stored. invoke always uses the constant 28033 instead.
     */
    public TwoFieldContent(String title, String subtitle, float size, P0.e_2 firstModifier, P0.e_2 secondModifier, int changed) {
        this.title = title;
        this.subtitle = subtitle;
        this.size = size;
        this.firstModifier = firstModifier;
        this.secondModifier = secondModifier;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        m_2 composer = (m_2) rawComposer;
        ((Integer) rawChanged).intValue();
        // restarts TwoLineSection with fixed changed flags
        int updatedChanged = b_2.C(28033);
        P0.e_2 firstModifier = this.firstModifier;
        P0.e_2 secondModifier = this.secondModifier;
        OblavoScreensKt.TwoLineSection(this.title, this.subtitle, this.size, firstModifier, secondModifier, composer, updatedChanged);
        return zi.q_2.a;
    }
}
