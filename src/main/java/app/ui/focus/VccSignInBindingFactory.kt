/*
 * Inflates the VCC sign-in layout and builds a FragmentVccSigninBinding, throwing a
 * NullPointerException that names the first required child view not found. Nine child ids are
 * looked up in a fixed order: next button, password, user name, logo, body, toolbar, the two
 * forgot links, then the title. The logo, body layout and title are only checked for presence. The
 * other six views and the root ConstraintLayout go into the binding that VccSignInFragment and
 * VccSignInClickListener read.
 */
package app.ui.focus

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomEditText
import com.renretia.unified.nets.customview.CustomTextView
import databinding.FragmentVccSigninBinding
import androidx.viewbinding.ViewBindings

object VccSignInBindingFactory {
    fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentVccSigninBinding {
        // Inflating unattached still uses container for layout params; if attachToParent is true,
        // the view is added afterwards, and a null container then fails at the !!.
        val view = inflater.inflate(R.layout.fragment_vcc_signin, container, false)
        if (attachToParent) {
            container!!.addView(view)
        }

        // Required child views are checked in order; the first missing one is reported
        var missingId = R.id.button_next
        // Each cast is to the type the binding declares, so a view of a different class throws
        // ClassCastException instead of the missing-view error.
        val buttonNext = ViewBindings.findChildViewById(view, missingId) as CustomButton?
        if (buttonNext != null) {
            missingId = R.id.edittext_password
            val edittextPassword = ViewBindings.findChildViewById(view, missingId) as TextInputEditText?
            if (edittextPassword != null) {
                missingId = R.id.edittext_username
                val edittextUsername = ViewBindings.findChildViewById(view, missingId) as CustomEditText?
                if (edittextUsername != null) {
                    missingId = R.id.image_logo
                    if (ViewBindings.findChildViewById(view, missingId) as ImageView? != null) {
                        missingId = R.id.linear_body
                        if (ViewBindings.findChildViewById(view, missingId) as LinearLayout? != null) {
                            missingId = R.id.toolbar
                            val toolbar = ViewBindings.findChildViewById(view, missingId) as Toolbar?
                            if (toolbar != null) {
                                missingId = R.id.tv_forgot_password
                                val tvForgotPassword = ViewBindings.findChildViewById(view, missingId) as CustomTextView?
                                if (tvForgotPassword != null) {
                                    missingId = R.id.tv_forgot_username
                                    val tvForgotUsername = ViewBindings.findChildViewById(view, missingId) as CustomTextView?
                                    if (tvForgotUsername != null) {
                                        missingId = R.id.tv_title
                                        if (ViewBindings.findChildViewById(view, missingId) as CustomTextView? != null) {
                                            // The layout's root must be a ConstraintLayout for
                                            // this cast to succeed.
                                            val constraintLayout = view as ConstraintLayout
                                            val binding = FragmentVccSigninBinding(
                                                constraintLayout,
                                                buttonNext,
                                                edittextPassword,
                                                edittextUsername,
                                                toolbar,
                                                tvForgotPassword,
                                                tvForgotUsername
                                            )
                                            return binding
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The id of the failed lookup names the view; for example, R.id.tv_title when every
        // earlier view was found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
