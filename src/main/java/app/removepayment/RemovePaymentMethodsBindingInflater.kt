/*
 * Builds the view binding for the remove-payment-methods screen in the shape of a Function3
 * inflate call. The layout is inflated without attaching and is added to the parent only when
 * asked. Each required child is then looked up by id in a fixed order, and the first one missing
 * aborts with a NullPointerException naming its resource. The shared INSTANCE is handed to the
 * fragment's base class.
 */
package app.removepayment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.renretia.unified.databinding.FragmentRemovePaymentMethodsBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

class RemovePaymentMethodsBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, FragmentRemovePaymentMethodsBinding> {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean,
    ): FragmentRemovePaymentMethodsBinding {
        // Inflated with attach false so the returned view is the layout root rather than the
        // parent; when attachToRoot is true the parent must be non-null or the !! below throws.
        val view = inflater.inflate(2131493050, parent, false)
        if (attachToRoot) {
            parent!!.addView(view)
        }

        // findChildViewById searches the descendants of the inflated root; a null result goes to
        // bindingError, which throws, so the return never completes.
        val addBtn = ViewBindings.findChildViewById<CustomButton>(view, 2131296421)
            ?: return bindingError(view, 2131296421)

        val backBtn = ViewBindings.findChildViewById<ImageButton>(view, 2131296810)
            ?: return bindingError(view, 2131296810)

        // The Toolbar and text view are only checked for presence and are not passed to the
        // binding; the fragment shows and hides the loading LinearLayout.
        val loadingLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131296928)
            ?: return bindingError(view, 2131296928)

        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131297124)
            ?: return bindingError(view, 2131297124)

        val recyclerViewCards = ViewBindings.findChildViewById<RecyclerView>(view, 2131297136)
            ?: return bindingError(view, 2131297136)

        val removePaymentMethodsRoot = ViewBindings.findChildViewById<RelativeLayout>(view, 2131297181)
            ?: return bindingError(view, 2131297181)

        ViewBindings.findChildViewById<Toolbar>(view, 2131297313)
            ?: return bindingError(view, 2131297313)

        ViewBindings.findChildViewById<CustomTextView>(view, 2131297618)
            ?: return bindingError(view, 2131297618)

        // The layout root must be a RelativeLayout, or this cast throws.
        return FragmentRemovePaymentMethodsBinding(
            view as RelativeLayout,
            addBtn,
            backBtn,
            loadingLayout,
            progressBar,
            recyclerViewCards,
            removePaymentMethodsRoot,
        )
    }

    /**
     * Its binding return type lets callers write ?: return bindingError(...); it never returns
     * normally.
     */
    private fun bindingError(view: View, viewId: Int): FragmentRemovePaymentMethodsBinding {
        // Gives the id's full package:type/entry name; an id unknown to the resources throws here
        // instead.
        val missingId = view.resources.getResourceName(viewId)
        throw "Missing required view with ID: ".plus(missingId).let { NullPointerException(it) }
    }

    companion object {
        @JvmField
        val INSTANCE = RemovePaymentMethodsBindingInflater()
    }
}
