package response

import app.nets.dispatch.RegistrationPresenterController
import app.ui.ResponseCallback
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.BaseResponse

/**
 * Result of the NETS Click SDK initialisation (InitializeInteractor.initOutput); kind 25 =
 * RegistrationFragment: once initialised, the merchant id saved by the init reply is read and the
 * registration goes on; a failure is shown and the screen closes.
 */
internal class CardResponsePresenter(private val presenter: RegistrationPresenterController, private val kind: Int) : ResponseCallback {

    override fun onSuccess(obj: Any?) {
        val fragment = presenter.fragment ?: return
        fragment.progressView?.visibility = android.view.View.GONE
        fragment.merchantId = UserSessionManager.instance?.preferences?.prefs
            ?.getString("com.obvotix.nets.reader.prefs.PREF_NC_MID", "")
        fragment.ensureRegistered()
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        val fragment = presenter.fragment ?: return
        fragment.showInitError(baseResponse?.errorResponse?.message ?: "Initialize failed, please try again")
    }
}
