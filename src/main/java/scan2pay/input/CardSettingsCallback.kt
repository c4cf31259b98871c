package scan2pay.input

import api.client.ApiClient
import api.client.NpcCardApi
import app.adapter.HomeLoadedListener
import app.ui.callbacks.CallbackDispatcher
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse

/**
 * The card settings sheet of the scan-to-pay amount screen (PrepaidCardFragment.navigator): the card
 * picked there pays instead; its info (balance, ending) is loaded again and shown through
 * app.form.ResultCallback kind 24.
 */
class CardSettingsCallback(private val fragment: Scan2PayInputFragment) : HomeLoadedListener {
    override fun onHomeLoaded(home: NPCHomeResponse?) {
        val card = home ?: return
        val info = fragment.shareInformation ?: return
        val par = card.par ?: return
        info.npcHomeResponse = card
        info.par = par
        if (fragment.view == null) return
        val model = fragment.presenter.model ?: return
        fragment.presenter.view?.showLoading()
        ApiClient.instance?.request((model.refundService as NpcCardApi).getNpcCardInfo(par), CallbackDispatcher(model, 26))
    }
}
