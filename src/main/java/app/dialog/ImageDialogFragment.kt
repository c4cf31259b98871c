/*
 * Shows a non-cancelable dialog with a title, a description, an optional image and up to two
 * buttons. newInstance stores the settings as arguments and onCreate reads them back. An empty
 * label hides its button. The first button calls onConfirm and the second calls onCancel, each
 * before dismissing, while the close button only dismisses. Back presses are consumed, and
 * onDestroyView drops the listener.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import app.binding.ErrorDialogBinding
import app.ui.BaseViewBindingDialogFragment

class ImageDialogFragment : BaseViewBindingDialogFragment<ErrorDialogBinding>(ErrorDialogBindingInflater.INFLATER) {
    
    /**
     * The host sets this after newInstance. It is not in the arguments, so it is lost on
     * recreation, and onDestroyView sets it to null.
     */
    var listener: ConfirmListener? = null
    private var imageResource = 0
    private var title = ""
    private var description = ""
    private var buttonTitle = ""
    private var buttonTwoText = ""
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString(ARG_TITLE) ?: ""
        description = arguments?.getString(ARG_DESCRIPTION) ?: ""
        buttonTitle = arguments?.getString(ARG_BUTTON_TITLE) ?: ""
        // 0 means no image. Only a positive id is applied; otherwise the layout's own image stays.
        imageResource = arguments?.getInt(ARG_IMAGE_RESOURCE) ?: 0
        buttonTwoText = arguments?.getString(ARG_BUTTON_TWO) ?: ""
    }
    
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        // Disables cancelling by back or outside touch.
        isCancelable = false
        val builder = AlertDialog.Builder(activity)
        val layout = binding.root
        val dialog = builder.setView(layout).create()
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Consumes KEYCODE_BACK and passes every other key on.
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@OnKeyListener true
            }
            false
        })
        // An empty label hides the button and never attaches a click listener, so onConfirm cannot
        // fire.
        if (TextUtils.isEmpty(buttonTitle)) {
            binding.button.visibility = View.GONE
        } else {
            binding.button.text = buttonTitle
            binding.button.visibility = View.VISIBLE
            binding.button.setOnClickListener {
                listener?.onConfirm()
                // The listener runs before dismiss is requested.
                dialog.dismiss()
            }
        }
        // A non-empty title shows the view; an empty one collapses it with GONE.
        if (!TextUtils.isEmpty(title)) {
            binding.title.visibility = View.VISIBLE
        } else {
            binding.title.visibility = View.GONE
        }
        binding.closeButton.setOnClickListener {
            // Dismisses without calling any listener method, so the host gets no callback for a
            // close.
            dialog.dismiss()
        }
        binding.title.text = title
        binding.description.text = description
        if (imageResource > 0) {
            binding.image.setImageResource(imageResource)
        }
        // Same rule as the first button: empty hides it, and a label attaches onCancel.
        if (TextUtils.isEmpty(buttonTwoText)) {
            binding.buttonTwo.visibility = View.GONE
        } else {
            binding.buttonTwo.text = buttonTwoText
            binding.buttonTwo.visibility = View.VISIBLE
            binding.buttonTwo.setOnClickListener {
                listener?.onCancel()
                dialog.dismiss()
            }
        }
        return dialog
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the listener here stops the fragment from holding the host after the view is
        // gone.
        listener = null
    }
    
    companion object {
        private const val ARG_TITLE = ".args.ARG_TITLE"
        private const val ARG_DESCRIPTION = ".args.ARG_DESCRIPTION"
        private const val ARG_BUTTON_TITLE = ".args.ARG_BUTTON_TITLE"
        private const val ARG_BUTTON_TWO = ".args.ARG_BUTTON_TWO"
        private const val ARG_IMAGE_RESOURCE = ".args.ARG_IMAGE_RESOURCE"

        /** The dialog with its arguments (modules.base.BaseActivity's ErrorDialog.newInstance). */
        @JvmStatic
        fun newInstance(title: String, description: String, buttonTitle: String, imageResource: Int, buttonTwo: String) =
            ImageDialogFragment().apply {
                // All five values go into the arguments so they survive recreation. Pass "" for a
                // label to hide that button and 0 for no image.
                arguments = android.os.Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_DESCRIPTION, description)
                    putString(ARG_BUTTON_TITLE, buttonTitle)
                    putInt(ARG_IMAGE_RESOURCE, imageResource)
                    putString(ARG_BUTTON_TWO, buttonTwo)
                }
            }
    }
}
