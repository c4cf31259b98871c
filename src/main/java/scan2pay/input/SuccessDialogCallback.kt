/*
 * Reacts to the insufficient-balance dialog. Confirm opens the prepaid screen with the card's home
 * response, the SHOW_SCAN_QR next action and the scanned QR code. Cancel opens the card settings
 * sheet instead, and close does nothing.
 */
package scan2pay.input

import dialogs.DialogActions
import integration.AppHelpers as NpcPrepaidFragmentFactory
import app.ui.BaseFragment

class SuccessDialogCallback(
    private val fragment: Scan2PayInputFragment,
) : DialogActions {

    /**
     * Throws if npcHomeResponse is null.
     */
    override fun onConfirm() {
        fragment.shareInformation?.let { info ->
            val npcHomeResponse = info.npcHomeResponse!!

            val nextAction = BaseFragment.NavigationAction.SHOW_SCAN_QR.toString()
            val qrCode = fragment.shareInformation?.qrCode
            val router = fragment.presenter.router
            if (router != null) {
                val target = router.fragment as Scan2PayInputFragment
                // The prepaid screen is placed in the same container id that the factory receives.
                target.openFragment(
                    target.parentFragmentManager,
                    2131296700,
                    NpcPrepaidFragmentFactory.newPrepaidFragment(2131296700, npcHomeResponse, nextAction, qrCode, 4)
                )
            }
        }
    }

    override fun onCancel() {
        fragment.showNpcCardSettingsDialog()
    }

    override fun close() {}

}
