/*
 * Routes the results of registration and card-service calls to an owner object that each instance
 * is given, with an integer kind choosing how that owner is cast and handled. Kind 0 expects a
 * RegistrationPresenter and updates its view from onSuccess or onFailure3. Kinds 7 and 13 expect a
 * CardRepository and pass responses or throwables on from onSuccess2 and onFailure2. The success
 * and failure methods ignore kind and always treat the target as a RegistrationFragment. If the
 * target's type does not match, the cast throws ClassCastException.
 */
package dispatch

import android.content.Context
import android.view.View
import android.widget.Toast
import app.ui.ResponseCallback as ApiCallback
import api.client.ApiClient
import api.client.PaymentMethodApi as PaymentApi
import app.ui.ResponseCallback as CardResultListener
import app.api.uvmc.UvmcApiHolder as CardRepository
import com.quamera.nofsdk.request.StatusCallback
import com.renretia.unified.nets.UserSessionManager as AppState
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.GMTRequest
import com.renretia.unified.nets.entities.paymentmethods.GMTResponse
import com.renretia.unified.nets.utils.AppFlags
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.renretia.unified.nets.utils.AppPreferences as UserSession
import app.biometric4.SharedHelper as BaseRepository
import callbacks.ResponseCallback as GmtCallbacks
import retrofit2.Response
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import app.registration.RegistrationFragment
import storage.CryptoHelper
import app.ui.ResponseCallback as StatusResultListener
import app.nets.dispatch.RegistrationPresenterController as RegistrationPresenter
import api.client.RawResponseCallback as ResponseListener

/**
 * Shared callback object; [kind] selects which owner in [target] the callbacks act on.
 */
class CallbackDispatcher : ResponseListener, StatusCallback<String, String>, ApiCallback {
    /**
     * Only 0, 7 and 13 are matched by the when blocks, so any other kind makes those methods do
     * nothing.
     */
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    /**
     * Neither argument is checked here, so a wrong target only fails later, when a callback casts
     * it.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onFailure3(response: BaseResponse<*>) {
        // Only kind 0 (the GMT registration of RegistrationFragment) reports here.
        when (kind) {
            0 -> {
                val fragment = (target as RegistrationPresenter).view
                // runOnUiThread posts the view changes to the main thread. requireActivity throws
                // if the fragment is no longer attached.
                fragment.requireActivity().runOnUiThread {
                    // The GMT registration failed: the progress goes, the error shows and the
                    // screen closes, as on an SDK failure.
                    fragment.progressView?.visibility = View.GONE
                    fragment.showError(response, null)
                    fragment.close()
                }
            }
        }
    }

    override fun onSuccess2(response: Response<*>) {
        // Each kind here names both the repository type in target and the listener type it is cast
        // to. onFailure uses the same table, so a kind must map the same way in both.
        when (kind) {
            // The listener aliases for kinds 7 and 13 import the same app.ui.ResponseCallback, so
            // both kinds end up making the same call.
            7 -> BaseRepository.deliver(response, (target as CardRepository).uvmcService as CardResultListener)
            13 -> BaseRepository.deliver(response, (target as CardRepository).uvmcService as StatusResultListener)
        }
    }

    override fun failure(error: String?) {
        // A null error fails this cast before anything is logged.
        val code = error as String
        (target as RegistrationFragment).logTag
        // The keys are set before recordException, so they are already in place when the exception
        // is recorded.
        DiagnosticsLogger.setCustomKey("errorCode", code)
        var context: Context? = null
        DiagnosticsLogger.setCustomKey("errorDesc", null)
        DiagnosticsLogger.setCustomKey("id1", "Fragment")
        DiagnosticsLogger.recordException(Exception("NETSClick-Registration"))
        // A code such as "E9992" shows only the cancel toast. A code of "1001" shows "Registration
        // Failed, please try again.(1001)" instead.
        if (code.endsWith("9992", false)) {
            val app = AppState.instance
            if (app != null) {
                context = app.context
            }
            // With no AppState instance, no toast appears, but the screen still closes below.
            if (context != null) {
                Toast.makeText(context, "Cancel Registration", Toast.LENGTH_SHORT).show()
            }
        } else {
            (target as RegistrationFragment).showErrorMessage("Registration Failed, please try again.($code)")
        }
        val fragment = target as RegistrationFragment
        // Both branches reach this point, and the check stops close from running a second time.
        if (fragment.isClosing) {
            return
        }
        fragment.close()
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                // A null response leaves the progress visible and the screen open.
                val response = result as GMTResponse?
                if (response != null) {
                    val fragment = (target as RegistrationPresenter).view
                    fragment.progressView?.visibility = View.GONE
                    AppFlags.isDebug
                    fragment.parentFragmentManager.setFragmentResult("NETS_SUCCESS_REG", androidx.core.os.bundleOf(Pair("NETS_CARD_INFO", response)))
                    fragment.close()
                }
            }
        }
    }

    override fun success(response: String?) {
        // A null token fails this cast before the progress is shown.
        val token = response as String
        val fragment = target as RegistrationFragment
        fragment.logTag
        AppFlags.isDebug
        fragment.progressView?.visibility = View.VISIBLE
        val presenter = (target as RegistrationFragment).presenter
        // If the presenter or repository is null, no request is sent and the progress stays
        // visible.
        if (presenter != null) {
            val request = GMTRequest(token, (target as RegistrationFragment).registrationData, null, null)
            val repository = presenter.repository
            if (repository != null) {
                val muuid = Ref.ObjectRef<String>()
                val uuid = UUID.randomUUID().toString()
                val pattern = Pattern.compile("-")
                // For example, "123e4567-e89b-12d3-a456-426614174000" becomes the 32 characters
                // "123E4567E89B12D3A456426614174000" after the next step.
                val plain = pattern.matcher(uuid).replaceAll("")
                muuid.element = plain.uppercase(Locale.ROOT)
                val app = AppState.instance
                if (app != null) {
                    // Store the encoded device id for later requests
                    val value = muuid.element
                    val context = app.context
                    val session = UserSession.getInstance(context)
                    val encoded = CryptoHelper(context).encrypt(value)
                    // Only the encrypted form is saved here. The plain value goes on the request.
                    // If there is no AppState instance, nothing is stored, but the request still
                    // carries the id.
                    session.prefs.edit().putString("com.obvotix.nets.reader.prefs.PREF_NC_MUUID", encoded).apply()
                }
                request.muuid = muuid.element
                // A null ApiClient instance means no request is sent. The holder for the id and
                // the repository go to the callback.
                ApiClient.instance?.request(
                    (repository.topupService as PaymentApi).addNetsClickCard(request),
                    GmtCallbacks(2, muuid, repository)
                )
            }
        }
    }

    /**
     * These kind-to-cast rules must match onSuccess2, so success and failure reach the same
     * listener.
     */
    override fun onFailure2(t: Throwable) {
        when (kind) {
            7 -> {
                val repository = target as CardRepository
                repository.handleFailure(t, repository.uvmcService as CardResultListener)
            }
            13 -> {
                val repository = target as CardRepository
                repository.handleFailure(t, repository.uvmcService as StatusResultListener)
            }
        }
    }
}
