/*
 * Shows a bottom sheet built from NfcPoorConnectionInflater and wires its two buttons to
 * DialogDismissAction with kinds 0 and 1. The callback is never set in this class, so whoever
 * shows the sheet has to assign it.
 */
package app.purse.recharge

import app.nets.callback.CallbackAdapter
import android.os.Bundle
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import app.binding.NfcPoorConnectionBottomlayoutBinding
import com.renretia.unified.nets.setDebouncedClickListener

class NfcPoorConnectionBottomSheet : BaseBottomSheetFragment<NfcPoorConnectionBottomlayoutBinding>(
    NfcPoorConnectionInflater,
    true
) {

    var callback: CallbackAdapter? = null

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the callback after super.onDestroy means the destroyed sheet no longer holds a
        // reference to it.
        callback = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Confirm only dismisses the sheet; cancel also leaves the recharge screen (callback's target).
        binding.confirmButton.setDebouncedClickListener(DialogDismissAction(this, 0))
        binding.cancelButton.setDebouncedClickListener(DialogDismissAction(this, 1))
    }
}
