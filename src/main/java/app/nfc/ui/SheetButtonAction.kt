/*
 * Click handler for NfcUnableDetectBottomSheet buttons, chosen by action code. Code 0 opens the
 * tips dialog on the host's process fragment; any other code closes the sheet and reopens the scan
 * dialog. Both paths reach the process fragment only through nfcHost, so a null host skips that
 * work.
 */
package app.nfc.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

internal class SheetButtonAction(
    /** Owning [NfcUnableDetectBottomSheet]. */
    private val fragment: NfcUnableDetectBottomSheet,
    private val action: Int,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (action) {
            0 -> {
                // show help dialog
                fragment.nfcHost?.also {
                    it.processFragment.apply {
                        // The tips dialog is created once and kept on the process fragment, so
                        // repeated clicks reuse it and its page.
                        if (dialogFragment == null) {
                            dialogFragment =
                                NfcTipsParentDialogFragment(processType == CompleteProcessFragment.ProcessType.NPC)
                                    .apply { arguments = Bundle() }
                        }

                        // Alternate between the two tip pages
                        val nextPageIndex =
                            (pageIndex + 1) % 2
                        // Example: pageIndex 0 gives page 1, and 1 gives 0. A pageIndex of -2
                        // yields -1 from Kotlin's remainder and is clamped to 0.
                        val numericPage = nextPageIndex.coerceIn(0..1)
                        dialogFragment?.currentPage = numericPage

                        dialogFragment?.also { dialog ->
                            val fragmentManager = requireActivity().supportFragmentManager
                            if (!dialog.isDialogShowing()) {
                                dialog.show(
                                    fragmentManager,
                                    NfcTipsParentDialogFragment::class.java.simpleName,
                                )
                            }
                        }
                    }
                }
            }

            else -> {
                fragment.nfcHost?.also {
                    val processFragment = it.processFragment
                    // The scan dialog is reopened 200 ms after this sheet is dismissed, using a
                    // reference captured now.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            processFragment.showNfcScanDialog(false)
                        },
                        200L,
                    )
                }
                fragment.dismiss()
            }
        }
    }
}
