package dispatch

import app.ui.ResponseCallback
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.prepaid.NpcCardInfo
import controller.ConfirmController

/**
 * Card info reply of the scan-to-pay confirm screen (kind 10, the holder's secondaryService): the
 * paying card's ending and balance are stored in the share information and shown, with the balance
 * left after the payment.
 */
class CardInfoDispatch(private val presenter: ConfirmController, private val kind: Int) : ResponseCallback {

    override fun onSuccess(obj: Any?) {
        val fragment = presenter.fragment ?: return
        fragment.hideLoading()
        val cardInfo = obj as NpcCardInfo? ?: return
        val info = fragment.shareInformation ?: return
        val balance = cardInfo.balance ?: 0L
        info.cardBalance = balance
        cardInfo.maskedNPC?.takeIf { it.length >= 4 }?.let { info.cardEnding = it.takeLast(4) }
        if (fragment.view == null) return
        fragment.binding.cardEndingText.text = fragment.getString(R.string.s2p_card_ending, info.cardEnding)
        fragment.binding.cardBalanceText.text = fragment.formatCardBalance(balance)
        fragment.binding.balanceAfterText.text = fragment.formatCardBalance(balance - info.amount)
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        val fragment = presenter.fragment ?: return
        fragment.hideLoading()
        if (baseResponse != null) fragment.showError(baseResponse, null)
    }
}
