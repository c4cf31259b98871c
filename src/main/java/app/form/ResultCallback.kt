package app.form

import app.ui.ResponseCallback
import com.renretia.unified.nets.utils.AppFlags
import com.renretia.unified.nets.entities.prepaid.NpcCardInfo
import presenter.Scan2PayInputPresenter as LimitHolder
import com.renretia.unified.databinding.FragmentScan2payinputBinding as FragmentScanPayCardBinding
import com.renretia.unified.nets.entities.BaseResponse
import app.biometric4.SharedHelper as ResponseDispatcher
import retrofit2.Response
import app.ui.ResponseCallback as TransactionCallback
import app.nfp.interactor.NfpInteractor as TransactionRequestHolder
import api.client.ResultCallback2

/**
 * Shared callback that routes every call to [target] according to [kind].
 */
class ResultCallback(@JvmField val target: Any?, @JvmField val kind: Int)
    : ResponseCallback, ResultCallback2 {

    /**
     * Any kind not listed must carry a TransactionRequestHolder target, or the cast in the else
     * branch throws.
     */
    override fun onFailure2(e: Throwable) {
        when (kind) {
            else -> {
                val h = target as TransactionRequestHolder
                h.handleFailure(e, h.callback as TransactionCallback?)
            }
        }
    }

    /**
     * Kinds map to holder types the same way as in onApiFailure.
     */
    override fun onSuccess2(response: Response<*>) {
        when (kind) {
            else -> {
                ResponseDispatcher.dispatchResult(
                    response,
                    (target as TransactionRequestHolder).callback as TransactionCallback?
                )
            }
        }
    }

    override fun onFailure3(response: BaseResponse<*>) {
        when (kind) {
            24 -> {
                val holder = target as LimitHolder
                holder.fragment?.hideProgress()
                holder.fragment?.onResponseError(response, null)
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            24 -> {
                val npcCardInfo = result as NpcCardInfo?
                val holder = target as LimitHolder
                holder.fragment?.hideProgress()
                if (npcCardInfo != null) {
                    val fragment = holder.fragment
                    if (fragment != null) {
                        // A null balance is shown and stored as 0.
                        val balance = npcCardInfo.balance ?: 0L
                        fragment.shareInformation?.cardBalance = balance
                        AppFlags.debug

                        var last4 = ""
                        val maskedNPC = npcCardInfo.maskedNPC
                        if (maskedNPC != null) {
                            // Keeps the last four characters of the masked number. When it is
                            // null, last4 stays empty and cardEnding keeps its old value.
                            last4 = maskedNPC.substring(maskedNPC.length - 4)
                            fragment.shareInformation?.cardEnding = last4
                        }

                        val maskedNPCText = fragment.getString(2131821910, last4)
                        (fragment.requireBinding() as FragmentScanPayCardBinding).cardEndingText.text = maskedNPCText
                        val balanceText = fragment.formatBalance(balance)
                        (fragment.requireBinding() as FragmentScanPayCardBinding).balanceText.text = balanceText
                    }
                }
            }
        }
    }

}
