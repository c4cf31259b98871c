/*
 * Captures the arguments of a ColoredColumn call so Compose can rerun it: invoke forwards the
 * stored colors, border width, fill, shadow and padding together with the composer.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;

import app.ui.util.CommonUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ComposableLambda implements Function2 {
    public final long containerColor;
    public final long contentColor;
    public final float borderWidth;
    public final boolean filled;
    public final long shadowColor;
    public final int flags;
    public final int padding;

    public ComposableLambda(long containerColor, long contentColor, float borderWidth, boolean filled, long shadowColor, int flags, int padding) {
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.borderWidth = borderWidth;
        this.filled = filled;
        this.shadowColor = shadowColor;
        this.flags = flags;
        this.padding = padding;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 is ORed into the stored flags before updateChangedFlags normalizes them, so stored
        // flags of 0 become an input of 1.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        long shadowColor = this.shadowColor;
        int padding = this.padding;
        CommonUtils.ColoredColumn(containerColor, contentColor, borderWidth, filled, shadowColor, composer, changed, padding);
        return kotlin.Unit.INSTANCE;
    }
}
