/*
 * Inflates the prepaid edit-name layout and builds its view binding, serving as the three-argument
 * inflater passed to the fragment base class. It optionally attaches the view to the parent. It
 * then looks up each required child in turn and throws, naming the first one that is missing. Only
 * the button, name field and toolbar go into the binding; the other four children are checked for
 * presence only.
 */
package app.ralneno

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import app.binding.FragmentPrepaidEditNameBinding
import com.renretia.unified.R
import androidx.viewbinding.ViewBindings
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomEditText
import com.renretia.unified.nets.customview.CustomTextView

object BindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, FragmentPrepaidEditNameBinding> {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ): FragmentPrepaidEditNameBinding {
        // Always inflated unattached. When p3 is true the view is added to p2 by hand, so p2 must
        // be non-null in that case.
        val view = p1.inflate(R.layout.fragment_prepaid_edit_name, p2, false)
        if (p3) {
            p2!!.addView(view)
        }
        // viewId always holds the id currently being looked up, so a failure names exactly the
        // missing child. For example, if the button is found but nameEditText is not, the message
        // carries nameEditText's resource name.
        var viewId = R.id.button
        val button = ViewBindings.findChildViewById(view, viewId) as CustomButton?
        if (button != null) {
            viewId = R.id.nameEditText
            val nameEditText = ViewBindings.findChildViewById(view, viewId) as CustomEditText?
            if (nameEditText != null) {
                viewId = R.id.textInputLayout
                if ((ViewBindings.findChildViewById(view, viewId) as RelativeLayout?) != null) {
                    viewId = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById(view, viewId) as Toolbar?
                    if (toolbar != null) {
                        viewId = R.id.tv_name
                        val tvName = ViewBindings.findChildViewById(view, viewId) as CustomTextView?
                        if (tvName != null) {
                            viewId = R.id.tv_outstanding_amount
                            val tvOutstandingAmount = ViewBindings.findChildViewById(view, viewId) as CustomTextView?
                            if (tvOutstandingAmount != null) {
                                viewId = R.id.tv_ttn
                                val tvTtn = ViewBindings.findChildViewById(view, viewId) as CustomTextView?
                                if (tvTtn != null) {
                                    // The layout root must be a RelativeLayout, or this cast
                                    // throws.
                                    return FragmentPrepaidEditNameBinding(
                                        view as RelativeLayout,
                                        button,
                                        nameEditText,
                                        toolbar
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full package:type/name form for the
        // message.
        val missingId = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }
}
