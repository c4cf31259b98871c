/*
 * Captures the thirteen constructor values of one ComposeComponents.textInputField call, from the
 * text value and change callback through shape, colors, keyboard options and a composable lambda.
 * invoke replays that call on the given Composer. Nothing is computed at construction. invoke
 * rebuilds only the changed flags and passes every other field in the order the constructor
 * received them.
 */
package app.payments.cards;

import androidx.compose.ui.text.TextStyle;

import a1.Q_2;

import app.text.render.Y_2;
import app.text.render.Z_2;

import androidx.compose.runtime.Composer;

public final class ComposableFieldsWrapper implements kotlin.jvm.functions.Function2 {

    public final androidx.compose.ui.Modifier modifier;
    public final androidx.compose.ui.text.input.TextFieldValue state;
    public final kotlin.jvm.functions.Function1 onChange;
    public final Z_2 shape;
    public final Y_2 colors;
    public final boolean enabled;
    public final boolean readOnly;
    public final I1.I_2 keyboardOptions;
    public final TextStyle label;
    public final Q_2 visualTransformation;
    public final androidx.compose.runtime.internal.ComposableLambda interactionSource;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Values arrive in the same order that textInputField takes them. A caller that swaps two
     * values of the same type, such as enabled and readOnly, still compiles, but the swapped
     * values are passed on as given.
     */
    public ComposableFieldsWrapper(
        androidx.compose.ui.Modifier modifier,
        androidx.compose.ui.text.input.TextFieldValue state,
        kotlin.jvm.functions.Function1 onChange,
        Z_2 shape,
        Y_2 colors,
        boolean enabled,
        boolean readOnly,
        I1.I_2 keyboardOptions,
        TextStyle label,
        Q_2 visualTransformation,
        androidx.compose.runtime.internal.ComposableLambda interactionSource,
        int changedFlags,
        int defaultFlags
    ) {
        this.modifier = modifier;
        this.state = state;
        this.onChange = onChange;
        this.shape = shape;
        this.colors = colors;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.keyboardOptions = keyboardOptions;
        this.label = label;
        this.visualTransformation = visualTransformation;
        this.interactionSource = interactionSource;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        // The lowest bit of changedFlags is set, so 0 becomes 1 before updateChangedFlags.
        // defaultFlags is passed as stored.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        androidx.compose.runtime.internal.ComposableLambda interactionSource = this.interactionSource;
        int defaultFlags = this.defaultFlags;
        // The Composer, the rebuilt flags and the default flags follow the eleven stored values,
        // matching textInputField's parameter order.
        ComposeComponents.textInputField(modifier, state, onChange, shape, colors, enabled, readOnly, keyboardOptions, label, visualTransformation, interactionSource, composer, changed, defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
