/*
 * Builds an EmailBinding for the forgot-password layout, taking the inflater, parent and attach
 * flag that the base fragment passes. It inflates the layout detached and attaches the root only
 * on request. It then finds the submit button, edit text, toolbar and email text view in that
 * order, with each lookup nested inside the previous one. The first view not found ends the chain,
 * and its resource name goes into the exception.
 */
package ui.checkemail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.binding.EmailBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomEditText
import com.renretia.unified.nets.customview.CustomTextView

import androidx.viewbinding.ViewBindings

object ForgotPasswordInflater : Function3<LayoutInflater, ViewGroup?, Boolean, EmailBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        attachToParent: Boolean
    ): EmailBinding {
        // Detached inflation returns the layout root itself, which becomes the binding's
        // LinearLayout root.
        val inflate =
            layoutInflater.inflate(R.layout.fragment_forgot_password, viewGroup, false)
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            viewGroup!!.addView(inflate)
        }
        // The button is looked up by a raw id number rather than an R constant. missingId tracks
        // it the same way as the named ids.
        var missingId = 2131296397
        val button = ViewBindings.findChildViewById(inflate, 2131296397) as CustomButton?
        if (button != null) {
            missingId = R.id.editText
            val customEditText = ViewBindings.findChildViewById(inflate, R.id.editText) as CustomEditText?
            if (customEditText != null) {
                missingId = R.id.toolbar
                val toolbar = ViewBindings.findChildViewById(inflate, R.id.toolbar) as Toolbar?
                if (toolbar != null) {
                    missingId = R.id.tv_email
                    val customTextView = ViewBindings.findChildViewById(inflate, R.id.tv_email) as CustomTextView?
                    if (customTextView != null) {
                        return EmailBinding(
                            inflate as LinearLayout,
                            button,
                            customEditText,
                            toolbar,
                            customTextView
                        )
                    }
                }
            }
        }
        // Reached on any missing view. For example, if the button and edit text are found but the
        // toolbar is not, missingId is still R.id.toolbar.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }
}
