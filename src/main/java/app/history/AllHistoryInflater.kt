/*
 * Builds the all-history view binding by inflating f_purse_all_history and checking each view the
 * screen requires before wrapping them. Views are checked one by one in a fixed order. The id
 * being checked is kept in a variable, so a failed lookup throws a NullPointerException naming
 * that view. The shared INSTANCE is what AllHistoryFragment passes to its base class.
 */
package app.history

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.AllHistoryBinding
import app.binding.MultiRootBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView

class AllHistoryInflater : (LayoutInflater, ViewGroup?, Boolean) -> AllHistoryBinding {
  override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean
  ): AllHistoryBinding {
    // The view is never attached during inflation. When attachToParent is true it is added
    // afterwards, and a null parent then throws.
    val view = inflater.inflate(R.layout.f_purse_all_history, parent, false)
    if (attachToParent) {
      parent!!.addView(view)
    }
    var i = R.id.cardSummary
    val cardSummaryView = view.findViewById<View>(i)
    if (cardSummaryView != null) {
      // Views of the included card summary layout are checked against the summary root
      var i1 = R.id.tvBalance
      val tvBalance = cardSummaryView.findViewById<CustomTextView>(i1)
      if (tvBalance != null) {
        i1 = R.id.tvCardNumber
        val tvCardNumber = cardSummaryView.findViewById<CustomTextView>(i1)
        if (tvCardNumber != null) {
          i1 = R.id.tvBalanceTitle
          // The two title views are only checked for presence and are not kept in the binding.
          if (cardSummaryView.findViewById<CustomTextView>(i1) != null) {
            i1 = R.id.tvCardNumberTitle
            if (cardSummaryView.findViewById<CustomTextView>(i1) != null) {
              val cardSummaryBinding = MultiRootBinding(cardSummaryView as ConstraintLayout,
                  tvBalance as TextView, tvCardNumber as View, 0)
              i = R.id.exportLayout
              val estimateScrollableLayout = view.findViewById<LinearLayout>(i)
              if (estimateScrollableLayout != null) {
                i = R.id.filterLayout
                val filterScrollableLayout = view.findViewById<LinearLayout>(i)
                if (filterScrollableLayout != null) {
                  i = R.id.recyclerView
                  val recyclerView = view.findViewById<RecyclerView>(i)
                  if (recyclerView != null) {
                    i = R.id.toolbar
                    val toolbar = view.findViewById<Toolbar>(i)
                    if (toolbar != null) {
                      i = R.id.tvFooterMessage
                      val tvFooterMessage = view.findViewById<CustomTextView>(i)
                      // The footer message must exist but is not passed to the binding.
                      if (tvFooterMessage != null) {
                        // The root is cast to LinearLayout, so a layout with another root type
                        // throws ClassCastException here.
                        return AllHistoryBinding(view as LinearLayout, cardSummaryBinding,
                            estimateScrollableLayout, filterScrollableLayout, recyclerView, toolbar)
                      }
                    }
                  }
                }
              }
              // Reached when a root-level lookup from exportLayout onward fails; i holds the
              // failing id.
              throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                i))
            }
          }
        }
      }
      // Reached when any card summary child is missing; i1 names it, resolved through the summary
      // view's resources.
      throw NullPointerException("Missing required view with ID: " + cardSummaryView.resources.getResourceName(
        i1))
    }
    // Reached only when the card summary view itself is missing.
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
      i))
  }

  companion object {
    val INSTANCE: (
      LayoutInflater, ViewGroup?, Boolean
    ) -> AllHistoryBinding = AllHistoryInflater()
  }

}
