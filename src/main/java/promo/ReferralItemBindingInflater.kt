/*
 * Inflates a referral list item into a PresenteeItemBinding, attaching it to the parent when
 * asked, and fails with the name of the first missing child view.
 */
package promo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBindings
import com.renretia.unified.nets.customview.CustomTextView
import app.binding.PresenteeItemBinding

class ReferralItemBindingInflater(
  arity: Int,
  owner: Class<*>,
  name: String,
  signature: String,
  flags: Int
) : (LayoutInflater, ViewGroup?, Boolean) -> PresenteeItemBinding {

  companion object {
    @JvmField
    val INFLATER = ReferralItemBindingInflater(
      3, PresenteeItemBinding::class.java,
      "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/renretia/unified/databinding/ReferralItemLayoutBinding;",
      0
    )
  }

  /**
   * When attachToParent is true, viewGroup must be non-null or the `!!` throws NullPointerException.
   */
  override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): PresenteeItemBinding {
    // Inflating with attach set to false returns the item root, which the RelativeLayout cast
    // below needs; attaching is done by hand.
    val view = layoutInflater.inflate(2131493230, viewGroup, false)
    if (attachToParent) {
      viewGroup!!.addView(view)
    }
    // The label is checked first, so when both children are missing the exception names
    // 2131297461.
    var missingId = 2131297461
    val labelText = ViewBindings.findChildViewById<CustomTextView>(view, 2131297461)
    if (labelText != null) {
      missingId = 2131297617
      val valueText = ViewBindings.findChildViewById<CustomTextView>(view, 2131297617)
      if (valueText != null) {
        // Throws ClassCastException unless the item root is a RelativeLayout.
        return PresenteeItemBinding(view as RelativeLayout, labelText, valueText)
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }
}
