/*
 * Builds the ToolbarScreenBinding that the refund fragment's base class receives. It inflates the
 * layout, then looks up each required child by id, throwing a NullPointerException that names the
 * first missing resource. The refund-methods subtree becomes a HeaderBinding of variant 2, with
 * its detail view bound through MainScreenBinding. A second subtree is bound through
 * MultiRootBinding.bind, and the card-list subtree becomes a MultiRootBinding of variant 3. Some
 * ids are only checked for presence and not kept.
 */
package app.payment.list

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.binding.MainScreenBinding
import app.binding.HeaderBinding
import app.binding.MultiRootBinding
import app.binding.ToolbarScreenBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

object RefundMethodsBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ToolbarScreenBinding {

  override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToolbarScreenBinding {
    // Inflating with attach set to false returns the inflated view itself rather than the parent.
    // The root is added by hand below.
    val root = inflater.inflate(2131493040, parent, false)
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent; !! throws otherwise.
      parent!!.addView(root)
    }
    // Later lookups search inside this subtree, so the same child id can also appear under the
    // card-list root.
    val refundMethodsRoot = ViewBindings.findChildViewById<View>(root, 2131296868)
    if (refundMethodsRoot == null) throw missingId(root, 2131296868)
    val nextButton = ViewBindings.findChildViewById<View>(refundMethodsRoot, 2131296460) as CustomButton?
      ?: throw missingId(refundMethodsRoot, 2131296460)
    // Only checked for presence; the view is not kept in the binding.
    if (ViewBindings.findChildViewById<View>(refundMethodsRoot, 2131296583) == null) throw missingId(refundMethodsRoot, 2131296583)
    val confirmLayout = ViewBindings.findChildViewById<View>(refundMethodsRoot, 2131296852) as LinearLayout?
      ?: throw missingId(refundMethodsRoot, 2131296852)
    val detailView = ViewBindings.findChildViewById<View>(refundMethodsRoot, 2131296871)
    if (detailView == null) throw missingId(refundMethodsRoot, 2131296871)
    val detail = MainScreenBinding.bind(detailView)
    val recyclerView = ViewBindings.findChildViewById<View>(refundMethodsRoot, 2131297135) as RecyclerView?
      ?: throw missingId(refundMethodsRoot, 2131297135)
    // These two text views are required in both subtrees but not stored in either panel binding.
    if (ViewBindings.findChildViewById<View>(refundMethodsRoot, 2131297423) as CustomTextView? == null) {
      throw missingId(refundMethodsRoot, 2131297423)
    }
    if (ViewBindings.findChildViewById<View>(refundMethodsRoot, 2131297618) as CustomTextView? == null) {
      throw missingId(refundMethodsRoot, 2131297618)
    }
    // Wraps the refund-methods views. The fragment's refundMethodsPanel extension later reads them
    // back through the header fields.
    val refundMethodsPanel = HeaderBinding(
      refundMethodsRoot as RelativeLayout, nextButton, confirmLayout, detail, recyclerView, 2
    )
    val rightPanelView = ViewBindings.findChildViewById<View>(root, 2131296872)
    if (rightPanelView == null) throw missingId(root, 2131296872)
    // Bound whole by MultiRootBinding.bind, unlike the card-list subtree, which is assembled from
    // individually checked views.
    val rightPanel = MultiRootBinding.bind(rightPanelView)
    val cardListRoot = ViewBindings.findChildViewById<View>(root, 2131296873)
    if (cardListRoot == null) throw missingId(root, 2131296873)
    val cardListButton = ViewBindings.findChildViewById<View>(cardListRoot, 2131296421) as CustomButton?
      ?: throw missingId(cardListRoot, 2131296421)
    val cardListRecycler = ViewBindings.findChildViewById<View>(cardListRoot, 2131297144) as RecyclerView?
      ?: throw missingId(cardListRoot, 2131297144)
    if (ViewBindings.findChildViewById<View>(cardListRoot, 2131297423) as CustomTextView? == null) {
      throw missingId(cardListRoot, 2131297423)
    }
    if (ViewBindings.findChildViewById<View>(cardListRoot, 2131297618) as CustomTextView? == null) {
      throw missingId(cardListRoot, 2131297618)
    }
    // Variant 3 marks this binding as the card-list panel that the cardListPanel extension reads
    // through secondarySection.
    val cardListPanel = MultiRootBinding(cardListRoot as RelativeLayout, cardListButton, cardListRecycler, 3)
    val toolbar = ViewBindings.findChildViewById<View>(root, 2131297313) as Toolbar? ?: throw missingId(root, 2131297313)
    return ToolbarScreenBinding(root as RelativeLayout, refundMethodsPanel, rightPanel, cardListPanel, toolbar)
  }

  /**
   * Returns the exception rather than throwing it, so each caller decides where to throw.
   * getResourceName itself throws when the id is unknown to the resources.
   */
  private fun missingId(parent: View, id: Int): NullPointerException {
    return NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
  }
}
