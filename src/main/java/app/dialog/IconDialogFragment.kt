/*
 * Shows a single-button alert dialog with an optional icon and a title that is shown only when
 * non-empty. The message is either the plain argument text or a SpannableString the caller sets.
 * onCreate reads the title, message, button label and icon id from the arguments. styledMessage,
 * linkEnabled and callback are set directly on the instance, so they take effect only if set
 * before onCreateDialog runs. Confirm calls onPositiveClick and then dismisses.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import app.binding.SingleButtonDialogBinding
import app.ui.BaseViewBindingDialogFragment

class IconDialogFragment : BaseViewBindingDialogFragment<SingleButtonDialogBinding>(SingleButtonDialogBindingInflater.INFLATER) {
    
    var callback: IconDialogCallback? = null
    private var confirmText = ""
    private var title = ""
    private var message = ""
    /**
     * When non-null, this replaces the plain message. It is not stored in the arguments, so a
     * recreated fragment falls back to the plain text.
     */
    var styledMessage: SpannableString? = null
    /**
     * Read only when styledMessage is non-null.
     */
    var linkEnabled: Boolean = false
    private var icon: Int? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.title = arguments?.getString(ARG_TITLE) ?: ""
        this.message = arguments?.getString(ARG_MESSAGE) ?: ""
        this.confirmText = arguments?.getString(ARG_CONFIRM) ?: ""
        // When arguments exist, getInt returns 0 for a missing key, so icon is null only when
        // there are no arguments; both cases hide the icon.
        this.icon = arguments?.getInt(ARG_ICON)
    }
    
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        
        val builder = AlertDialog.Builder(activity)
        val layout = binding.root
        val dialog = builder.setView(layout).create()
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Outside touches don't close it, but isCancelable keeps its default, so back still
        // cancels without calling the callback.
        dialog.setCanceledOnTouchOutside(false)
        
        // Example: icon 5 sets that resource and shows it, while 0, a negative id or null sets the
        // icon to GONE.
        if (icon != null) {
            if (icon!! > 0) {
                binding.icon.setImageResource(icon!!)
                binding.icon.visibility = View.VISIBLE
            } else {
                binding.icon.visibility = View.GONE
            }
        } else {
            binding.icon.visibility = View.GONE
        }
        
        if (styledMessage != null) {
            binding.message.text = styledMessage
            if (linkEnabled) {
                // LinkMovementMethod makes ClickableSpans respond to taps, and the transparent
                // highlight hides the colour that would flash over a tapped link.
                binding.message.movementMethod = LinkMovementMethod.getInstance()
                binding.message.highlightColor = Color.TRANSPARENT
            }
        } else {
            binding.message.text = message
        }
        
        binding.title.text = title
        // An empty title leaves the visibility the layout gives it; this branch only ever shows
        // the title.
        if (!TextUtils.isEmpty(title)) {
            binding.title.visibility = View.VISIBLE
        }
        binding.confirmButton.text = confirmText
        binding.confirmButton.setOnClickListener {
            callback?.onPositiveClick()
            dismiss()
        }
        return dialog
    }
    
    companion object {
        private const val ARG_CONFIRM = ".args.textConfirm"
        private const val ARG_MESSAGE = ".args.ARG_DESCRIPTION"
        private const val ARG_TITLE = ".args.ARG_TITLE"
        private const val ARG_ICON = ".args.ARG_ICON"
    }
}
