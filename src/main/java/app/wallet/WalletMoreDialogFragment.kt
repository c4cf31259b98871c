/*
 * Shows a bottom sheet of four wallet action buttons and forwards each tap to a listener. onCreate
 * reads the wallet from the fragment arguments first. onViewCreated then uses that wallet's state
 * to show the close button and, for a pre-active wallet, to disable option 3 and close with grey
 * text and new icons. Each tap calls the matching listener method and then dismisses the sheet.
 * The host sets listener, but wallet is overwritten in onCreate, so a value assigned before then
 * does not survive.
 */
package app.wallet

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.base.fragment.BaseBottomSheetFragment
import com.renretia.unified.R
import com.renretia.unified.databinding.VccMoreDialogBinding
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse

class WalletMoreDialogFragment : BaseBottomSheetFragment<VccMoreDialogBinding>(VccMoreDialogBinding::inflate, true), View.OnClickListener {

  var listener: WalletMoreListener? = null

  var wallet: ViewWalletReponse? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.option3Button.setOnClickListener(this)
    binding.option1Button.setOnClickListener(this)
    binding.option2Button.setOnClickListener(this)
    binding.closeButton.setOnClickListener(this)

    // A null wallet gives false here, so the close button keeps the visibility set in the layout
    // unless the pre-active branch below shows it.
    if (wallet?.isNotSuspended() == true) {
      binding.closeButton.visibility = View.VISIBLE
    }

    if (wallet?.isPreActive() == true) { // disable option 3 and close while the wallet is pre-active
      binding.closeButton.visibility = View.VISIBLE

      binding.option3Button.isEnabled = false
      binding.option3Button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_green, 0, 0, 0)
      // context is null once the fragment is detached; the grey text is then skipped, but the
      // button stays disabled.
      context?.let {
        binding.option3Button.setTextColor(ContextCompat.getColor(it, R.color.colorDarkGray))
      }

      binding.closeButton.isEnabled = false
      binding.closeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error, 0, 0, 0)
      context?.let {
        binding.closeButton.setTextColor(ContextCompat.getColor(it, R.color.colorDarkGray))
      }

      binding.option2Button.setOnClickListener(this)
      binding.option1Button.setOnClickListener(this)
    }
  }

  /**
   * A null view or an unlisted id does nothing; with no listener set, a known button still
   * dismisses the sheet.
   */
  override fun onClick(v: View?) {
    // Handle onClick listeners.
    when (v?.id) {
      R.id.option3Button -> {
        listener?.onOption3Clicked()
        dismiss()
      }
      R.id.option1Button -> {
        listener?.onOption1Clicked()
        dismiss()
      }
      R.id.option2Button -> {
        listener?.onOption2Clicked()
        dismiss()
      }
      R.id.closeButton -> {
        listener?.onCloseClicked()
        dismiss()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // With no arguments or no entry under this key, wallet becomes null and every state check
    // above reads false.
    this.wallet = arguments?.getParcelable(".args.ARG_DATA")
  }

  companion object {
    /** The action codes the sheet hands its listener (WalletMoreListener.onAction). */
    const val ACTION_ONBOARDING_GUIDE = 0
    const val TRANSACTION_HISTORY = 1
    const val VEHICLE_DETAILS = 2
    /** Reloads the wallet; no button of the sheet sends it. */
    const val VIEW_WALLET = 3
    const val LOGOUT = 4
  }
}
