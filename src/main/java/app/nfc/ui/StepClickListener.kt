package app.nfc.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * Click handler of the no-card sheet (NfcStepDialog, shown when a scan found no card); [index] is
 * the button's slot: 0 and 4 (the purse and the prepaid-card layout) open the card-tapping tips,
 * 1 and 3 close the sheet and reopen the scan dialog, 2 closes the sheet and leaves the process
 * screen. The process screen is the first value of the sheet's listener (SchemaMigrationHandler
 * kind 28, built by purse.CardReadFailureHandler).
 */
internal class StepClickListener(
    private val dialog: NfcStepDialog,
    private val index: Int,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val processFragment = dialog.listener?.first as CompleteProcessFragment? ?: return
        when (index) {
            0, 4 -> {
                // The tips dialog is built once per process screen and not shown twice.
                if (processFragment.dialogFragment == null) {
                    processFragment.dialogFragment =
                        NfcTipsParentDialogFragment(processFragment.processType == CompleteProcessFragment.ProcessType.NPC)
                            .apply { arguments = Bundle() }
                }
                processFragment.dialogFragment?.also {
                    if (!it.isDialogShowing()) {
                        it.show(processFragment.requireActivity().supportFragmentManager, NfcTipsParentDialogFragment::class.java.simpleName)
                    }
                }
            }
            1, 3 -> {
                dialog.dismiss()
                // As the unable-detect sheet's close: the scan dialog comes back once this sheet is gone.
                Handler(Looper.getMainLooper()).postDelayed({ processFragment.showNfcScanDialog(false) }, 200L)
            }
            else -> {
                dialog.dismiss()
                processFragment.popBackStack()
            }
        }
    }
}
