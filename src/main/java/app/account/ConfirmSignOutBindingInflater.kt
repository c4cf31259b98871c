/*
 * Inflates the sign-out confirmation layout and builds its binding after checking the required
 * children in order: cancel button, OK button, pink_line and title. id names the view being
 * checked, so the first one missing is reported in the exception. pink_line and title must exist,
 * but only the two buttons are kept. With attachToParent true the view is added to the parent by
 * hand, and a null parent there fails at the !!.
 */
package app.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import databinding.ConfirmSignOutDialogBinding

object ConfirmSignOutBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, ConfirmSignOutDialogBinding>
{
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConfirmSignOutDialogBinding {
        val view = inflater.inflate(R.layout.confirm_sign_out_dialog, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        var id: Int = R.id.button_cancel
        val buttonCancel = ViewBindings.findChildViewById<CustomButton>(view, R.id.button_cancel)
        if (buttonCancel != null) {
            id = R.id.button_ok
            val buttonOk = ViewBindings.findChildViewById<CustomButton>(view, R.id.button_ok)
            if (buttonOk != null) {
                id = R.id.pink_line
                if (ViewBindings.findChildViewById<View>(view, R.id.pink_line) != null) {
                    id = R.id.title
                    if (ViewBindings.findChildViewById<CustomTextView>(view, R.id.title) != null) {
                        // The root must be a ConstraintLayout for this cast.
                        return ConfirmSignOutDialogBinding(
                            view as ConstraintLayout,
                            buttonCancel,
                            buttonOk
                        )
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
