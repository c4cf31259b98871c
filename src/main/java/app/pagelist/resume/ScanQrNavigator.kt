/*
 * Answers the three dialog actions for the scan screen. Confirm opens the prepaid page with this
 * screen as the next action, cancel leaves the screen, and close restarts scanning.
 */
package app.pagelist.resume

import app.ui.BaseFragment
import dialogs.DialogActions
import integration.AppHelpers

class ScanQrNavigator(
    private val fragment: ScanQRFragment
) : DialogActions {

    override fun onConfirm() {
        val presenter = fragment.presenter ?: return
        // Throws if onCreate found no card data in the arguments.
        val npcHomeResponse = fragment.shareInformation.npcHomeResponse!!
        val nextAction = BaseFragment.NavigationAction.SHOW_SCAN_QR.toString()
        val dispatcher = presenter.dispatcher ?: return
        val target = dispatcher.target as ScanQRFragment
        target.replaceFragment(
            target.parentFragmentManager,
            2131296700,
            AppHelpers.newPrepaidFragment(
                2131296700,
                npcHomeResponse,
                nextAction,
                null,
                4
            ),
            false
        )
    }

    override fun onCancel() {
        fragment.viewModel.loadingState.value = BaseFragment.NavigationAction.SHOW_SCAN_CARD_SETTINGS.toString()

        // Cleared so a later onViewCreated does not resubmit the stored code.
        fragment.viewModel.errorState.value = null
        fragment.popBackStack()
    }

    override fun close() {
        // Rebinds the camera and restarts the one-minute timer.
        fragment.startCamera()
    }
}
