/*
 * Builds the view binding for the prepaid history layout: it inflates the layout, then looks up
 * each required child in a fixed order and wraps them in a RecyclerToolbarBinding. Views under the
 * header are looked up first inside the header view, then the remaining views inside the root.
 * While searching, the code tracks the id of the view it is currently looking for, so that the
 * first absent view is named in a NullPointerException. The shared INFLATER instance is the one
 * PrepaidHistoryFragment passes to its base class as the inflate function.
 */
package prepaid2

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.binding.HeaderBinding
import app.binding.RecyclerToolbarBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView

/**
 * Implements Function3 so an instance can be passed wherever a (LayoutInflater, ViewGroup?,
 * Boolean) to binding function is expected.
 */
class PrepaidHistoryInflater(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : Function3<LayoutInflater, ViewGroup?, Boolean, RecyclerToolbarBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
    ): RecyclerToolbarBinding {
        // Always inflated unattached so the layout root is what gets returned; it is added to the
        // parent by hand only when attachToParent is true.
        val view = inflater.inflate(R.layout.fragment_prepaid_history_lv3, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        // Every required view must be present, otherwise the missing id is reported
        var missingId = R.id.backButton
        // The header container is found under the back button's id, and a null result here goes
        // straight to the final throw with that id.
        val header = ViewBindings.findChildViewById<View>(view, missingId)
        if (header != null) {
            // Header lookups keep their own id because their error message resolves the name
            // through the header's resources.
            var headerMissingId = 2131296784
            // The labeled run lets any failed header lookup jump out to the throw that reports
            // headerMissingId.
            run findHeaderViews@{
                val icon = ViewBindings.findChildViewById(header, headerMissingId) as ImageView? ?: return@findHeaderViews
                headerMissingId = 2131296950
                // Some lookups discard their result and serve only as presence checks.
                ViewBindings.findChildViewById(header, headerMissingId) as RelativeLayout? ?: return@findHeaderViews
                headerMissingId = 2131296973
                ViewBindings.findChildViewById(header, headerMissingId) as RelativeLayout? ?: return@findHeaderViews
                headerMissingId = 2131297362
                val label1 = ViewBindings.findChildViewById(header, headerMissingId) as CustomTextView? ?: return@findHeaderViews
                headerMissingId = 2131297383
                ViewBindings.findChildViewById(header, headerMissingId) as CustomTextView? ?: return@findHeaderViews
                headerMissingId = 2131297385
                val label2 = ViewBindings.findChildViewById(header, headerMissingId) as CustomTextView? ?: return@findHeaderViews
                headerMissingId = 2131297542
                val label3 = ViewBindings.findChildViewById(header, headerMissingId) as CustomTextView? ?: return@findHeaderViews
                headerMissingId = 2131297632
                ViewBindings.findChildViewById(header, headerMissingId) as CustomTextView? ?: return@findHeaderViews
                // The header binding is built only after all header children are found.
                val headerBinding = HeaderBinding(header as RelativeLayout, icon, label1, label2, label3, 3)
                missingId = R.id.footer_layout
                val footerLayout = ViewBindings.findChildViewById(view, missingId) as LinearLayout?
                if (footerLayout != null) {
                    missingId = 2131296924
                    if (ViewBindings.findChildViewById(view, missingId) as LinearLayout? != null) {
                        missingId = 2131297140
                        val recyclerView = ViewBindings.findChildViewById(view, missingId) as RecyclerView?
                        if (recyclerView != null) {
                            missingId = 2131297313
                            val toolbar = ViewBindings.findChildViewById(view, missingId) as Toolbar?
                            if (toolbar != null) {
                                missingId = 2131297568
                                if (ViewBindings.findChildViewById(view, missingId) as CustomTextView? != null) {
                                    // The only successful exit; every root-level view has been
                                    // found by this point.
                                    return RecyclerToolbarBinding(view as LinearLayout, headerBinding, footerLayout, recyclerView, toolbar)
                                }
                            }
                        }
                    }
                }
                // Reached when a root-level view is missing after the header is complete; for
                // example, if the footer is found but the RecyclerView is not, missingId holds the
                // RecyclerView's lookup id.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            throw NullPointerException("Missing required view with ID: " + header.resources.getResourceName(headerMissingId))
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        val INFLATER = PrepaidHistoryInflater(3, RecyclerToolbarBinding::class.java, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/renretia/unified/databinding/FragmentPrepaidHistoryLv3Binding;", 0)
    }
}
