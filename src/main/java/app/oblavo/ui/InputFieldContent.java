package app.oblavo.ui;

import androidx.compose.runtime.b_2;
import androidx.compose.runtime.m_2;

/**
 * Restart lambda for TitledSection. It holds every argument so the same call can be repeated.
 */
public final class InputFieldContent implements Oi.e_2 {
    public final String text;
    public final float size;
    public final P0.e_2 modifier;
    public final int changed;
    public final int defaults;

    public InputFieldContent(String text, float size, P0.e_2 modifier, int changed, int defaults) {
        this.text = text;
        this.size = size;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        m_2 composer = (m_2) rawComposer;
        ((Integer) rawChanged).intValue();
        // restarts TitledSection with the captured arguments
        int updatedChanged = b_2.C(this.changed | 1);
        P0.e_2 modifier = this.modifier;
        OblavoScreensKt.TitledSection(this.text, this.size, modifier, composer, updatedChanged, this.defaults);
        return zi.q_2.a;
    }
}
