/*
 * Shows the not-enough-balance dialog. onCreate reads the virtual-card flag from arguments.
 * onCreateDialog then wraps the bound view in a transparent AlertDialog, wires close, confirm and
 * cancel to DialogButtonAction with indices 0, 1 and 2, and hides confirm for virtual cards. Since
 * onCreateDialog reads virtualCard, the flag has to be set in onCreate first. The listener is held
 * until onDestroy clears it.
 */
package dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.binding.InsufficientBalanceBinding
import com.renretia.unified.nets.setDebouncedClickListener
import app.ui.BaseViewBindingDialogFragment
import com.renretia.unified.nets.utils.DiagnosticsLogger

class InsufficientBalanceDialog : BaseViewBindingDialogFragment<InsufficientBalanceBinding>(InsufficientBalanceBindingFactory) {

    /**
     * When true, the confirm button is hidden, and it stays false when there are no arguments.
     */
    var virtualCard = false

    var listener: DialogActions? = null

    /**
     * Returns false before a dialog exists or after it is gone, and otherwise returns its current
     * visibility.
     */
    fun isShowingDialog(): Boolean {
        return if (dialog == null) false else dialog!!.isShowing
    }

    /**
     * A second call while the dialog is visible does nothing, but a created yet hidden dialog is
     * shown again.
     */
    fun showIfNotShowing(fm: FragmentManager, tag: String) {
        DiagnosticsLogger.enabled
        // guarding against multiple dialogs being show
        if (isShowingDialog()) return
        show(fm, tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        virtualCard = arguments?.getBoolean("args.ARGS_VIRTUAL_CARD") ?: false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog returned by super is thrown away, and the AlertDialog built below takes its
        // place.
        super.onCreateDialog(savedInstanceState)
        val builder = AlertDialog.Builder(activity)
        val dialog = builder.setView(binding!!.root).create()
        dialog?.window?.let {
            // The transparent background lets the layout draw its own background, and WRAP_CONTENT
            // sizes the window to the content.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The index picks the action: 0 is close, 1 is confirm and 2 is cancel.
        binding!!.closeIcon.setDebouncedClickListener(DialogButtonAction(this, 0))
        binding!!.confirmButton.setDebouncedClickListener(DialogButtonAction(this, 1))
        binding!!.cancelButton.setDebouncedClickListener(DialogButtonAction(this, 2))

        if (virtualCard) {
            // GONE removes the button from layout entirely, so the remaining views take up its
            // space.
            binding!!.confirmButton.visibility = View.GONE
        }
        return dialog!!
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }
}
