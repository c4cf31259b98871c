/*
 * Inflates the refund layout and binds its four required children into a
 * FragmentPrepaidCardBalanceRefundBinding: the form, the confirmation panel, a third included
 * panel and the toolbar. It is passed to the fragment's base class as its inflater.
 */
package prepaid.balance.refund

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentPrepaidCardBalanceRefundBinding
import app.binding.MainScreenBinding
import app.binding.MultiRootBinding
import app.binding.ScrollFormBinding

object RefundBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, FragmentPrepaidCardBalanceRefundBinding> {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentPrepaidCardBalanceRefundBinding {
        // The view is inflated unattached and added by hand, so attachToParent set to true with a
        // null parent throws at the !!.
        val view = inflater.inflate(R.layout.fragment_prepaid_card_balance_refund, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        // Id of the first required child view that could not be found
        var missingId = R.id.include_scroll_form
        // Children are looked up in a fixed order, and missingId advances just before each lookup,
        // so the exception names the first one that is absent. For example, a layout lacking
        // include_main_screen reports that id even if the toolbar is also missing.
        val formView = ViewBindings.findChildViewById<View>(view, R.id.include_scroll_form)
        if (formView != null) {
            val scrollForm = ScrollFormBinding.bind(formView)
            missingId = R.id.include_main_screen
            val mainView = ViewBindings.findChildViewById<View>(view, R.id.include_main_screen)
            if (mainView != null) {
                val mainScreen = MainScreenBinding.bind(mainView)
                missingId = R.id.include_multi_root
                val multiRootView = ViewBindings.findChildViewById<View>(view, R.id.include_multi_root)
                if (multiRootView != null) {
                    val multiRoot = MultiRootBinding.bind(multiRootView)
                    missingId = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                    if (toolbar != null) {
                        // The root must be a ConstraintLayout or the cast throws.
                        return FragmentPrepaidCardBalanceRefundBinding(
                            view as ConstraintLayout,
                            scrollForm,
                            mainScreen,
                            multiRoot,
                            toolbar
                        )
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
