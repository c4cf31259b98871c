/*
 * Bottom-sheet dialog built from the confirm-delete layout. It gives its cancel and OK buttons
 * each a ConfirmDeleteClickListener, with codes 0 and 1, and clears its NotificationDetailView
 * listener once destroyed so the reference is not held.
 */
package app.notification

import android.os.Bundle
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import app.binding.ConfirmDeleteNotificationDialogBinding

class ConfirmDeleteNotificationDialogFragment(var listener: NotificationDetailView?) :
    BaseBottomSheetFragment<ConfirmDeleteNotificationDialogBinding>(ConfirmDeleteNotificationDialogInflater.INFLATER, true) {

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnCancel.setOnClickListener(ConfirmDeleteClickListener(this, 0))
        binding.btnOk.setOnClickListener(ConfirmDeleteClickListener(this, 1))
    }
}
