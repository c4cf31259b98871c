/*
 * Promotional dialog built as a non-cancelable AlertDialog around a view binding. onCreate keeps
 * the description from the arguments. onCreateDialog places the bound layout in the dialog, makes
 * the window transparent and sized to its content, fills in the description and wires the three
 * clickable views.
 */
package promotion

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import app.binding.PrepaidAtuPromotionBinding
import marketing.ui.DismissClickListener
import app.ui.BaseViewBindingDialogFragment

class PrepaidAtuPromotionDialog : BaseViewBindingDialogFragment<PrepaidAtuPromotionBinding>(PrepaidAtuPromotionInflater) {
	var presenter : PrepaidAtuPromotionListener? = null
	var description : String = ""



	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		getArguments()?.getString(".args.ARG_TITLE")
		description = getArguments()?.getString(".args.ARG_DESCRIPTION") ?: ""
		getArguments()?.getInt(".args.ARG_ICON")
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		super.onCreateDialog(savedInstanceState)


		// Back presses and outside touches do not dismiss the dialog; only code can close it.
		setCancelable(false)
		val builder = AlertDialog.Builder(getActivity())
		// The binding must already exist when onCreateDialog runs, or !! throws.
		val dialog = builder.setView(getBinding()!!.root).create()

		// Transparent window background, sized to its content
		dialog?.window?.apply {
			setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			setLayout(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT
			)
		}

		// An empty or missing description leaves whatever text the layout declares.
		if(description.isNotEmpty()) {
			getBinding()!!.descriptionText.text = description
		}

		getBinding()!!.let{
			// The close view gets a listener that holds the dialog itself; the other two get this
			// fragment and a mode number.
			it.closeButton.setOnClickListener(DismissClickListener(dialog,3) )
			it.actionButton.setOnClickListener ( PrepaidAtuPromotionClickListener(this,0)   )
			it.secondaryActionText.setOnClickListener (  PrepaidAtuPromotionClickListener(this,1) )

		}




		return dialog!!
	}


}
