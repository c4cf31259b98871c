/*
 * Stores the arguments of one ComposeComponents.topBar call, including a plain int index, so that
 * the call can be replayed as a Kotlin two-argument function on a Composer. invoke passes every
 * stored value on unchanged except changedFlags.
 */
package app.payments.cards;

import androidx.compose.runtime.Composer;

public final class ComposableCallWrapperWithIndex implements kotlin.jvm.functions.Function2 {

    public final androidx.compose.ui.Modifier modifier;
    public final androidx.compose.ui.Modifier.Companion alignment;
    public final int index;
    public final long color;
    public final kotlin.jvm.functions.Function0 onClick;
    public final int changedFlags;
    public final int defaultFlags;

    public ComposableCallWrapperWithIndex(
        androidx.compose.ui.Modifier modifier,
        androidx.compose.ui.Modifier.Companion alignment,
        int index,
        long color,
        kotlin.jvm.functions.Function0 onClick,
        int changedFlags,
        int defaultFlags
    ) {
        this.modifier = modifier;
        this.alignment = alignment;
        this.index = index;
        this.color = color;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        // Only changedFlags is altered here: its lowest bit is set, so 4 becomes 5 before
        // updateChangedFlags. defaultFlags passes through untouched. A null or non-Integer second
        // argument fails its cast before topBar is reached.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        kotlin.jvm.functions.Function0 onClick = this.onClick;
        int defaultFlags = this.defaultFlags;
        ComposeComponents.topBar(modifier, alignment, index, color, onClick, composer, changed, defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
