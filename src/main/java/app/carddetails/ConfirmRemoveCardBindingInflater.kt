/*
 * Inflates the remove-card confirmation layout and binds it; the confirm dialogs in
 * CardDetailsClickListener are built with the shared INSTANCE.
 */
package app.carddetails

import android.view.LayoutInflater
import android.view.ViewGroup
import com.renretia.unified.R
import app.binding.ConfirmRemoveCardDialogBinding

class ConfirmRemoveCardBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ConfirmRemoveCardDialogBinding {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): ConfirmRemoveCardDialogBinding {
        // The view is inflated unattached and added only when attachToRoot is true.
        val view = inflater.inflate(R.layout.confirm_remove_card_dialog, container, false)
        if (attachToRoot) container!!.addView(view)
        return ConfirmRemoveCardDialogBinding.bind(view)
    }

    companion object {
        val INSTANCE = ConfirmRemoveCardBindingInflater()
    }
}
