/*
 * Inflates the prepaid_lock_card layout and builds a PrepaidLockCardBinding from it, acting as the
 * factory function the fragment's base class takes. Views are looked up in a fixed order inside
 * nested lets. The innermost let returns the binding, and any lookup that finds nothing drops out
 * of the nest to the throw at the end, which names the view last recorded in missingId. The
 * card_details view is bound as a nested DetailCardBinding.
 */
package app.prepaid.lockcard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.DetailCardBinding
import app.binding.PrepaidLockCardBinding
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

class PrepaidLockCardInflater : (LayoutInflater, ViewGroup?, Boolean) -> PrepaidLockCardBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PrepaidLockCardBinding {
        // The view is always inflated unattached and then added by hand, so a null parent with
        // attachToParent set fails at parent!!.
        val root = inflater.inflate(R.layout.prepaid_lock_card, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        // holds the id of the view being looked up, for the error message
        var missingId: Int = R.id.action_button
        (ViewBindings.findChildViewById(root, R.id.action_button) as CustomButton?)?.let { actionButton ->
            missingId = R.id.card
            (ViewBindings.findChildViewById(root, R.id.card) as CardView?)?.let {
                // Each lookup first records its id in missingId, so the failure message names the first
                // view that was missing.
                missingId = R.id.card_details
                ViewBindings.findChildViewById<View>(root, R.id.card_details)?.let { cardDetails ->
                    val card = DetailCardBinding.bind(cardDetails)
                    missingId = R.id.content_view
                    (ViewBindings.findChildViewById(root, R.id.content_view) as Space?)?.let {
                        missingId = R.id.toolbar
                        (ViewBindings.findChildViewById(root, R.id.toolbar) as Toolbar?)?.let { toolbar ->
                            missingId = R.id.status_text
                            (ViewBindings.findChildViewById(root, R.id.status_text) as CustomTextView?)?.let { statusText ->
                                missingId = R.id.sub_status_text
                                (ViewBindings.findChildViewById(root, R.id.sub_status_text) as CustomTextView?)?.let {
                                    missingId = R.id.subtitle
                                    (ViewBindings.findChildViewById(root, R.id.subtitle) as CustomTextView?)?.let {
                                        missingId = R.id.title

                                        (ViewBindings.findChildViewById(root, R.id.title) as CustomTextView?)?.let {
                                            // Only root, actionButton, card, toolbar and
                                            // statusText go into the binding; content_view,
                                            // sub_status_text, subtitle and title must exist but
                                            // are not kept.
                                            return PrepaidLockCardBinding(
                                                root as ConstraintLayout,
                                                actionButton,
                                                card,
                                                toolbar,
                                                statusText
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
        // Reached only when a lookup returned null; getResourceName turns the recorded id into its
        // full resource name for the message.
        val name = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $name")
    }

    /**
     * The class holds no state, so one shared instance serves every fragment.
     */
    companion object { val INSTANCE = PrepaidLockCardInflater() }
}
