package app.payment.ui;

import functions.Function2;

import androidx.compose.runtime.b_2;
import androidx.compose.runtime.m_2;

import app.account3.RegisterComponents;

import core.Unit;

public final class LabelComposable implements Function2 {

    public final int kind;

    public final String label;

    /**
     * The middle argument is never stored.
     */
    public LabelComposable(String label, int unused, int kind) {
        this.kind  = kind;
        this.label = label;
    }

    @Override
    public Object invoke(Object composer_raw, Object changedRaw) {
        int kind = this.kind;
        m_2 composer = (m_2) composer_raw;
        // changedRaw is never read; every call passes b_2.C(1). Kind 0 shows the balance, any
        // other kind the error message.
        int changed = b_2.C(1);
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
