/*
 * Shows the start-tour prompt as an AlertDialog around the inflated binding, with a transparent
 * window sized to wrap its content. The close, OK and skip controls all dismiss the dialog; OK and
 * skip then notify the listener with the dialog. The listener is dropped with the view.
 */
package ui.tour

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import app.ui.BaseViewBindingDialogFragment
import app.binding.S2pStartTourDialogBinding
import callbacks.StartTourListener
import com.renretia.unified.nets.setDebouncedClickListener

class StartTourDialog: BaseViewBindingDialogFragment<S2pStartTourDialogBinding>(TourDialogBindingInflater){
    var listener: StartTourListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base dialog is discarded; only the AlertDialog built here is returned.
        super.onCreateDialog(savedInstanceState)
        val builder = AlertDialog.Builder(activity)
            .setView(binding.root).create()
        // With a transparent window, only the layout itself is drawn around the content.
        builder?.window?.setBackgroundDrawable( ColorDrawable(Color.TRANSPARENT))

        builder?.window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        binding.ivClose.setDebouncedClickListener {
            dismiss()
        }
        binding.btnOk.setDebouncedClickListener {
            dismiss()
            listener?.onAddViBtnClicked(dialog)
        }
        binding.tvSkip.setDebouncedClickListener {
            dismiss()
            listener?.onSkipBtnClicked(dialog)
        }
        return builder
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the listener keeps the dialog from holding on to its caller; a later click
        // notifies no one.
        listener = null
    }

}
