/*
 * Captures the arguments of a TwoLineSection call, which are two strings, a size and two
 * composable lambdas, so the Compose runtime can run the call again. invoke casts its first
 * argument to the Composer and calls TwoLineSection with the stored values.
 */
package app.oblavo.ui;

import androidx.compose.runtime.Composer;

public final class TwoFieldContent implements kotlin.jvm.functions.Function2 {
    public final String title;
    public final String subtitle;
    public final float size;
    public final androidx.compose.runtime.internal.ComposableLambda firstModifier;
    public final androidx.compose.runtime.internal.ComposableLambda secondModifier;

    public TwoFieldContent(String title, String subtitle, float size, androidx.compose.runtime.internal.ComposableLambda firstModifier, androidx.compose.runtime.internal.ComposableLambda secondModifier, int changed) {
        this.title = title;
        this.subtitle = subtitle;
        this.size = size;
        this.firstModifier = firstModifier;
        this.secondModifier = secondModifier;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        // The mask passed in by the runtime is read and dropped. TwoLineSection gets the constant
        // below after updateChangedFlags adjusts it, so every restart uses the same flags.
        Composer composer = (Composer) rawComposer;
        ((Integer) rawChanged).intValue();
        // restarts TwoLineSection with fixed changed flags
        int updatedChanged = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(28033);
        androidx.compose.runtime.internal.ComposableLambda firstModifier = this.firstModifier;
        androidx.compose.runtime.internal.ComposableLambda secondModifier = this.secondModifier;
        // The stored lambdas are passed through unchanged, so the restarted call draws the same
        // slot content as the first one.
        OblavoScreensKt.TwoLineSection(this.title, this.subtitle, this.size, firstModifier, secondModifier, composer, updatedChanged);
        return kotlin.Unit.INSTANCE;
    }
}
