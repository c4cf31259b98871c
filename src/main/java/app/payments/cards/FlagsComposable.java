/*
 * Replays one ComposeComponents.bottomSheetDialog call from seven stored arguments: an alignment,
 * two booleans, two padding floats, a color and a click callback. Invoking it with a Composer
 * forwards them unchanged, together with a fixed changed value.
 */
package app.payments.cards;

import androidx.compose.runtime.Composer;

public final class FlagsComposable implements kotlin.jvm.functions.Function2 {

    public final androidx.compose.ui.Modifier.Companion alignment;
    public final boolean enabled;
    public final boolean checked;
    public final float startPadding;
    public final float endPadding;
    public final long color;
    public final kotlin.jvm.functions.Function0 onClick;

    /**
     * The final int is ignored. With no flag fields stored, the constructor cannot influence the
     * flags passed on.
     */
    public FlagsComposable(
        androidx.compose.ui.Modifier.Companion alignment,
        boolean enabled,
        boolean checked,
        float startPadding,
        float endPadding,
        long color,
        kotlin.jvm.functions.Function0 onClick,
        int unused
    ) {
        this.alignment = alignment;
        this.enabled = enabled;
        this.checked = checked;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.color = color;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        // The same constant goes to updateChangedFlags on every invoke.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(113246209);
        long color = this.color;
        kotlin.jvm.functions.Function0 onClick = this.onClick;
        ComposeComponents.bottomSheetDialog(alignment, enabled, checked, startPadding, endPadding, color, onClick, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
