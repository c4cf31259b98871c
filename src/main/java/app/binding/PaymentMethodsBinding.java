/*
 * Holds the views of a payment methods screen, an add-card button, a list and a toolbar, in final
 * fields set once so callers can fill the list and wire the button.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;

/**
 * Binding of fragment_payment_methods, the saved payment methods list.
 */
public final class PaymentMethodsBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final CustomButton btnAddCard;
    /**
     * Only the view is held; this class sets no adapter or layout manager on it.
     */
    public final RecyclerView sofRecyclerView;
    public final Toolbar toolbar;

    public PaymentMethodsBinding(RelativeLayout rootView, CustomButton btnAddCard, RecyclerView sofRecyclerView, Toolbar toolbar) {
        this.rootView = rootView;
        this.btnAddCard = btnAddCard;
        this.sofRecyclerView = sofRecyclerView;
        this.toolbar = toolbar;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
