package presenter

import androidx.core.os.bundleOf
import api.client.ApiClient
import api.client.RawResponseCallback
import api.client.VccApi
import app.api.prepaid.PrepaidApiHolder
import app.biometric4.SharedHelper
import app.navigation2.FragmentNavigator
import app.ui.ResponseCallback
import ciam.update.UpdateProfileFragment
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.vcc.account.VerifyUserProfileResponse
import retrofit2.Response
import vcc.intro.VccIntroFragment

/**
 * Presenter of the wallet introduction (setup stage 0). submit() checks that the user's profile is
 * verified; an unverified profile opens the profile update page, whose result comes back through
 * onAccepted(). A verified profile registers the wallet, and the stage then ends with result 2
 * (no way back), as the other stage-0 presenters report it.
 */
class VccIntroPresenter {
    var view: VccIntroFragment? = null
    var navState: FragmentNavigator? = null
    var api: PrepaidApiHolder? = null

    fun submit() {
        val service = api?.service as VccApi? ?: return
        view?.showLoading()
        ApiClient.instance?.request(service.verifyProfile(), Step(true))
    }

    /** The profile update page reported back: the wallet is registered now. */
    fun onAccepted() {
        val service = api?.service as VccApi? ?: return
        view?.showLoading()
        ApiClient.instance?.request(service.registerWallet(), Step(false))
    }

    fun onDestroy() {
        view = null
        navState = null
        api?.clearRefs()
        api = null
    }

    private fun onVerified(verified: Boolean) {
        if (verified) {
            onAccepted()
            return
        }
        view?.hideLoading()
        val host = navState?.fragment ?: return
        host.addFragmentNoAnim(host.parentFragmentManager, view?.containerId ?: 0, UpdateProfileFragment(false))
    }

    private fun onRegistered() {
        val fragment = view ?: return
        fragment.hideLoading()
        fragment.parentFragmentManager.setFragmentResult(
            "VCC_STAGE_0_REQUEST_KEY",
            bundleOf("VCC_STAGE_0_RESULT" to 2, "CAN_GO_BACK" to false)
        )
    }

    /** One request step: the profile check (verify = true) or the wallet registration. */
    private inner class Step(val verify: Boolean) : RawResponseCallback, ResponseCallback {
        override fun onSuccess2(apiResponse: Response<*>) = SharedHelper.handleResponse(apiResponse, this)

        override fun onFailure2(throwable: Throwable) = SharedHelper(13, false).handleFailure(throwable, this)

        override fun onSuccess(result: Any?) {
            if (verify) onVerified((result as VerifyUserProfileResponse?)?.verified ?: false) else onRegistered()
        }

        override fun onFailure3(response: BaseResponse<*>) {
            view?.hideLoading()
            view?.showError(response, null)
        }
    }
}
