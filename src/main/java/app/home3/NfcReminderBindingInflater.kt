/*
 * Builds the NFC reminder sheet's view binding as a plain function value that the bottom sheet
 * base class calls. The layout is always inflated unattached and added to the parent by hand only
 * when attachToParent is true. Five child views are looked up in a fixed order, and all must
 * exist. Only the root, both buttons and the description text go into the binding. When any lookup
 * fails, a NullPointerException names the first id that was not found.
 */
package app.home3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.renretia.unified.databinding.NfcPendingReminderBottomsheetBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

/**
 * Inflates the NFC pending reminder bottom sheet and binds its views.
 */
class NfcReminderBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> NfcPendingReminderBottomsheetBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NfcPendingReminderBottomsheetBinding {
        val view = inflater.inflate(2131493169, parent, false)
        // A null parent with attachToParent set to true throws here.
        if (attachToParent) parent!!.addView(view)
        // id tracks the view being looked up, so the error names the first missing one
        var id = 2131296388
        val firstButton = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131296388) as CustomButton?
        if (firstButton != null) {
            id = 2131296468
            val secondButton = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131296468) as CustomButton?
            if (secondButton != null) {
                id = 2131297108
                // This view is required, but it is not kept in the binding.
                if ((androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131297108) as View?) != null) {
                    id = 2131297405
                    val descriptionText = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131297405) as CustomTextView?
                    if (descriptionText != null) {
                        id = 2131297618
                        // This last text view is also required but not stored; finding it
                        // completes the binding.
                        if ((androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131297618) as CustomTextView?) != null) {
                            return NfcPendingReminderBottomsheetBinding(
                                view as LinearLayoutCompat, firstButton, secondButton, descriptionText
                            )
                        }
                    }
                }
            }
        }
        // Because id is updated before each lookup, it holds the id that failed. For example, if
        // both buttons are found but the third lookup fails, the message names that id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The inflater keeps no state, so one shared instance serves every sheet.
     */
    companion object {
        @JvmField
        val BINDING_INFLATER = NfcReminderBindingInflater()
    }
}
