/*
 * Holds the arguments of one TitledSection call so the Compose runtime can run it again on
 * recomposition. invoke casts its first argument to the Composer, reads and drops the incoming
 * mask, and calls TitledSection again with the stored text, size, lambda and defaults.
 */
package app.oblavo.ui;

import androidx.compose.runtime.Composer;

public final class InputFieldContent implements kotlin.jvm.functions.Function2 {
    public final String text;
    public final float size;
    public final androidx.compose.runtime.internal.ComposableLambda modifier;
    public final int changed;
    public final int defaults;

    public InputFieldContent(String text, float size, androidx.compose.runtime.internal.ComposableLambda modifier, int changed, int defaults) {
        this.text = text;
        this.size = size;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        Composer composer = (Composer) rawComposer;
        ((Integer) rawChanged).intValue();
        // restarts TitledSection with the captured arguments
        int updatedChanged = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        androidx.compose.runtime.internal.ComposableLambda modifier = this.modifier;
        OblavoScreensKt.TitledSection(this.text, this.size, modifier, composer, updatedChanged, this.defaults);
        return kotlin.Unit.INSTANCE;
    }
}
