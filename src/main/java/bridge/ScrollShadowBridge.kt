package bridge

import android.os.Bundle
import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import com.renretia.unified.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import interactor.PrepaidTopUpInteractor
import prepaid.atu.setup.PrepaidAtuSetUpFragment
import prepaid.card.PrepaidCardSetupPresenter
import prepaid.topup.PrepaidTopUpFragment
import promotion.PrepaidAtuPromotionListener
import retrofit2.Response

/**
 * Callbacks of the prepaid top-up payment choice (PrepaidTopUpFragment); [kind] picks the role
 * and the type of [target]:
 * 21 the saved-sources request (target PrepaidTopUpInteractor): the reply goes to its onSofLoaded;
 * 23 that reply (target PrepaidCardSetupPresenter): the sources are shown on its dialogView;
 * 29 the auto top-up promotion dialog (target PrepaidTopUpFragment): confirm opens the auto top-up
 * set-up of the card, "not now" stops the offer on this screen.
 */
class ScrollShadowBridge(@JvmField val target: Any?, @JvmField val kind: Int) :
    RawResponseCallback, ResponseCallback, PrepaidAtuPromotionListener {

    override fun onSuccess2(response: Response<*>) {
        val interactor = target as PrepaidTopUpInteractor
        SharedHelper.handleResponse(response, interactor.onSofLoaded as ResponseCallback?)
    }

    override fun onFailure2(t: Throwable) {
        val interactor = target as PrepaidTopUpInteractor
        interactor.handleFailure(t, interactor.onSofLoaded as ResponseCallback?)
    }

    override fun onSuccess(obj: Any?) {
        val view = (target as PrepaidCardSetupPresenter).dialogView ?: return
        view.hideLoading()
        view.showPaymentMethods(obj as SOFList?)
    }

    override fun onFailure3(response: BaseResponse<*>) {
        val view = (target as PrepaidCardSetupPresenter).dialogView ?: return
        view.hideLoading()
        view.showError(response, null)
    }

    override fun onConfirm() {
        val fragment = target as PrepaidTopUpFragment
        val setUp = PrepaidAtuSetUpFragment()
        setUp.arguments = Bundle().apply {
            putInt("args.ARG_CONTAINER_ID", R.id.fragment_container)
            putParcelable("prepaid.PREPAID_CARD_DATA", fragment.npcHomeResponse)
        }
        fragment.addFragment(fragment.parentFragmentManager, R.id.fragment_container, setUp)
    }

    override fun onDismiss() {
        UserSessionManager.instance?.getPreferences()?.sharedPreferences?.edit()
            ?.putBoolean("com.obvotix.nets.reader.prefs.PREF_NPC_ATU_PROMOTION_IGNORED_TOPUP", true)?.apply()
    }
}
