package app.removepayment;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One handler for the two buttons of RemovePaymentMethodsFragment: kind 0 (back) leaves the screen,
 * any other kind (confirm) removes the cards that are not kept.
 */
public final class ViewClickHandler implements Function1 {
    private final int kind;
    private final RemovePaymentMethodsFragment fragment;

    public ViewClickHandler(RemovePaymentMethodsFragment paymentMethod, int kind) {
        this.kind = kind;
        this.fragment = paymentMethod;
    }

    @Override
    public final Object invoke(Object obj) {
        // The View is cast but not otherwise used; a non-View argument throws ClassCastException.
        View view = (View) obj;
        switch(this.kind) {
            case 0 ->  {
                this.fragment.navigateBack();
                return Unit.INSTANCE;
            }
            default ->  {
                this.fragment.removeSelectedCards(false);
                return Unit.INSTANCE;
            }
        }
    }
}
