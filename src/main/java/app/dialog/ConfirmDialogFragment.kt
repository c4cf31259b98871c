/*
 * Shows a bottom sheet with a message and two labelled buttons. onCreate reads the three texts
 * from the arguments and onViewCreated binds them to the views, and each button calls the matching
 * listener method before dismissing.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import app.binding.ConfirmDialogBinding

class ConfirmDialogFragment : BaseBottomSheetFragment<ConfirmDialogBinding>(
	ConfirmDialogBindingInflater.INFLATER, true
) {
	
	/**
	 * The host sets this directly and onDestroy clears it, so a recreated fragment starts with no
	 * listener.
	 */
	var listener: ConfirmListener? = null
	private var textConfirm = ""
	private var textCancel = ""
	private var messageText = ""
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// A missing bundle or key leaves the text empty instead of null.
		textConfirm = arguments?.getString(ARG_CONFIRM) ?: ""
		textCancel = arguments?.getString(ARG_CANCEL) ?: ""
		messageText = arguments?.getString(ARG_TEXT) ?: ""
	}
	
	override fun onDestroy() {
		super.onDestroy()
		listener = null
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.message.text = messageText
		binding.confirmButton.text = textConfirm
		binding.confirmButton.setOnClickListener {
			// The listener runs first, while the sheet is still showing; dismiss is requested
			// afterwards.
			listener?.onConfirm()
			dismiss()
		}
		binding.cancelButton.text = textCancel
		binding.cancelButton.setOnClickListener {
			listener?.onCancel()
			dismiss()
		}
	}
	
	companion object {
		private const val ARG_CONFIRM = ".args.textConfirm"
		private const val ARG_CANCEL = ".args.textCancel"
		private const val ARG_TEXT = ".args.message"
	}
}
