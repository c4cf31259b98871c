package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.binding.ErrorDialogBinding
import app.ui.BaseViewBindingDialogFragment

/**
 * Attention dialog of BaseDialogActivity.showAttentionDialog / showAttentionDialogWithDefaults: an
 * optional image, a title, a remark and up to two buttons (arguments .args.ARG_TITLE,
 * .args.ARG_DESCRIPTION, .args.ARG_BUTTON_ONE, .args.ARG_BUTTON_TWO, .args.ARG_IMAGE_RESOURCE,
 * .args.ARG_IS_CANCELABLE). A button is shown only when its text is non-empty.
 *
 * The first (action) button dismisses the dialog and runs the listener's menu action
 * ([DismissListener.dismissMenu]), or, for an [ActionCallback] listener (expired activation card),
 * [ActionCallback.openWebsite]. The second button only closes the dialog, except for an
 * [ActionCallback] listener, where it opens the registration step
 * ([ActionCallback.showRegistrationSheet]). The listener hears [DismissListener.onPreShow] when the
 * dialog is built and [DismissListener.onDismiss] whenever it goes away.
 */
class AttentionDialogFragment : BaseViewBindingDialogFragment<ErrorDialogBinding>(ErrorDialogBindingInflater.INFLATER) {

    var listener: DismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val args = arguments ?: Bundle()
        isCancelable = args.getBoolean(ARG_IS_CANCELABLE, true)
        listener?.onPreShow()
        val dialog = AlertDialog.Builder(activity).setView(binding.root).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCanceledOnTouchOutside(isCancelable)
        val title = args.getString(ARG_TITLE)
        binding.title.text = title
        binding.title.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        binding.description.text = args.getString(ARG_DESCRIPTION)
        val image = args.getInt(ARG_IMAGE_RESOURCE)
        if (image > 0) {
            binding.image.setImageResource(image)
        } else {
            binding.image.visibility = View.GONE
        }
        bindButton(binding.button, args.getString(ARG_BUTTON_ONE)) { action ->
            if (action is ActionCallback) action.openWebsite() else action?.dismissMenu()
        }
        bindButton(binding.buttonTwo, args.getString(ARG_BUTTON_TWO)) { action ->
            if (action is ActionCallback) action.showRegistrationSheet()
        }
        binding.closeButton.visibility = if (isCancelable) View.VISIBLE else View.GONE
        binding.closeButton.setOnClickListener { dismiss() }
        return dialog
    }

    /** The button dismisses the dialog, then runs [onClick] with the listener it had. */
    private fun bindButton(button: android.widget.TextView, text: String?, onClick: (DismissListener?) -> Unit) {
        if (TextUtils.isEmpty(text)) {
            button.visibility = View.GONE
        } else {
            button.text = text
            button.visibility = View.VISIBLE
            button.setOnClickListener {
                val action = listener
                dismiss()
                onClick(action)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    companion object {
        private const val ARG_TITLE = ".args.ARG_TITLE"
        private const val ARG_DESCRIPTION = ".args.ARG_DESCRIPTION"
        private const val ARG_BUTTON_ONE = ".args.ARG_BUTTON_ONE"
        private const val ARG_BUTTON_TWO = ".args.ARG_BUTTON_TWO"
        private const val ARG_IMAGE_RESOURCE = ".args.ARG_IMAGE_RESOURCE"
        private const val ARG_IS_CANCELABLE = ".args.ARG_IS_CANCELABLE"
    }
}
