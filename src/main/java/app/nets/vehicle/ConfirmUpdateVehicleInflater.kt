/*
 * Inflates the confirm-update-vehicle dialog layout and builds its view binding. It is shaped as a
 * three-argument function so a base fragment can take it as its inflater. The view is always
 * inflated unattached, and it is added to the parent only when asked. Every required child is
 * looked up by id before the binding is built. If any child is absent, a NullPointerException
 * names the resource of the first missing id.
 */
package app.nets.vehicle

import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.R
import app.binding.ConfirmUpdateVehicleDialogBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import androidx.viewbinding.ViewBindings

object ConfirmUpdateVehicleInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ConfirmUpdateVehicleDialogBinding> {
  override fun invoke(
    p0: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): ConfirmUpdateVehicleDialogBinding {
    val root = p0.inflate(R.layout.confirm_update_vehicle_dialog, parent, false)
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or !! throws.
      parent!!.addView(root)
    }
    // Look up each required child in turn; the id of the first missing one is reported
    var id = 2131296396
    val confirmButton = ViewBindings.findChildViewById<View>(root, 2131296396) as CustomButton?
    if (confirmButton != null) {
      id = 2131296772
      val closeButton = ViewBindings.findChildViewById<View>(root, 2131296772) as ImageView?
      if (closeButton != null) {
        id = 2131297511
        val messageText = ViewBindings.findChildViewById<View>(root, 2131297511) as CustomTextView?
        if (messageText != null) {
          id = 2131297618
          val titleText = ViewBindings.findChildViewById<View>(root, 2131297618) as CustomTextView?
          if (titleText != null) {
            // The cast assumes the layout's top element is a ConstraintLayout; any other root type
            // throws ClassCastException.
            return ConfirmUpdateVehicleDialogBinding(root as ConstraintLayout, confirmButton, closeButton,
              messageText, titleText)
          }
        }
      }
    }
    // Reached only when a lookup returned null; id still holds the value assigned just before that
    // lookup, so the message names the first missing view in check order.
    val resourceName = root.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }
}
