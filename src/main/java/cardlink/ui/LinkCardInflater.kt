/*
 * Turns the link-card layout into a FragmentLinkCardBinding. It inflates the layout detached, adds
 * it to the parent only when asked, and then looks up each child view by ID in a fixed order. The
 * first lookup that returns null ends the chain, and its ID is turned into a resource name in the
 * thrown NullPointerException, so a layout that lacks a required view fails at inflation rather
 * than later. LinkCardFragment passes the shared instance to BaseViewBindingFragment.
 */
package cardlink.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import app.binding.FragmentLinkCardBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextInputEditText
import com.renretia.unified.nets.customview.CustomTextInputLayout
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.modules.creditcardsetup.view.ExpDateEditText
import androidx.viewbinding.ViewBindings

/** Inflates the link-card layout and binds its required child views. */
class LinkCardInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentLinkCardBinding> {
    /**
     * The three arguments mirror LayoutInflater.inflate. The result holds every required view, or
     * the call throws.
     */
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): FragmentLinkCardBinding {
        // The layout is inflated with attach set to false and added by hand, so the returned view
        // is always the layout root. When attachToParent is true and the parent is null, the !!
        // below throws.
        val view = layoutInflater.inflate(R.layout.fragment_link_card, viewGroup, false)
        if (attachToParent) {
            viewGroup!!.addView(view)
        }
        // Assigned on exactly one failing branch, and every path that does not return reaches the
        // throw at the end with it set.
        val missingId: Int
        // findChildViewById returns null when no descendant has the ID, and that null check drives
        // every branch below.
        val button = ViewBindings.findChildViewById<CustomButton>(view, R.id.button)
        if (button != null) {
            val cardCvv = ViewBindings.findChildViewById<CustomTextInputLayout>(view, R.id.cardCvv)
            if (cardCvv != null) {
                val cardCvvEditText = ViewBindings.findChildViewById<CustomTextInputEditText>(view, R.id.cardCvvEditText)
                if (cardCvvEditText != null) {
                    val cardExpDateEditText = ViewBindings.findChildViewById<ExpDateEditText>(view, R.id.cardExpDateEditText)
                    if (cardExpDateEditText != null) {
                        val cardNumberEditText = ViewBindings.findChildViewById<CustomTextInputEditText>(view, R.id.cardNumberEditText)
                        if (cardNumberEditText != null) {
                            val cardNumberInputLayout = ViewBindings.findChildViewById<CustomTextInputLayout>(view, R.id.cardNumberInputLayout)
                            if (cardNumberInputLayout != null) {
                                val cardNumberLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.cardNumberLayout)
                                if (cardNumberLayout != null) {
                                    // The layout root is cast directly, so a root of any other
                                    // type throws ClassCastException before the remaining lookups
                                    // run.
                                    val relativeLayout = view as RelativeLayout
                                    val cardOwner = ViewBindings.findChildViewById<CustomTextInputLayout>(view, R.id.cardOwner)
                                    if (cardOwner != null) {
                                        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                                        if (toolbar != null) {
                                            val tvBottomWhatCVV = ViewBindings.findChildViewById<CustomTextView>(view, R.id.tvBottomWhatCVV)
                                            if (tvBottomWhatCVV != null) {
                                                val tvBottomWhatCVVHelp = ViewBindings.findChildViewById<CustomTextView>(view, R.id.tvBottomWhatCVVHelp)
                                                if (tvBottomWhatCVVHelp != null) {
                                                    val tvCVV = ViewBindings.findChildViewById<CustomTextView>(view, R.id.tvCVV)
                                                    if (tvCVV != null) {
                                                        val tvExpDate = ViewBindings.findChildViewById<CustomTextView>(view, R.id.tvExpDate)
                                                        if (tvExpDate != null) {
                                                            val tvWhatCVV = ViewBindings.findChildViewById<CustomTextView>(view, R.id.tvWhatCVV)
                                                            if (tvWhatCVV != null) {
                                                                // The root RelativeLayout fills both the root slot
                                                                // and the rootLayout slot, which LinkCardFragment
                                                                // gives a click listener.
                                                                return FragmentLinkCardBinding(relativeLayout, button, cardCvv, cardCvvEditText, cardExpDateEditText, cardNumberEditText, cardNumberInputLayout, relativeLayout, cardOwner, toolbar, tvCVV, tvWhatCVV)
                                                            }
                                                            // The else branches unwind in reverse order, and
                                                            // each one names the lookup that failed. For
                                                            // example, if cardOwner exists but toolbar is
                                                            // absent, missingId becomes R.id.toolbar and no
                                                            // later view is checked.
                                                            missingId = R.id.tvWhatCVV
                                                        } else {
                                                            missingId = R.id.tvExpDate
                                                        }
                                                    } else {
                                                        missingId = R.id.tvCVV
                                                    }
                                                } else {
                                                    missingId = R.id.tvBottomWhatCVVHelp
                                                }
                                            } else {
                                                missingId = R.id.tvBottomWhatCVV
                                            }
                                        } else {
                                            missingId = R.id.toolbar
                                        }
                                    } else {
                                        missingId = R.id.cardOwner
                                    }
                                } else {
                                    missingId = R.id.cardNumberLayout
                                }
                            } else {
                                missingId = R.id.cardNumberInputLayout
                            }
                        } else {
                            missingId = R.id.cardNumberEditText
                        }
                    } else {
                        missingId = R.id.cardExpDateEditText
                    }
                } else {
                    missingId = R.id.cardCvvEditText
                }
            } else {
                missingId = R.id.cardCvv
            }
        } else {
            missingId = R.id.button
        }
        // getResourceName returns the package:type/entry form, so a missing toolbar is reported
        // with a name ending in id/toolbar.
        throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(missingId))
    }

    companion object {
        /**
         * Holds no state, so one instance serves every fragment that binds this layout.
         */
        val INSTANCE: LinkCardInflater = LinkCardInflater()
    }
}
