/*
 * Defers a card-opening call to a fragment's presenter so it can be posted and run later. kind
 * picks the branch, target is cast to the fragment type for that branch, payload is cast to
 * CCSOFResponse, and code is passed through. Kinds other than 0 and 2 do nothing.
 */
package prepaid.atu.setup

import elmelin.setup.view.ElmeLinSetupFragment
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger

class CallbackRunnable : Runnable {
    //region Fields
    // Selects which callback run() delivers
    @JvmField val kind: Int
    @JvmField val target: Any?
    @JvmField val code: Int
    @JvmField val payload: Any?
    //endregion

    constructor(target: Any?, payload: Any?, code: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.code = code
    }

    override fun run() {
        when (kind) {
            // npcHomeResponse!! throws if the fragment received no home data in its arguments.
            0 -> (target as PrepaidAtuSetUpFragment).let {
                it.presenter?.openCcsofCard(payload as CCSOFResponse, code, it.npcHomeResponse!!)
            }
            2 -> (target as ElmeLinSetupFragment).apply {
                TAG
                val card = payload as CCSOFResponse
                card.cardNo
                DiagnosticsLogger.debugEnabled
                // selectedCard is assigned before the presenter call, so it is set even when
                // presenter is null.
                selectedCard = card
                presenter?.openCcsofCard(card, code)
            }
        }
    }
}
