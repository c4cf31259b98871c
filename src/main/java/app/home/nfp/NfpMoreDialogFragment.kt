/*
 * Shows a bottom sheet of six card actions. Each tap forwards to the callback and then dismisses
 * the sheet. The sheet is built through NfpMoreDialogBindingInflater. onViewCreated registers this
 * fragment as the click listener for all six views, so onClick routes by view ID. The caller sets
 * callback before showing the sheet, and onDismiss clears it after notifying it.
 */
package app.home.nfp

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import app.binding.NfpMoreDialogBinding
import com.renretia.unified.R

class NfpMoreDialogFragment : BaseBottomSheetFragment<NfpMoreDialogBinding>(NfpMoreDialogBindingInflater, true), View.OnClickListener {

    /**
     * When this is null, taps only dismiss the sheet and nothing is notified.
     */
    var callback: NfpMoreListener? = null

    /** True while the sheet's dialog is on screen (the purse detail screen then skips a second show). */
    val dialogShowing: Boolean get() = isDialogShowing()

    /**
     * Each matched ID calls the callback first and then dismisses. Any other ID, or a null view,
     * does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.label1 -> {
                callback?.onActivateClick()
                dismiss()
            }
            R.id.link3 -> {
                callback?.onTopUpLocationsClick()
                dismiss()
            }
            R.id.link1 -> {
                callback?.onTermsClick()
                dismiss()
            }
            R.id.link2 -> {
                callback?.onFaqClick()
                dismiss()
            }
            R.id.label2 -> {
                callback?.onShieldRegistrationClick()
                dismiss()
            }
            R.id.menu -> {
                callback?.onCardProfileClick()
                dismiss()
            }
        }
    }

    /**
     * The callback hears onDismiss before it is cleared. A reused instance then has no callback
     * until the caller sets one again, which NfpViewHolder does before every show.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onDismiss()
        callback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The menu view is made visible each time the view is created, before its listener is
        // attached.
        binding.menu.visibility = View.VISIBLE
        binding.menu.setOnClickListener(this)
        binding.label1.setOnClickListener(this)
        binding.link3.setOnClickListener(this)
        binding.link1.setOnClickListener(this)
        binding.link2.setOnClickListener(this)
        binding.label2.setOnClickListener(this)
    }
}
