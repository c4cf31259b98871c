/*
 * Composable lambda that shows the payment screen for one TopupUIContract and click callback, in
 * one of two forms set by the constructor. Kind 0 honours the Compose change flags and may skip,
 * and is the form ContentComposable wraps for showPointerBox; kind 1 always calls
 * showPaymentScreen.
 */
package app.payment.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.payment3.TopupUIContract;

import kotlin.Unit;

/**
 * Composable body showing the payment screen for a model; {@code kind} selects the variant.
 */
public final class ModelComposable implements Function2 {
    public final TopupUIContract model;
    public final Function1 onClick;
    public final int kind;

    public ModelComposable(TopupUIContract model, Function1 onClick) {
        this.kind    = 0;
        this.model   = model;
        this.onClick = onClick;
    }
    /**
     * The trailing int is ignored; choosing this constructor is what makes kind 1.
     */
    public ModelComposable(TopupUIContract model, Function1 onClick, int unused) {
        this.kind    = 1;
        this.model   = model;
        this.onClick = onClick;
    }

    @Override
    public Object invoke(Object composer_raw, Object changedRaw) {
        int kind = this.kind;
        Composer composer = (Composer) composer_raw;
        // The cast runs for both kinds, so changedRaw must be an Integer or null even though kind
        // 1 never reads it.
        Integer changedBoxed = (Integer) changedRaw;
        switch (kind) {
            case 0: {
                int changed = changedBoxed.intValue();
                // Kind 0 also needs the composer to be a ComposerImpl, not just an Composer.
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Example: changed 2 while skipping leaves the group as it was; changed 0 or 1
                // always calls showPaymentScreen with 0 as its flags.
                if (((changed & 3) != 2 || !composerImpl.getSkipping())) {
                    PaymentScreenComponents.showPaymentScreen(model, onClick, composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                // Kind 1 ignores changedRaw and passes androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1) instead of 0.
                PaymentScreenComponents.showPaymentScreen(model, onClick, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
    }
}
