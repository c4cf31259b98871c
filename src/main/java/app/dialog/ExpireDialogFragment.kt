/*
 * Shows a non-cancelable alert dialog with a message, a description and one confirm button.
 * onCreate reads all three texts from the arguments before onCreateDialog binds them to the views.
 * The confirm button only dismisses and notifies no one.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import app.binding.ExpireDialogBinding
import app.ui.BaseViewBindingDialogFragment

class ExpireDialogFragment : BaseViewBindingDialogFragment<ExpireDialogBinding>(ExpireDialogBindingInflater.INFLATER) {
    
    private var textConfirm = ""
    private var message = ""
    private var description = ""
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key becomes an empty string, so the views never receive null.
        textConfirm = arguments?.getString(ARG_CONFIRM) ?: ""
        message = arguments?.getString(ARG_MESSAGE) ?: ""
        description = arguments?.getString(ARG_DESCRIPTION) ?: ""
    }
    
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog from super is not used; the AlertDialog built below is what the fragment
        // shows.
        super.onCreateDialog(savedInstanceState)
        // Back and outside touches cannot close it, which leaves the confirm button as the only
        // way out.
        isCancelable = false
        
        val builder = AlertDialog.Builder(activity)
        val layout = binding.root
        val dialog = builder.setView(layout).create()
        val window = dialog.window
        // A transparent background lets the layout's own shape replace the default frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        isCancelable = false
        binding.message.text = message
        binding.description.text = description
        binding.confirmButton.text = textConfirm
        binding.confirmButton.setOnClickListener {
            // DialogFragment.dismiss closes the dialog and removes the fragment as well.
            dismiss()
        }
        return dialog
    }
    
    companion object {
        private const val ARG_CONFIRM = ".args.textConfirm"
        private const val ARG_MESSAGE = ".args.message"
        private const val ARG_DESCRIPTION = ".args.description"
    }
}
