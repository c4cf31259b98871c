/*
 * Shows a bottom sheet whose six text views each report one choice to a listener and then close
 * the sheet. Visibility and the close label are adjusted from an NPCHomeResponse read from the
 * fragment arguments in onCreate. onViewCreated wires the clicks, onClick dispatches them, and
 * onDismiss notifies the listener once more before clearing both fields.
 */
package app.npc

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import app.binding.PrepaidMoreDialogBinding
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse

class PrepaidMoreDialogFragment :
    BaseBottomSheetFragment<PrepaidMoreDialogBinding>(PrepaidMoreDialogBindingInflater, true),
    View.OnClickListener {
    /**
     * Set by the caller and cleared in onDismiss, so it must be set again for each showing.
     */
    var listener: PrepaidMoreDialogListener? = null
    var npcHomeResponse: NPCHomeResponse? = null

    /**
     * Each branch calls the listener before dismiss(), while the listener is still set. A null
     * view or any other ID does nothing and leaves the sheet open.
     */
    override fun onClick(v: View?) {
        val valueOf = v?.id
        if (valueOf == 2131297556) {
            listener?.onOption4()
            dismiss()
        } else if (valueOf == 2131297554) {
            listener?.onOption2()
            dismiss()
        } else if (valueOf == 2131297553) {
            listener?.onOption1()
            dismiss()
        } else if (valueOf == 2131297555) {
            listener?.onOption3()
            dismiss()
        } else if (valueOf == 2131297543) {
            listener?.onCancelClicked()
            dismiss()
        } else if (valueOf == 2131297507) {
            listener?.onCloseClicked()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // With no arguments, or no value under this key, the response stays null. onViewCreated
        // then shows every option with the default close label.
        npcHomeResponse = arguments?.getParcelable(".args.ARG_DATA")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
        listener = null
        npcHomeResponse = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.tvOption4.setOnClickListener(this)
        binding!!.tvOption2.setOnClickListener(this)
        binding!!.tvOption1.setOnClickListener(this)
        binding!!.tvOption3.setOnClickListener(this)
        binding!!.tvCancel.setOnClickListener(this)
        binding!!.tvClose.setOnClickListener(this)
        // A digitized card swaps the close view's text and sets a left drawable; the zeros leave
        // the other three sides without a drawable.
        if (npcHomeResponse?.isDigitized == true) {
            binding!!.tvClose.setText(2131822315)
            binding!!.tvClose.setCompoundDrawablesWithIntrinsicBounds(2131230968, 0, 0, 0)
        }
        // This check is independent of the one above. For a virtual card that is also digitized,
        // the close view gets the new text and drawable but is hidden anyway, leaving only
        // tvOption4 visible.
        if (npcHomeResponse?.isVirtualCard == true) {
            binding!!.tvOption2.visibility = View.GONE
            binding!!.tvOption1.visibility = View.GONE
            binding!!.tvOption3.visibility = View.GONE
            binding!!.tvCancel.visibility = View.GONE
            binding!!.tvClose.visibility = View.GONE
        }
    }
}
