/*
 * Inflates the feedback submission layout and builds its binding over the send button, the comment
 * input and the text_input_layout view. First it checks that each required child exists. Lookups
 * run in order (send, input, pink_line, text_input_layout, title), and id is advanced before each
 * one, so the exception names the first view found missing. pink_line and title must be present
 * but are not kept.
 */
package app.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomEditText
import com.renretia.unified.nets.customview.CustomTextView
import databinding.FeedbackSubmitDialogBinding

object FeedbackSubmitBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, FeedbackSubmitDialogBinding>
{
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FeedbackSubmitDialogBinding {
        val view = inflater.inflate(R.layout.feedback_submit_dialog, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        var id: Int = R.id.button_send
        val buttonSend = ViewBindings.findChildViewById<CustomButton>(view, R.id.button_send)
        if (buttonSend != null) {
            id = R.id.input_feedback_comment
            val inputFeedbackComment = ViewBindings.findChildViewById<CustomEditText>(view, R.id.input_feedback_comment)
            if (inputFeedbackComment != null) {
                id = R.id.pink_line
                if (ViewBindings.findChildViewById<View>(view, R.id.pink_line) != null) {
                    id = R.id.text_input_layout
                    // text_input_layout is typed as a CustomTextView here, so the binding holds it
                    // under that class.
                    val textInputLayout = ViewBindings.findChildViewById<CustomTextView>(view, R.id.text_input_layout)
                    if (textInputLayout != null) {
                        id = R.id.title
                        if (ViewBindings.findChildViewById<CustomTextView>(view, R.id.title) != null) {
                            // The root is cast to ConstraintLayout; attaching to a parent happened
                            // before the checks, so a failed check throws after the view was
                            // already added.
                            return FeedbackSubmitDialogBinding(
                                view as ConstraintLayout,
                                buttonSend,
                                inputFeedbackComment,
                                textInputLayout
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
