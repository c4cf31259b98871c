/*
 * Composable lambda with two forms that share the same fields. Kind 0 shows card details from
 * three strings and a checked flag, and kind 1 shows a price button from a title, enabled flag,
 * click callback and ModifierChain. Both forms ignore changedRaw and pass updateChangedFlags(1).
 */
package app.payment.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import modifiers.ModifierChain;

import app.payments.cards.ComposeComponents;

import kotlin.Unit;

public final class TitledComposable implements Function2 {

    public final int kind;

    /**
     * Holds the click callback for kind 1 or the subtitle for kind 0; invoke casts it back to the
     * type its kind stored.
     */
    public final Object primary;

    /**
     * Holds the ModifierChain for kind 1 or the note for kind 0.
     */
    public final Object secondary;

    public final String title;

    public final boolean enabled;

    public TitledComposable(int unused, Function0 callback, ModifierChain modifier, String title, boolean enabled) {
        this.kind      = 1;
        this.title     = title;
        this.primary   = callback;
        this.secondary = modifier;
        this.enabled   = enabled;
    }
    /**
     * The leading int is ignored in both constructors; the kind comes from which parameter list is
     * used, a String or a Function0 in second place.
     */
    public TitledComposable(int unused, String title, String subtitle, String note, boolean checked) {
        this.kind      = 0;
        this.title     = title;
        this.primary   = subtitle;
        this.secondary = note;
        this.enabled   = checked;
    }

    @Override
    public Object invoke(Object composer_raw, Object changedRaw) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composer_raw;
                PaymentScreenComponents.showCardDetails(title, (String) primary, (String) secondary, enabled, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composer_raw;
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                String title = this.title;
                Function0 callback = (Function0) this.primary;
                ModifierChain modifier = (ModifierChain) this.secondary;
                ComposeComponents.priceButton(title, enabled, callback, modifier, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
