/*
 * Shows a non-cancelable alert dialog around a view-binding layout, with an optional formatted
 * error code and a description taken from the arguments. onCreate must read the arguments before
 * onCreateDialog binds them. The confirm and close buttons each dismiss and then call the
 * listener's onDismiss, and the back key is consumed.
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
import app.binding.NfpErrorDialogBinding
import app.ui.BaseViewBindingDialogFragment
import com.renretia.unified.R

class ErrorCodeDialogFragment : BaseViewBindingDialogFragment<NfpErrorDialogBinding>(NfpErrorDialogBindingInflater.INFLATER) {
    
    /**
     * When this is null or empty, the error code line is hidden.
     */
    private var errorCode: String? = null
    private var description: String? = null
    var listener: ErrorCodeDialogListener? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            description = this.getString(ARG_DESCRIPTION)
            errorCode = this.getString(ARG_ERROR_CODE)
        }
    }
    
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog returned by super is not used; only the AlertDialog built below is returned.
        super.onCreateDialog(savedInstanceState)
        // Blocks cancelling by back or outside touch, so the two buttons are the only way to close
        // it.
        isCancelable = false
        val builder = AlertDialog.Builder(activity)
        val layout = binding.root
        val dialog = builder.setView(layout).create()
        val window = dialog.window
        // A transparent window background shows the layout's own shape instead of the default
        // dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Returning true for KEYCODE_BACK consumes the event. Every other key returns false and is
        // handled normally.
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@OnKeyListener true
            }
            false
        })
        binding.confirmButton.setOnClickListener {
            dialog.dismiss()
            // onDismiss is called only from these two buttons, after dismiss has been requested.
            listener?.onDismiss()
        }
        // With errorCode "E12", the line shows the text formatted through nfp_error_code. With
        // null or "", it is GONE and takes no space.
        if (!TextUtils.isEmpty(errorCode)) {
            binding.errorCodeText.visibility = View.VISIBLE
            binding.errorCodeText.text = getString(R.string.nfp_error_code, errorCode)
        } else {
            binding.errorCodeText.visibility = View.GONE
        }
        // A null description shows as empty text.
        binding.descriptionText.text = description
        binding.closeButton.setOnClickListener {
            dialog.dismiss()
            listener?.onDismiss()
        }
        return dialog
    }
    
    companion object {
        private const val ARG_ERROR_CODE = ".args.ARG_ERROR_CODE"
        private const val ARG_DESCRIPTION = ".args.ARG_DESCRIPTION"
    }
}
