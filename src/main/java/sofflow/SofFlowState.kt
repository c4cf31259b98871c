package sofflow

import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import elmelin.setup.view.ElmeLinSetupFragment
import interactors.SofInteractor
import routers.SofRouter

/**
 * Presenter of the wallet auto top-up card screen (ElmeLinSetupFragment): [view], its request
 * holder [interactor] and navigation [router]; [fees] is the last fees reply (its vcc info fills
 * the screen's info popup).
 */
class SofFlowState {
    var view: ElmeLinSetupFragment? = null
    var interactor: SofInteractor? = null
    var router: SofRouter? = null
    var fees: FeesInfo? = null

    /** The next button with a real card picked. */
    fun onSofSelected(card: CCSOFResponse, containerId: Int) = openCcsofCard(card, containerId)

    /** A card just added (fragment result) or picked goes on to the submit step. */
    fun openCcsofCard(card: CCSOFResponse?, containerId: Int) {
        router?.openSubmit(card, containerId)
    }

    /** The add-card row: opens the card setup in [containerId]. */
    fun selectIndex(containerId: Int, ncRemove: NetsSOFResponse?) {
        router?.openCardSetup(containerId, ncRemove)
    }

    fun onDestroy() {
        interactor?.clearRefs()
        interactor = null
        router?.fragment = null
        router = null
        view = null
    }
}
