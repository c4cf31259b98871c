/*
 * Inflates the marketing-notification layout and builds its binding, checking the required child
 * views one at a time. If the caller asks, the inflated root is added to the parent afterwards.
 * Eight children are looked up in a fixed nested order, and the first one found missing makes
 * invoke throw a NullPointerException naming its resource. The binding keeps only the root, the
 * three toggles and the submit button, so the image and the three text views are checked for
 * presence but not stored.
 */
package marketing.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ToggleButton

import androidx.constraintlayout.widget.ConstraintLayout

import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

import databinding.FragmentMarketingNotificationBinding

import androidx.viewbinding.ViewBindings

object FragmentMarketingNotificationInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentMarketingNotificationBinding {

    override fun invoke(layoutInflater: LayoutInflater, group: ViewGroup?, attachToParent: Boolean): FragmentMarketingNotificationBinding {
        // Inflating with attachToRoot false and then adding the view by hand makes the returned
        // view the inflated root rather than the parent, which the ConstraintLayout cast below
        // relies on.
        val view: View = layoutInflater.inflate(2131493012, group, false)
        if (attachToParent) {
            // If attachToParent is true and group is null, this throws before any child is
            // checked.
            group!!.addView(view)
        }
        // The nesting order decides which ID is reported when several views are missing: always
        // the outermost missing one, starting with this toggle.
        val firstToggle = ViewBindings.findChildViewById(view, 2131296415) as ToggleButton?
        if (firstToggle != null) {
            val secondToggle = ViewBindings.findChildViewById(view, 2131296416) as ToggleButton?
            if (secondToggle != null) {
                val thirdToggle = ViewBindings.findChildViewById(view, 2131296417) as ToggleButton?
                if (thirdToggle != null) {
                    val submitButton = ViewBindings.findChildViewById(view, 2131296446) as CustomButton?
                    if (submitButton != null) {
                        val image = ViewBindings.findChildViewById(view, 2131296792) as ImageView?
                        if (image != null) {
                            val textView = ViewBindings.findChildViewById(view, 2131297405) as CustomTextView?
                            if (textView != null) {
                                val textView2 = ViewBindings.findChildViewById(view, 2131297559) as CustomTextView?
                                if (textView2 != null) {
                                    val textView3 = ViewBindings.findChildViewById(view, 2131297618) as CustomTextView?
                                    return if (textView3 != null) FragmentMarketingNotificationBinding(
                                        view as ConstraintLayout,
                                        firstToggle,
                                        secondToggle,
                                        thirdToggle,
                                        submitButton
                                    ) else {
                                        // getResourceName turns the numeric ID into a readable
                                        // resource name for the message.
                                        throw NullPointerException(
                                            "Missing required view with ID: " +
                                                view.resources.getResourceName(
                                                    2131297618
                                                )
                                        )
                                    }
                                }
                                throw NullPointerException(
                                    "Missing required view with ID: " +
                                        view.resources.getResourceName(
                                            2131297559
                                        )
                                )
                            }
                            throw NullPointerException(
                                "Missing required view with ID: " +
                                    view.resources.getResourceName(2131297405)
                            )
                        }
                        throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(2131296792)
                        )
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(2131296446)
                    )
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131296417)
                )
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131296416)
            )
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(2131296415)
        )
    }
}
