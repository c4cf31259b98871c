/*
 * Finds the card whose cardId equals the given id in a loaded list and passes it to
 * NfpSofViewModel.onSofResponse. When no card matches, it passes CCSOFResponse.empty.
 */
package nfp.viewmodel

import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse

class SelectCardByIdHandler(
    private val cardId: Long?,
    private val sofViewModel: NfpSofViewModel
) : Function1<List<Any?>, Unit> {
    override fun invoke(cards: List<Any?>) {
        // A null id leaves the current selection unchanged.
        val id = cardId ?: return
        // Every element is cast to CCSOFResponse, so the list must hold only such cards.
        val card = cards.find { (it as CCSOFResponse).cardId == id }
        if (card != null) {
            sofViewModel.onSofResponse(card as CCSOFResponse)
        } else {
            sofViewModel.onSofResponse(CCSOFResponse.empty)
        }
    }
}
