/*
 * Creates the top-up screen's view binding. It inflates the layout, adds it to the parent when
 * asked, then looks up each required child by ID in a fixed nested order and builds the binding
 * only when all of them are present. INFLATER wraps inflate as the function value that
 * PrepaidTopUpFragment passes to its base class. Three of the looked-up views are only checked for
 * presence and are not stored in the binding.
 */
package app.prepaid.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import app.binding.FragmentPrepaidTopUpUnlinkedBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextInputEditText
import com.renretia.unified.nets.customview.CustomTextInputLayout
import com.renretia.unified.nets.customview.CustomTextView

/**
 * Inflates [FragmentPrepaidTopUpUnlinkedBinding] and looks up all of its required views.
 */
object TopUpUnlinkedInflater {
  val INFLATER: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPrepaidTopUpUnlinkedBinding = { inflater, parent, attachToParent ->
    inflate(inflater, parent, attachToParent)
  }


  fun inflate(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): FragmentPrepaidTopUpUnlinkedBinding {
    // Inflating with attachToParent false returns the inflated view rather than the parent. When
    // attaching is requested, parent must be non-null or the !! throws.
    val view = inflater.inflate(R.layout.fragment_prepaid_top_up_unlinked, parent, false)
    if (attachToParent) {
      parent!!.addView(view)
    }
    // ID of the view currently looked up, reported when it is missing
    var id = 2131296374
    val topUpButton = ViewBindings.findChildViewById<CustomButton>(view, id)
    if (topUpButton != null) {
      id = 2131296560
      val cardNumberLayout = ViewBindings.findChildViewById<CustomTextInputLayout>(view, id)
      if (cardNumberLayout != null) {
        id = 2131296653
        val cardNumberInput = ViewBindings.findChildViewById<CustomTextInputEditText>(view, id)
        if (cardNumberInput != null) {
          id = 2131296655
          val amountInput = ViewBindings.findChildViewById<CustomTextInputEditText>(view, id)
          if (amountInput != null) {
            id = 2131296959
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
              // The layout root itself is the root container, and the cast throws
              // ClassCastException if the root is not a RelativeLayout.
              val rootContainer = view as RelativeLayout
              id = 2131297215
              val amountLayout = ViewBindings.findChildViewById<CustomTextInputLayout>(view, id)
              if (amountLayout != null) {
                id = 2131297313
                val toolbar = ViewBindings.findChildViewById<Toolbar>(view, id)
                if (toolbar != null) {
                  id = 2131297405
                  if (ViewBindings.findChildViewById<CustomTextView>(view, id) != null) {
                    id = 2131297550
                    val textView = ViewBindings.findChildViewById<CustomTextView>(view, id)
                    if (textView != null) {
                      id = 2131297618
                      if (ViewBindings.findChildViewById<CustomTextView>(view, id) != null) {
                        // Argument order must match the binding's constructor. rootContainer fills
                        // both the root slot and the rootContainer slot.
                        return FragmentPrepaidTopUpUnlinkedBinding(
                          rootContainer,
                          topUpButton,
                          cardNumberLayout,
                          cardNumberInput,
                          amountInput,
                          rootContainer,
                          amountLayout,
                          toolbar,
                          textView
                        )
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached when any lookup returns null. id still holds the ID of that lookup, so the message
    // names the first missing view, such as the toolbar's entry when only the toolbar is absent.
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }
}
