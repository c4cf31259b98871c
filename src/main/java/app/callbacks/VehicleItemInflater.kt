/*
 * Builds a CardHolderBinding for one vehicle row from the card_holder layout, checking that each
 * required child view exists.
 */
package app.callbacks

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.binding.CardHolderBinding
import androidx.viewbinding.ViewBindings
import android.view.View
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView

object VehicleItemInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> CardHolderBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): CardHolderBinding {
        // Inflated unattached and added by hand when attachToParent is true, which then requires a
        // non-null parent.
        val view = inflater.inflate(R.layout.card_holder, parent, false)
        if (attachToParent) parent!!.addView(view)
        // Starts as the first ID checked, so a missing logo is reported without another
        // assignment.
        var missingId = R.id.logo
        val iv = ViewBindings.findChildViewById<View>(view, R.id.logo) as ImageView?
        if (iv != null) {
            // The layout root must be a RelativeLayout, or this cast throws.
            val root = view as RelativeLayout
            val st = ViewBindings.findChildViewById<View>(view, R.id.subtitle_text) as CustomTextView?
            if (st != null) {
                val tt = ViewBindings.findChildViewById<View>(view, R.id.title_text) as CustomTextView?
                if (tt != null) {
                    return CardHolderBinding(root, iv, st, tt)
                }
                missingId = R.id.title_text
            } else {
                missingId = R.id.subtitle_text
            }
        }
        // Children are checked in the order logo, subtitle, title, and the exception names the
        // first missing one by resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
