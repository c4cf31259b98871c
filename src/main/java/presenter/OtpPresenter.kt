package presenter

import api.client.ApiClient
import api.client.NotificationApi
import api.client.ServiceFactory
import api.client.UserAccountApi
import app.otp.OtpSession
import app.otp.OtpVerificationFragment
import app.prepaid.ResponseForwarder
import com.renretia.unified.nets.entities.UpdateDeviceRequest
import com.renretia.unified.nets.entities.notification.PushTokenRequest
import app.ui.Destroyable
import app.dialog.ConfirmListener
import repository.OtpRepository

/**
 * Presenter of the OTP verification screen: the screen, where it goes on after a valid OTP
 * (navigationCallback, the screen itself), the dialog pager's confirm listener and the request
 * state (repository; the OTP result handler reads it as interactor). It is also the listener of
 * the OTP error message (onConfirm).
 */
class OtpPresenter(view: OtpVerificationFragment?) : Destroyable, ConfirmListener {
    var view: OtpVerificationFragment? = view
        @JvmName("viewValue") get

    /** Request state of the last step (device update and push token); getView() hands it out. */
    private val session = OtpSession { this.view }

    fun getView(): OtpSession = session

    private val userAccountApi: UserAccountApi by lazy {
        ServiceFactory.createService(UserAccountApi::class.java, null, "https://prepaid.quamera.com.sg/uvmcapi/rest/")
    }

    private val notificationApi: NotificationApi by lazy {
        ServiceFactory.createService(NotificationApi::class.java, null, "https://prepaid.quamera.com.sg/uvmcapi/rest/")
    }

    /** Sends the device details (model, troubleshooting id, OS, location, IP); the reply goes to the session's payment slot. */
    fun updateDevice(request: UpdateDeviceRequest) {
        ApiClient.instance?.requestWithRefresh(userAccountApi.updateDevice(request), ResponseForwarder(session, session.payment))
    }

    /** Registers the push token of this device for the new account; the reply goes to the session's token slot. */
    fun updatePushToken(token: String) {
        ApiClient.instance?.requestWithRefresh(notificationApi.registerPushToken(PushTokenRequest("android", token)), ResponseForwarder(session, session.tokenStore))
    }
    var navigationCallback: Any? = null
    var confirmListener: Any? = null
    var repository: OtpRepository? = null

    /** The request state under the name the OTP result handler (SchemaMigrationHandler kind 8) uses. */
    val interactor: OtpRepository?
        get() = repository

    /**
     * OK on the message of a failed OTP check (SchemaMigrationHandler kind 8 shows it with this
     * presenter as listener): the screen takes a new code.
     */
    override fun onConfirm() {
        view?.onConfirm()
    }

    /** Drops the screen, its listeners and the request state. */
    override fun onDestroy() {
        repository = null
        session.clearRefs()
        navigationCallback = null
        confirmListener = null
        view = null
    }
}
