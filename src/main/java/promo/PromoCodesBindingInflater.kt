/*
 * Inflates the promo codes layout into a FragmentPromoCodesBinding, optionally attaching it to the
 * parent, and checks that every required child view exists. Lookups run in a fixed order, and each
 * one first records its id in missingId. The first absent view therefore stops the chain and is
 * named in a NullPointerException.
 */
package promo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomEditText
import com.renretia.unified.nets.customview.CustomTextView
import app.binding.FragmentPromoCodesBinding

/** Inflater of [FragmentPromoCodesBinding], handed to the view binding base of [PromoCodesFragment]. **/
class PromoCodesBindingInflater(
  arity: Int,
  owner: Class<*>,
  name: String,
  signature: String,
  flags: Int
) : (LayoutInflater, ViewGroup?, Boolean) -> FragmentPromoCodesBinding {

  /**
   * One instance serves every inflation, since the object keeps no state between calls.
   */
  companion object {
    @JvmField
    val INFLATER = PromoCodesBindingInflater(
      3, FragmentPromoCodesBinding::class.java,
      "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/renretia/unified/databinding/FragmentPromoCodesBinding;",
      0
    )
  }

  /**
   * Either returns a complete binding or throws; it never returns null.
   */
  override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPromoCodesBinding {
    // Inflating with attach set to false returns the layout root itself rather than the parent,
    // while parent still supplies layout params; attaching is done by hand below.
    val view = inflater.inflate(2131493047, parent, false)
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent!!.addView(view)
    }
    // Required children are looked up in turn; the first one missing is reported below.
    var missingId = 2131296383
    // For example, if both buttons are found but view 2131296595 is not, missingId is left at
    // 2131296595 and the exception names that resource.
    val applyButton = ViewBindings.findChildViewById<CustomButton>(view, 2131296383)
    if (applyButton != null) {
      missingId = 2131296453
      val shareButton = ViewBindings.findChildViewById<CustomButton>(view, 2131296453)
      if (shareButton != null) {
        missingId = 2131296595
        // This view must exist but is not stored in the binding; the same holds for the checks on
        // 2131297440, 2131297570, 2131297571, 2131297572 and 2131297618.
        if (ViewBindings.findChildViewById<View>(view, 2131296595) != null) {
          missingId = 2131296596
          val separator = ViewBindings.findChildViewById<View>(view, 2131296596)
          if (separator != null) {
            missingId = 2131296634
            val promoCodeInput = ViewBindings.findChildViewById<CustomEditText>(view, 2131296634)
            if (promoCodeInput != null) {
              missingId = 2131296861
              val contentLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131296861)
              if (contentLayout != null) {
                missingId = 2131297139
                val referralList = ViewBindings.findChildViewById<RecyclerView>(view, 2131297139)
                if (referralList != null) {
                  missingId = 2131297313
                  val toolbar = ViewBindings.findChildViewById<Toolbar>(view, 2131297313)
                  if (toolbar != null) {
                    missingId = 2131297401
                    val textShare = ViewBindings.findChildViewById<CustomTextView>(view, 2131297401)
                    if (textShare != null) {
                      missingId = 2131297402
                      val headerText = ViewBindings.findChildViewById<CustomTextView>(view, 2131297402)
                      if (headerText != null) {
                        missingId = 2131297440
                        if (ViewBindings.findChildViewById<CustomTextView>(view, 2131297440) != null) {
                          missingId = 2131297462
                          val summaryText = ViewBindings.findChildViewById<CustomTextView>(view, 2131297462)
                          if (summaryText != null) {
                            missingId = 2131297570
                            if (ViewBindings.findChildViewById<CustomTextView>(view, 2131297570) != null) {
                              missingId = 2131297571
                              if (ViewBindings.findChildViewById<CustomTextView>(view, 2131297571) != null) {
                                missingId = 2131297572
                                if (ViewBindings.findChildViewById<CustomTextView>(view, 2131297572) != null) {
                                  missingId = 2131297574
                                  val detailText = ViewBindings.findChildViewById<CustomTextView>(view, 2131297574)
                                  if (detailText != null) {
                                    missingId = 2131297611
                                    val termsLink = ViewBindings.findChildViewById<CustomTextView>(view, 2131297611)
                                    if (termsLink != null) {
                                      missingId = 2131297618
                                      if (ViewBindings.findChildViewById<CustomTextView>(view, 2131297618) != null) {
                                        // Reached only when all 18 lookups succeed. Twelve of the
                                        // found views go into the binding along with the root, and
                                        // the root's cast throws ClassCastException unless the
                                        // layout root is a LinearLayout.
                                        return FragmentPromoCodesBinding(
                                          view as LinearLayout, applyButton, shareButton, separator,
                                          promoCodeInput, contentLayout, referralList, toolbar, textShare,
                                          headerText, summaryText, detailText, termsLink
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
                  }
                }
              }
            }
          }
        }
      }
    }
    // Turns the numeric id into its package:type/entry name for the message. An id with no
    // resource makes this call throw Resources.NotFoundException instead.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }
}
