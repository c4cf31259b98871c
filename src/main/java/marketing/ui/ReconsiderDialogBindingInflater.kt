/*
 * Inflates the reconsider-dialog layout without a parent and builds its binding. Four children are
 * checked in nested order, and the first missing one throws a NullPointerException naming its
 * resource. Only the FrameLayout root, the button and actionText go into the binding; the two text
 * views are presence checks only.
 */
package marketing.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

import databinding.MarketingNotificationReconsiderDialogBinding

import androidx.viewbinding.ViewBindings

object ReconsiderDialogBindingInflater : (LayoutInflater) -> MarketingNotificationReconsiderDialogBinding {

    override fun invoke(inflater: LayoutInflater): MarketingNotificationReconsiderDialogBinding {
        // With a null parent the root gets no layout params from a parent.
        // ReconsiderDialogFragment places it through AlertDialog.Builder.setView.
        val view: View = inflater.inflate(2131493120, null, false)
        val button = ViewBindings.findChildViewById(view, 2131296396) as CustomButton?
        if (button != null) {
            val actionText = ViewBindings.findChildViewById(view, 2131296457) as CustomTextView?
            if (actionText != null) {
                val textView = ViewBindings.findChildViewById(view, 2131297405) as CustomTextView?
                if (textView != null) {
                    // The root must be a FrameLayout, or the cast throws ClassCastException.
                    val textView2 = ViewBindings.findChildViewById(view, 2131297618) as CustomTextView?
                    return if (textView2 != null) MarketingNotificationReconsiderDialogBinding(
                        view as FrameLayout,
                        button,
                        actionText
                    ) else {
                        throw NullPointerException(
                            "Missing required view with ID: " +
                                view.resources.getResourceName(2131297618)
                        )
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(2131297405)
                )
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131296457)
            )
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(2131296396)
        )
    }
}
