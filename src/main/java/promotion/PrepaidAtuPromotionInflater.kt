/*
 * Inflates the prepaid promotion layout without a parent and builds its binding, as a one-argument
 * function that the dialog base class takes as its inflater. Required children are looked up by id
 * one after another, and all five must be present. The binding keeps four of them plus the root.
 * The first missing id is reported in a NullPointerException that names its resource.
 */
package promotion

import android.view.LayoutInflater
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.R
import app.binding.PrepaidAtuPromotionBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import androidx.viewbinding.ViewBindings

object PrepaidAtuPromotionInflater : Function1<LayoutInflater, PrepaidAtuPromotionBinding> {
  override fun invoke(inflater: LayoutInflater): PrepaidAtuPromotionBinding {
    // With a null parent the root gets no layout params from a container, so its final size is set
    // by whatever hosts it, such as the dialog window.
    val root = inflater.inflate(R.layout.prepaid_atu_promotion, null, false)
    // Look up each required child in turn; the id of the first missing one is reported
    var id = 2131296451
    val actionButton = ViewBindings.findChildViewById(root, 2131296451) as CustomButton?
    if (actionButton != null) {
      id = 2131296772
      val closeButton = ViewBindings.findChildViewById(root, 2131296772) as ImageButton?
      if (closeButton != null) {
        id = 2131297405
        val descriptionText = ViewBindings.findChildViewById(root, 2131297405) as CustomTextView?
        if (descriptionText != null) {
          id = 2131297473
          val secondaryActionText = ViewBindings.findChildViewById(root, 2131297473) as CustomTextView?
          if (secondaryActionText != null) {
            id = 2131297618
            if ((ViewBindings.findChildViewById(root, 2131297618) as CustomTextView?) != null) {
              // The root must be a ConstraintLayout, or the cast throws ClassCastException.
              return PrepaidAtuPromotionBinding(root as ConstraintLayout, actionButton, closeButton,
                descriptionText, secondaryActionText)
            }
          }
        }
      }
    }
    // id holds the first id whose lookup returned null, in check order.
    val resourceName = root.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }
}
