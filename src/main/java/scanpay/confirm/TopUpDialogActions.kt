package scanpay.confirm

import app.ui.BaseFragment
import dialogs.DialogActions
import integration.AppHelpers as NpcPrepaidFragmentFactory

/**
 * Insufficient-balance dialog of the scan-to-pay confirm screen: "top up" opens the prepaid card's
 * top-up with SHOW_SCAN_QR as next action (the QR code carried over); cancel leaves the screen.
 */
class TopUpDialogActions(private val fragment: Scan2PayConfirmFragment) : DialogActions {

    override fun onConfirm() {
        val info = fragment.shareInformation ?: return
        val card = info.npcHomeResponse ?: return
        val holder = fragment.presenter.fragmentHolder?.fragment ?: return
        holder.openFragment(
            holder.parentFragmentManager,
            2131296700,
            NpcPrepaidFragmentFactory.newPrepaidFragment(2131296700, card, BaseFragment.NavigationAction.SHOW_SCAN_QR.toString(), info.qrCode, 4)
        )
    }

    override fun onCancel() {
        fragment.popBackStack()
    }

    override fun close() {}
}
