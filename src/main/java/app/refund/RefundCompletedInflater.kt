/*
 * Builds the refund completed binding by inflating f_refund_completed. It checks, in order, for
 * the OK button, the toolbar and two message views, and throws a NullPointerException naming the
 * first one missing.
 */
package app.refund

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.RefundCompletedBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

class RefundCompletedInflater : (LayoutInflater, ViewGroup?, Boolean) -> RefundCompletedBinding {
  override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean
  ): RefundCompletedBinding {
    // The view is inflated unattached. When attachToParent is true it is added to the parent
    // afterwards, which must then be non-null.
    val view = inflater.inflate(R.layout.f_refund_completed, parent, false)
    if (attachToParent) {
      parent!!.addView(view)
    }
    // The id being checked is kept in missingId so the exception names the first view that is missing.
    var missingId = R.id.btnOk
    val btOK = view.findViewById<CustomButton>(missingId)
    if (btOK != null) {
      missingId = R.id.toolbar
      val toolbar = view.findViewById<Toolbar>(missingId)
      if (toolbar != null) {
        missingId = R.id.tvMessage
        val tvMessage = view.findViewById<CustomTextView>(missingId)
        if (tvMessage != null) {
          missingId = R.id.tvSubMessage
          val tvSubMessage = view.findViewById<CustomTextView>(missingId)
          if (tvSubMessage != null) {
            // The message views must exist, but only the button and toolbar go into the binding,
            // and the root must be a ConstraintLayout or the cast throws.
            return RefundCompletedBinding(view as ConstraintLayout, btOK, toolbar)
          }
        }
      }
    }
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
      missingId))
  }

  /**
   * A single shared inflater, passed to RefundCompletedFragment's base class.
   */
  companion object {
    val INSTANCE: (
      LayoutInflater, ViewGroup?, Boolean
    ) -> RefundCompletedBinding = RefundCompletedInflater()
  }

}
