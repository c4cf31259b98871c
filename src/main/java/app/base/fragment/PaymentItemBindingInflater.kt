/*
 * Inflates payment_method_item_layout and builds its binding, as the function that CardListAdapter
 * passes as inflateMethod. The child views are looked up one at a time, and the binding is built
 * only when all are found. Otherwise a NullPointerException names the first missing id.
 */
package app.base.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView
import databinding.PaymentMethodItemLayoutBinding

object PaymentItemBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> PaymentMethodItemLayoutBinding {

    override fun invoke(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): PaymentMethodItemLayoutBinding {
        // Inflated unattached so that root only supplies layout params; attaching is handled
        // explicitly below.
        val rootView = inflater.inflate(R.layout.payment_method_item_layout, root, false)
        if (attachToRoot) {
            // Throws NullPointerException if attachToRoot is true and root is null.
            root!!.addView(rootView)
        }

        // Each required child is looked up in turn; missingId holds the first one not found
        var missingId = R.id.checkbox
        val checkBox = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.checkbox) as CheckBox?
        if (checkBox != null) {
            missingId = R.id.cardImage
            val cardImage = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.cardImage) as ImageView?
            if (cardImage != null) {
                missingId = R.id.default_image
                val defaultImage = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.default_image) as ImageView?
                if (defaultImage != null) {
                    missingId = R.id.layout
                    // The layout view is checked for presence but is not passed to the binding.
                    if ((androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.layout) as LinearLayout?) != null) {
                        missingId = R.id.radioButton
                        val radioButton = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.radioButton) as RadioButton?
                        if (radioButton != null) {
                            missingId = R.id.sub_title
                            val subTitle = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.sub_title) as CustomTextView?
                            if (subTitle != null) {
                                missingId = R.id.title
                                val title = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.title) as TextView?
                                if (title != null) {
                                    // Throws ClassCastException if the layout root is not a
                                    // ConstraintLayout.
                                    return PaymentMethodItemLayoutBinding(rootView as ConstraintLayout, checkBox, cardImage, defaultImage, radioButton, subTitle, title)
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if checkbox and cardImage are found but default_image is not, missingId is
        // R.id.default_image and the message holds its full resource name.
        val missingViewName: String = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(missingViewName))
    }
}
