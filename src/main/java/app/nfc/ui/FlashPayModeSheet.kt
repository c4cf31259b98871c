/*
 * Bottom sheet shown while waiting for an NFC card scan. It rewords its ready prompt for the given
 * process type and passes clicks and view creation to presenter through onResumeScan.
 * dismissWhenSafe sets a pending flag and dismisses only while the fragment state is not saved,
 * retrying from onResume and onViewStateRestored. presenter is cleared in onDestroy, so later
 * calls through it do nothing.
 */
package app.nfc.ui

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import app.base.fragment.BaseBottomSheetFragment
import app.binding.NfcScanBottomlayoutBinding
import app.camera2.CallbackAdapter

/**
 * @param mode [CompleteProcessFragment.ProcessType] used to adapt the scan prompt text
 */
class FlashPayModeSheet(
    private val mode: CompleteProcessFragment.ProcessType,
) : BaseBottomSheetFragment<NfcScanBottomlayoutBinding>(
    NfcScanBindingFactory,
    false
) {
    var presenter: CallbackAdapter? = null
    /**
     * True while a dismissal is owed but was refused because state was saved or the fragment was
     * being removed.
     */
    private var pendingDismiss = false

    override fun showSafely(fragmentManager: FragmentManager, tag: String) {
        // If the sheet is already visible, showing it again tells the presenter to resume scanning
        // before the base show logic runs.
        if (isDialogShowing()) {
            presenter?.onResumeScan()
        }
        super.showSafely(fragmentManager, tag)
    }

    fun dismissWhenSafe() {
        pendingDismiss = true
        if (isStateSaved || isRemoving) {
            return
        }
        pendingDismiss = false
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter = null
    }

    override fun onResume() {
        super.onResume()
        if (pendingDismiss) {
            dismissWhenSafe()
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // Set the window height to be "wrap_content"
        val window = dialog!!.window
        val layoutParams = window!!.attributes
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = layoutParams
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.btnClose.isEnabled = true

        // Plain substring replacement on the layout text: NPC swaps each occurrence of the shorter
        // brand word, while AUTOPASS changes only the longer two-word phrase, so text without that
        // exact phrase stays unchanged.
        when (mode) {
            CompleteProcessFragment.ProcessType.NPC -> binding!!.tvReady.text =
                binding!!.tvReady.text.toString()
                    .replace("FlashPay", "Prepaid")

            CompleteProcessFragment.ProcessType.AUTOPASS -> binding!!.tvReady.text =
                binding!!.tvReady.text.toString()
                    .replace("NETS FlashPay", "Autopass")

            // Other modes keep the layout's default text
            else -> {}
        }

        binding!!.btnClose.setOnClickListener {
            presenter?.onResumeScan()
        }
        presenter?.onResumeScan()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (pendingDismiss) {
            dismissWhenSafe()
        }
    }
}
