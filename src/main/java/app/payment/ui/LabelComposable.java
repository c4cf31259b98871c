/*
 * Composable lambda that shows one label string either as a balance or as an error message, chosen
 * by the kind passed to the constructor.
 */
package app.payment.ui;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import app.account3.RegisterComponents;

import kotlin.Unit;

public final class LabelComposable implements Function2 {

    public final int kind;

    /**
     * Passed unchanged to whichever composable the kind picks.
     */
    public final String label;

    /**
     * The middle int is ignored; the third sets kind, so argument order matters when building one.
     */
    public LabelComposable(String label, int unused, int kind) {
        this.kind  = kind;
        this.label = label;
    }

    @Override
    public Object invoke(Object composer_raw, Object changedRaw) {
        int kind = this.kind;
        Composer composer = (Composer) composer_raw;
        // changedRaw is never read; every call passes androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1). Kind 0 shows the balance, any
        // other kind the error message.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        switch (kind) {
            case 0:
                PaymentScreenComponents.showBalance(label, composer, changed);
                return Unit.INSTANCE;
            default:
                RegisterComponents.ErrorMessage(label, composer, changed);
                return Unit.INSTANCE;
        }
    }
}
