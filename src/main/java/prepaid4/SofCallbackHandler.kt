/*
 * Handles screen callbacks for a PrepaidATUConfigFragment. onAddCard either asks for delete
 * confirmation or hides progress and clears the container, and onRelease shows the presenter's
 * selected card and then dismisses progress.
 */
package prepaid4

import app.ui.BaseDialogActivity
import app.base.fragment.ScreenCallbacks
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import app.ui.callbacks.CallbackDispatcher
import app.typeface.util.CommonHelpers
import elmelin.config.view.PrepaidATUConfigFragment

class SofCallbackHandler : ScreenCallbacks {

  /**
   * Must be assigned before any callback runs; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var fragment: PrepaidATUConfigFragment

  override fun onSetupCard() {
  }

  override fun onAddCard() {
    // The delete confirmation is shown only when netsClickOnOtherDevice is set and count is above
    // zero; otherwise progress is hidden and the container is updated with null.
    if (fragment.netsClickOnOtherDevice && fragment.count > 0) {
      DiagnosticsLogger.log("PrepaidATUConfigFragment", "SOF requestConfirmationDelete")
      val activity = fragment.activity
      // A detached fragment has no activity, so no dialog is shown and the progress dialog is left
      // as it is.
      if (activity != null) {
        val title = fragment.getString(2131822018)
        val message = fragment.getString(2131821717)
        BaseDialogActivity.showDialog(
          activity as BaseDialogActivity,
          null,
          title,
          message,
          "Maybe next time",
          CallbackDispatcher(fragment, 13),
          80
        )
      }
    } else {
      fragment.progressDialog?.hide()
      fragment.viewModel?.update(fragment.containerId, null)
    }
  }

  override fun onRelease() {
    // The selection is stored even when null. The card views change only for a non-null
    // CCSOFResponse, and the cast throws for any other non-null type.
    fragment.viewModel?.selectedResponse = fragment.presenter?.getSelectedCard()

    (fragment.viewModel?.selectedResponse as CCSOFResponse?)?.let { card ->
      fragment.binding.cardNumberView.text = CommonHelpers.formatMaskedTitle(card.cardType, card.cardNo)
      fragment.binding.cardIconView.setImageResource(CommonHelpers.paymentIconRes(card.cardType))
    }

    // Dismissed whether or not a card was shown.
    fragment.progressDialog?.dismiss()
  }
}
