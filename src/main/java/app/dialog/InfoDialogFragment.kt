/*
 * Shows an information dialog with one button that cannot be cancelled. newInstance stores the
 * title and description in the arguments, and onCreate copies them into fields. onCreateDialog
 * builds an AlertDialog around the binding's root and wires the OK button to dismiss the dialog
 * and then notify listener, which the caller sets on the instance.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.binding.SingleButtonDialogBinding
import app.ui.BaseViewBindingDialogFragment

/**
 * Information dialog with a title, a description (arguments .args.ARG_TITLE /
 * .args.ARG_DESCRIPTION) and one OK button: the button dismisses it and then calls
 * listener.onAction(). BaseFragment.showSuccessDialog and the payment screens show it.
 */
class InfoDialogFragment : BaseViewBindingDialogFragment<SingleButtonDialogBinding>(SingleButtonDialogBindingInflater.INFLATER) {

    var listener: ActionDialogController? = null
    private var title: String? = null
    private var description: String? = null

    /** Lambda form of the listener (callers write InfoDialogFragment.OnInfoDialogListener { ... }). */
    fun interface OnInfoDialogListener : ActionDialogController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave both fields null, and a null or empty title hides the title view
        // in onCreateDialog.
        title = arguments?.getString(ARG_TITLE)
        description = arguments?.getString(ARG_DESCRIPTION)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        // With cancelling turned off, back presses and outside taps do nothing, so the OK button
        // is the only way this code closes the dialog and onNoop is not called from here.
        isCancelable = false
        val dialog = AlertDialog.Builder(activity).setView(binding.root).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.icon.visibility = View.GONE
        binding.title.text = title
        binding.title.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        binding.message.text = description
        binding.confirmButton.setText(android.R.string.ok)
        // The dialog is dismissed first and onAction runs after it; with no listener the button
        // only closes the dialog.
        binding.confirmButton.setOnClickListener {
            dismiss()
            listener?.onAction()
        }
        return dialog
    }

    companion object {
        private const val ARG_TITLE = ".args.ARG_TITLE"
        private const val ARG_DESCRIPTION = ".args.ARG_DESCRIPTION"

        /** The dialog with its arguments (modules.base.BaseActivity's SuccessDialog.newInstance). */
        @JvmStatic
        fun newInstance(title: String?, description: String?) = InfoDialogFragment().apply {
            arguments = android.os.Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_DESCRIPTION, description)
            }
        }
    }
}
