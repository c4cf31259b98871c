/*
 * Inflates the top-up amount screen layout and builds FragmentTopUpAmountBinding from it, in the
 * same Function3 shape as the sheet inflater. It looks up fifteen child views one after another,
 * and each nested if requires one more. The first missing ID in that order is the one named in the
 * NullPointerException, so later absences go unreported. Ten of the views plus the root reach the
 * binding; spaceEnd, topupTypeLabel1, topupTypeLabel2, subtitle and welcomeText only have to
 * exist.
 */
package app.purse.recharge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Space
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FragmentTopUpAmountBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomEditText
import com.renretia.unified.nets.customview.CustomTextView

import androidx.viewbinding.ViewBindings

internal object TopUpAmountInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentTopUpAmountBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentTopUpAmountBinding {
        // With attachToRoot false, inflation only borrows p2's layout params. When p3 is true the
        // view is added to p2 by hand, and a null p2 then fails on the !!.
        val inflate = p1.inflate(R.layout.fragment_top_up_amount, p2, false)
        if (p3) {
            p2!!.addView(inflate)
        }
        // The casts use nullable types, so a missing view yields null and reaches the matching
        // else, while a view of the wrong class throws ClassCastException.
        val doneButton = ViewBindings.findChildViewById<View>(inflate, R.id.doneButton) as CustomButton?
        if (doneButton != null) {
            // enterAmountText and enterAmountLayout are kept as plain View, so a view of any class
            // with these IDs passes.
            val enterAmountText = ViewBindings.findChildViewById<View>(inflate, R.id.enterAmountText) as View?
            if (enterAmountText != null) {
                val enterAmountLayout = ViewBindings.findChildViewById<View>(inflate, R.id.enterAmountLayout) as View?
                if (enterAmountLayout != null) {
                    // amountEdit must be a CustomEditText; it is the field whose text
                    // RadioCheckedListener kind 0 rewrites.
                    val amountEdit = ViewBindings.findChildViewById<View>(inflate, R.id.amountEdit) as CustomEditText?
                    if (amountEdit != null) {
                        val leftDollarSign = ViewBindings.findChildViewById<View>(inflate, R.id.leftDollarSign) as ImageView?
                        if (leftDollarSign != null) {
                            // The view with ID fees_button is bound in the rightDollarSign slot
                            // and must be an ImageView.
                            val rightDollarSign = ViewBindings.findChildViewById<View>(inflate, R.id.fees_button) as ImageView?
                            if (rightDollarSign != null) {
                                // amountGroup must be a RadioGroup, the group type that
                                // RadioCheckedListener handles.
                                val amountGroup = ViewBindings.findChildViewById<View>(inflate, R.id.amountGroup) as RadioGroup?
                                if (amountGroup != null) {
                                    // spaceEnd is checked as a Space but not kept; only its
                                    // presence is needed.
                                    if ((ViewBindings.findChildViewById<View>(inflate, R.id.spaceEnd) as Space?) != null) {
                                        val toolbar = ViewBindings.findChildViewById<View>(inflate, R.id.toolbar) as Toolbar?
                                        if (toolbar != null) {
                                            // topupTypeLabel1 and topupTypeLabel2 must exist as
                                            // CustomTextView, yet the binding keeps only
                                            // topupTypeLabel3.
                                            if ((ViewBindings.findChildViewById<View>(inflate, R.id.topupTypeLabel1) as CustomTextView?) != null) {
                                                if ((ViewBindings.findChildViewById<View>(inflate, R.id.topupTypeLabel2) as CustomTextView?) != null) {
                                                    val topupTypeLabel3 = ViewBindings.findChildViewById<View>(inflate, R.id.topupTypeLabel3) as CustomTextView?
                                                    if (topupTypeLabel3 != null) {
                                                        // subtitle and welcomeText are likewise required but
                                                        // not passed on.
                                                        if ((ViewBindings.findChildViewById<View>(inflate, R.id.subtitle) as CustomTextView?) != null) {
                                                            if ((ViewBindings.findChildViewById<View>(inflate, R.id.welcomeText) as CustomTextView?) != null) {
                                                                val welcomeTypeSelectionText = ViewBindings.findChildViewById<View>(inflate, R.id.welcomeTypeSelectionText) as CustomTextView?
                                                                if (welcomeTypeSelectionText != null) {
                                                                    // The root must be a ConstraintLayout. The arguments
                                                                    // are positional, so their order has to match
                                                                    // FragmentTopUpAmountBinding's constructor.
                                                                    return FragmentTopUpAmountBinding((inflate as ConstraintLayout?)!!,
                                                                        doneButton, enterAmountText, enterAmountLayout, amountEdit, leftDollarSign, rightDollarSign,
                                                                        amountGroup, toolbar, topupTypeLabel3, welcomeTypeSelectionText)
                                                                } else {
                                                                    throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.welcomeTypeSelectionText))
                                                                }
                                                            } else {
                                                                throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.welcomeText))
                                                            }
                                                        } else {
                                                            throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.subtitle))
                                                        }
                                                    } else {
                                                        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.topupTypeLabel3))
                                                    }
                                                } else {
                                                    throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.topupTypeLabel2))
                                                }
                                            } else {
                                                throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.topupTypeLabel1))
                                            }
                                        } else {
                                            throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.toolbar))
                                        }
                                    } else {
                                        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.spaceEnd))
                                    }
                                } else {
                                    throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.amountGroup))
                                }
                            } else {
                                throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.fees_button))
                            }
                        } else {
                            throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.leftDollarSign))
                        }
                    } else {
                        // Example: if both amountEdit and toolbar are missing, amountEdit is
                        // checked first, so only its name appears in the message.
                        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.amountEdit))
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.enterAmountLayout))
                }
            } else {
                throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.enterAmountText))
            }
        } else {
            // getResourceName gives the ID's full package:type/name form for the message.
            // doneButton is the outermost check, so its absence is reported before any other
            // missing view.
            throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.doneButton))
        }
    }
}
