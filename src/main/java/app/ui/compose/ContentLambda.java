/*
 * Dispatches one of five composable calls by index and treats content as the matching type: 0 a
 * dismiss action, 1 adaptive content, 2 a state control, 3 a toggle, and anything else a text
 * label. The enabled flag is passed to each call. The Function1 constructor always selects 3; the
 * other two constructors take the index from their last int argument.
 */
package app.ui.compose;

import adaptive.AdaptiveLayouts;

import androidx.compose.runtime.Composer;

import controls.StateControls;

import controlstate.ControlState;

import kotlin.Unit;

import functions.DismissCallback;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import toggles.ToggleComposables;

public final class ContentLambda implements Function2 {
    public final int index;
    public final boolean enabled;
    public final Object content;

    public ContentLambda(Function1 content, boolean enabled) {
        this.index = 3;
        this.enabled = enabled;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // content must match the type expected for the chosen index, otherwise the cast in that
        // branch throws ClassCastException.
        int caseIndex = index;
        Composer composer = (Composer) composerArg;
        Integer changed = (Integer) changedArg;
        switch (caseIndex) {
            // Branches 0, 1, 2 and the default do nothing with the changed value beyond its cast,
            // and pass fixed inputs to updateChangedFlags.
            case 0:
                {
                    changed.getClass();
                    int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    boolean enabled = this.enabled;
                    app.ui.util.CommonUtils.DismissAction(n, (DismissCallback) this.content, composer, enabled);
                    return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    changed.getClass();
                    int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49);
                    layout.LayoutModifier modifier = (layout.LayoutModifier) this.content;
                    AdaptiveLayouts.AdaptiveContent(this.enabled, modifier, composer, n);
                    return kotlin.Unit.INSTANCE;
                }
            case 2:
                {
                    changed.getClass();
                    int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    StateControls.StateControl((ControlState) this.content, this.enabled, composer, n);
                    return kotlin.Unit.INSTANCE;
                }
            // Only this branch reads the changed bits and can skip work.
            case 3:
                {
                    int value = changed.intValue();
                    // Low two bits equal to 2 mean no change: with changed 2 and a skipping
                    // composer the group is skipped, while changed 3 or a composer that is not
                    // skipping runs Toggle.
                    boolean hasChanges = (value & 3) != 2;
                    int lowBit = value & 1;
                    androidx.compose.runtime.ComposerImpl composer2 = (androidx.compose.runtime.ComposerImpl) composer;
                    if ((hasChanges || !composer2.getSkipping())) {
                        ToggleComposables.Toggle(null, this.enabled, (Function1) this.content, 0.0f, composer2, 0, 9);
                    } else {
                        composer2.skipToGroupEnd();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            // Any index outside 0-3, negative values included, lands here, and content must then
            // be a String.
            default:
                {
                    changed.getClass();
                    int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    labels.LabelComposables.Label((String) this.content, this.enabled, composer, n);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }

    public ContentLambda(Object content, boolean enabled, int i, int i1) {
        this.index = i1;
        this.content = content;
        this.enabled = enabled;
    }

    public ContentLambda(boolean enabled, core.FunctionBase content, int i, int i1) {
        this.index = i1;
        this.enabled = enabled;
        this.content = content;
    }
}
