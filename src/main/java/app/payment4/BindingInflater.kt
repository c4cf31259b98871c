/*
 * Inflates the payment-methods layout and wraps it in a PaymentMethodsBinding. Each required child
 * view is looked up in a fixed order, and the first one that is absent is reported by its resource
 * name.
 */
package app.payment4

import android.view.View
import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.binding.PaymentMethodsBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

/**
 * Implements Function3 so the object itself can be handed to the base fragment as its binding
 * factory. It is invoked with the inflater, the optional container and the attach flag.
 */
object BindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, PaymentMethodsBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): PaymentMethodsBinding {
        // The layout is always inflated detached and attached by hand afterwards. A null container
        // combined with attachToParent set to true fails at the non-null assertion.
        val view = inflater.inflate(R.layout.fragment_payment_methods, container, false)
        if (attachToParent) {
            container!!.addView(view)
        }
        // Each required child view must exist; the first missing one is reported
        var id = R.id.btn_add_card
        val button = ViewBindings.findChildViewById<View>(view, id) as CustomButton?
        if (button != null) {
            id = R.id.layout_payment_methods
            // The LinearLayout and the title text view are only checked for presence; neither is
            // passed into the binding.
            if ((ViewBindings.findChildViewById<View>(view, id) as LinearLayout?) != null) {
                id = R.id.rv_payment_methods
                val recyclerView = ViewBindings.findChildViewById<View>(view, id) as RecyclerView?
                if (recyclerView != null) {
                    id = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<View>(view, id) as Toolbar?
                    if (toolbar != null) {
                        id = R.id.tv_title
                        if ((ViewBindings.findChildViewById<View>(view, id) as CustomTextView?) != null) {
                            // The root is cast to RelativeLayout, so a layout with a different
                            // root type fails here with a ClassCastException.
                            return PaymentMethodsBinding(view as RelativeLayout, button, recyclerView, toolbar)
                        }
                    }
                }
            }
        }
        // id still holds the last lookup tried, which names the first missing view. For example, a
        // layout without a toolbar reports R.id.toolbar.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
