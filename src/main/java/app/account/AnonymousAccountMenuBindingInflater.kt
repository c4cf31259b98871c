/*
 * Inflates the anonymous account menu layout and builds its binding, checking that every required
 * child view exists. The views are looked up in a fixed order while id tracks the one being
 * checked, so the first missing view is the one named in the thrown exception. The title, version,
 * welcome and sign-in texts must be present but are not kept in the binding.
 */
package app.account

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView
import databinding.FragmentAccountMenuAnonymousBinding

object AnonymousAccountMenuBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, FragmentAccountMenuAnonymousBinding>
{
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAccountMenuAnonymousBinding {
        // Inflated with attach set to false and added by hand below, so the returned root is
        // always the inflated view rather than the parent; a true attachToParent needs a non-null
        // parent.
        val view = inflater.inflate(R.layout.fragment_account_menu_anonymous, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        // id starts at the first required view and is moved forward just before each lookup. For
        // example, if layout_feedback and layout_card exist but layout_contact_support does not,
        // id holds layout_contact_support when the lookups stop.
        var id: Int = R.id.layout_feedback
        val layoutFeedback = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_feedback)
        if (layoutFeedback != null) {
            id = R.id.layout_card
            val layoutCard = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_card)
            if (layoutCard != null) {
                id = R.id.layout_contact_support
                val layoutContactSupport = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_contact_support)
                if (layoutContactSupport != null) {
                    id = R.id.layout_terms
                    val layoutTerms = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_terms)
                    if (layoutTerms != null) {
                        id = R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                        if (toolbar != null) {
                            id = R.id.text_account_title
                            if (ViewBindings.findChildViewById<CustomTextView>(view, R.id.text_account_title) != null) {
                                id = R.id.text_privacy
                                val textPrivacy = ViewBindings.findChildViewById<CustomTextView>(view, R.id.text_privacy)
                                if (textPrivacy != null) {
                                    id = R.id.text_faq
                                    val textFaq = ViewBindings.findChildViewById<CustomTextView>(view, R.id.text_faq)
                                    if (textFaq != null) {
                                        id = R.id.text_version
                                        if (ViewBindings.findChildViewById<CustomTextView>(view, R.id.text_version) != null) {
                                            id = R.id.text_welcome
                                            if (ViewBindings.findChildViewById<CustomTextView>(view, R.id.text_welcome) != null) {
                                                id = R.id.text_sign_in
                                                if (ViewBindings.findChildViewById<CustomTextView>(view, R.id.text_sign_in) != null) {
                                                    // The root is cast to RelativeLayout, so the
                                                    // layout's top element must be one.
                                                    return FragmentAccountMenuAnonymousBinding(
                                                        view as RelativeLayout,
                                                        layoutFeedback,
                                                        layoutCard,
                                                        layoutContactSupport,
                                                        layoutTerms,
                                                        toolbar,
                                                        textPrivacy,
                                                        textFaq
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
        // Reached only when a lookup returns null; the message carries the resource name of the id
        // that failed.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
