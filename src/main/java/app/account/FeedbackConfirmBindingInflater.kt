/*
 * Inflates the feedback confirmation layout and builds its binding, requiring the cancel button,
 * OK button, pink_line and title in that order. id always holds the view being looked up, so a
 * missing one is reported by its resource name; pink_line is checked but not kept. The root must
 * be a ConstraintLayout, and a true attachToParent needs a non-null parent because the view is
 * added to it after inflation.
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
import databinding.FeedbackConfirmDialogBinding

object FeedbackConfirmBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, FeedbackConfirmDialogBinding>
{
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FeedbackConfirmDialogBinding {
        val view = inflater.inflate(R.layout.feedback_confirm_dialog, parent, false)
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
                    // The title is kept in the binding because ConfirmDialogFragment sets its text
                    // from the arguments.
                    val title = ViewBindings.findChildViewById<CustomTextView>(view, R.id.title)
                    if (title != null) {
                        return FeedbackConfirmDialogBinding(
                            view as ConstraintLayout,
                            buttonCancel,
                            buttonOk,
                            title
                        )
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
