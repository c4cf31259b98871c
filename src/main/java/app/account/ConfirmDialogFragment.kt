/*
 * A bottom-sheet confirmation whose type picks the behaviour. TYPE_FEEDBACK sets the title and
 * button texts from resource ids in the arguments, and either button just dismisses. Any other
 * type treats the view as a remove-card dialog: argument strings replace its texts when present,
 * and OK runs the dialog action. The binding inflater passed in must produce the binding class the
 * type expects, since the binding is cast to it.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.base.fragment.BaseBottomSheetFragment as BaseDialogFragment
import app.binding.ConfirmRemoveCardDialogBinding
import databinding.FeedbackConfirmDialogBinding

class ConfirmDialogFragment(
    bindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, ViewBinding>,
    themeBackground: Boolean,
    val type: Int
) : BaseDialogFragment<ViewBinding>(
    bindingInflater,
    themeBackground
) {
    /**
     * For the remove-card type, a Function0 run when OK is tapped; any other value is ignored by
     * the safe cast.
     */
    var dialog: Any? = null

    /** The choice listener (DialogCallback) that DialogButtonListener calls after dismissing. */
    @JvmField
    var callback: Any? = null

    override fun onDestroy() {
        // Only the remove-card type clears dialog, after the base teardown.
        when (type) {
            TYPE_REMOVE_CARD -> {
                super.onDestroy()
                dialog = null
            }

            else -> super.onDestroy()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        when (type) {
            TYPE_FEEDBACK -> {
                super.onViewCreated(view, savedInstanceState)
                // Without arguments the layout's texts remain; each value is read as a string
                // resource id, defaulting to 0 when its key is absent.
                val bundle = arguments
                if (bundle != null) {
                    val binder = binding as FeedbackConfirmDialogBinding
                    binder.title.setText(bundle.getInt("args.ARG_TITLE", 0))
                    binder.buttonOk.setText(bundle.getInt("args.ARG_TEXT_POSITIVE", 0))
                    binder.buttonCancel.setText(bundle.getInt("args.ARG_TEXT_NEGATIVE", 0))
                }

                val binder = binding as FeedbackConfirmDialogBinding
                binder.buttonOk.setOnClickListener { dismiss() }
                binder.buttonCancel.setOnClickListener { dismiss() }
            }

            else -> {
                super.onViewCreated(view, savedInstanceState)
                val binder = binding as ConfirmRemoveCardDialogBinding
                // The texts given in the arguments replace the layout's remove-card words.
                arguments?.getString(".args.message")?.let { binder.title.text = it }
                arguments?.getString(".args.textConfirm")?.let { binder.buttonOk.text = it }
                arguments?.getString(".args.textCancel")?.let { binder.buttonCancel.text = it }
                // The action runs before dismiss, while the dialog is still attached.
                binder.buttonOk.setOnClickListener {
                    (dialog as? Function0<*>)?.invoke()
                    dismiss()
                }
                binder.buttonCancel.setOnClickListener { dismiss() }
            }
        }
    }

    companion object {
        const val TYPE_FEEDBACK: Int = 0
        const val TYPE_REMOVE_CARD: Int = 1
    }
}
