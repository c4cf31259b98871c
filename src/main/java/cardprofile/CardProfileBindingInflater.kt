/*
 * Builds the card profile view binding. It inflates the layout without attaching it, adds the root
 * to the parent only when asked, then looks up the toolbar, expiry text and number text in that
 * order. The first lookup that returns null decides which resource name goes into the thrown
 * exception, so only one missing view is reported even when several are absent.
 */
package cardprofile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView
import databinding.FragmentCardProfileBinding

/**
 * Inflates the card profile layout and binds its views, failing when a required view is missing.
 */
class CardProfileBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentCardProfileBinding {

    override fun invoke(
        t: LayoutInflater,
        r: ViewGroup?,
        u: Boolean
    ): FragmentCardProfileBinding {
        // Passing false here makes inflate return the layout's own root, and the optional attach
        // is then done by hand below.
        val root: View = t.inflate(R.layout.fragment_card_profile, r, false)
        if (u) { // attach to root
            // The !! throws when u is true but r is null, so a parent is required whenever
            // attaching is requested.
            r!!.addView(root)
        }
        // missingId is moved forward before each lookup. For example, if the toolbar is found but
        // card_expiry is not, missingId stays at card_expiry and the exception names that view.
        var missingId = R.id.toolbar
        val toolbar = ViewBindings.findChildViewById<Toolbar>(root, R.id.toolbar)
        if (toolbar != null) {
            missingId = R.id.card_expiry
            val cardExpiry = ViewBindings.findChildViewById<CustomTextView>(root, R.id.card_expiry)
            if (cardExpiry != null) {
                missingId = R.id.card_number
                val cardNumber = ViewBindings.findChildViewById<CustomTextView>(root, R.id.card_number)
                if (cardNumber != null) {
                    // The cast needs the layout root to be a NestedScrollView; any other root type
                    // throws ClassCastException instead of the missing-view error.
                    return FragmentCardProfileBinding(root as NestedScrollView, toolbar, cardExpiry, cardNumber)
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        val INFLATER = CardProfileBindingInflater()
    }
}
