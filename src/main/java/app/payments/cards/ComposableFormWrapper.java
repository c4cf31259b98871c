/*
 * Packages the nine values of one ComposeComponents.themedTextField call, from the title and
 * subtitle strings to shape and colors, as a Kotlin two-argument function. That function replays
 * the call on a given Composer. Unlike the other wrappers here, it stores no flag fields, so each
 * replay uses the same fixed changed value and passes no default flags.
 */
package app.payments.cards;

import androidx.compose.ui.text.TextStyle;

import app.text.render.Y_2;
import app.text.render.Z_2;

import androidx.compose.runtime.Composer;

public final class ComposableFormWrapper implements kotlin.jvm.functions.Function2 {

    public final String title;
    public final androidx.compose.ui.Modifier modifier;
    public final String subtitle;
    public final kotlin.jvm.functions.Function1 onAction;
    public final androidx.compose.runtime.internal.ComposableLambda icon;
    public final TextStyle trailing;
    public final boolean enabled;
    public final Z_2 shape;
    public final Y_2 colors;

    /**
     * The trailing int is accepted but never stored, so any value a caller passes has no effect.
     */
    public ComposableFormWrapper(
        String title,
        androidx.compose.ui.Modifier modifier,
        String subtitle,
        kotlin.jvm.functions.Function1 onAction,
        androidx.compose.runtime.internal.ComposableLambda icon,
        TextStyle trailing,
        boolean enabled,
        Z_2 shape,
        Y_2 colors,
        int unused
    ) {
        this.title = title;
        this.modifier = modifier;
        this.subtitle = subtitle;
        this.onAction = onAction;
        this.icon = icon;
        this.trailing = trailing;
        this.enabled = enabled;
        this.shape = shape;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        // A constant replaces stored flags here, so the value given to updateChangedFlags never
        // depends on how the wrapper was built.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(12607921);
        String subtitle = this.subtitle;
        Z_2 shape = this.shape;
        Y_2 colors = this.colors;
        ComposeComponents.themedTextField(title, modifier, subtitle, onAction, icon, trailing, enabled, shape, colors, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
