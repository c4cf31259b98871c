package app.removepayment;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One handler for two clicks: kind 0 leaves remove mode, and any other kind confirms removal.
 */
public final class ViewClickHandler implements Function1 {
    private final int kind;
    private final RemovePaymentMethodsFragment fragment;

    public ViewClickHandler(RemovePaymentMethodsFragment paymentMethod, int i) {
        this.kind = i;
        this.fragment = paymentMethod;
    }

    @Override
    public final Object invoke(Object obj) {
        // The View is cast but not otherwise used; a non-View argument throws ClassCastException.
        View view = (View) obj;
        switch(this.kind) {
            case 0 ->  {
                this.fragment.setRemoveMode(false);
                return Unit.INSTANCE;
            }
            default ->  {
                this.fragment.confirmRemoval();
                return Unit.INSTANCE;
            }
        }
    }
}
