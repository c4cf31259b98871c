/*
 * Builds the InsufficientBalanceBinding for the not-enough-balance dialog layout, and
 * InsufficientBalanceDialog hands this object to its base class. The layout is inflated with no
 * parent. The three clickable views are kept in the binding. The icon_left, text_title and
 * text_value views are only checked for presence and type and then dropped, so the layout must
 * still hold them with those types even though nothing here reads them.
 */
package dialogs

import android.view.View
import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ScrollView
import app.binding.InsufficientBalanceBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

object InsufficientBalanceBindingFactory : (LayoutInflater) -> InsufficientBalanceBinding {
    override fun invoke(inflater: LayoutInflater): InsufficientBalanceBinding {
        // With a null parent, LayoutInflater ignores the root element's layout_* attributes, so
        // the dialog window sets the size.
        val root = inflater.inflate(R.layout.dialog_not_enough_balance, null, false)
        // A missing id throws NullPointerException naming the resource, and a view of the wrong
        // type throws ClassCastException.
        val cancelButton: CustomButton = ViewBindings.findChildViewById<View>(root, R.id.cancel_button) as CustomButton? ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.cancel_button)}")
        val confirmButton: CustomButton = ViewBindings.findChildViewById<View>(root, R.id.confirm_button) as CustomButton? ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.confirm_button)}")
        val closeIcon: ImageView = ViewBindings.findChildViewById<View>(root, R.id.close_icon) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.close_icon)}")
        // This is only a presence and type check, and no reference is kept.
        if (ViewBindings.findChildViewById<View>(root, R.id.icon_left) as ImageView? == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.icon_left)}")
        if (ViewBindings.findChildViewById<View>(root, R.id.text_title) as CustomTextView? == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.text_title)}")
        if (ViewBindings.findChildViewById<View>(root, R.id.text_value) as CustomTextView? == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.text_value)}")
        // The layout's root must be a ScrollView or this cast throws.
        return InsufficientBalanceBinding(root as ScrollView, cancelButton, confirmButton, closeIcon)
    }
}
