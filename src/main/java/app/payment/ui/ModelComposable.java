package app.payment.ui;

import functions.Function1;
import functions.Function2;

import androidx.compose.runtime.b_2;
import androidx.compose.runtime.m_2;
import androidx.compose.runtime.q_2;

import app.payment3.TopupUIContract;

import core.Unit;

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
     * The trailing int's value is ignored; this overload always sets kind 1.
     */
    public ModelComposable(TopupUIContract model, Function1 onClick, int unused) {
        this.kind    = 1;
        this.model   = model;
        this.onClick = onClick;
    }

    @Override
    public Object invoke(Object composer_raw, Object changedRaw) {
        int kind = this.kind;
        m_2 composer = (m_2) composer_raw;
        // Cast for every kind, so changedRaw must be an Integer or null even though kind 1 never
        // reads it.
        Integer changedBoxed = (Integer) changedRaw;
        switch (kind) {
            case 0: {
                int changed = changedBoxed.intValue();
                // Kind 0 also needs the composer to be a q_2, not just an m_2.
                q_2 composerImpl = (q_2) composer;
                if (composerImpl.N(changed & 1, (changed & 3) != 2)) {
                    PaymentScreenComponents.showPaymentScreen(model, onClick, composerImpl, 0);
                } else {
                    composerImpl.Q();
                }
                return Unit.INSTANCE;
            }
            default: {
                // Kind 1 ignores changedRaw and passes b_2.C(1) instead of 0.
                PaymentScreenComponents.showPaymentScreen(model, onClick, composer, b_2.C(1));
                return Unit.INSTANCE;
            }
        }
    }
}
