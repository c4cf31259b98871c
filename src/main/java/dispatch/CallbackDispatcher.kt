package dispatch

import accounts.AccountRepository
import actions.ErrorAction
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import api.AccountApi
import app.ui.ResponseCallback as ApiCallback
import api.client.ApiClient
import api.PaymentApi
import atuedit.EditElmeLinFragment
import atusetup.SetupElmeLinFragment
import elmelin.ElmeLinPresenter
import bindings.FeesBinding
import app.ui.ResponseCallback as RequestListener
import app.ui.ResponseCallback as CardResultListener
import app.api.uvmc.UvmcApiHolder as CardRepository
import com.quamera.nofsdk.request.StatusCallback
import com.renretia.unified.nets.UserSessionManager as AppState
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ciam.OblavoResponse
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.paymentmethods.GMTRequest
import com.renretia.unified.nets.entities.paymentmethods.GMTResponse
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidATUInfoResponse
import com.renretia.unified.nets.entities.promo.PromoAvailabilityResponse
import com.renretia.unified.nets.entities.vcc.account.VccUser
import com.renretia.unified.nets.entities.vcc.account.VerifyUserProfileResponse
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import com.renretia.unified.nets.utils.AppFlags
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.renretia.unified.nets.utils.AppPreferences as UserSession
import app.biometric4.SharedHelper as BaseRepository
import dialogs.ConfirmationScreen
import enrollment.EnrollmentPresenter
import enrollmentview.StatusFragment
import fees.FeesPresenter
import feesview.FeesClickListener
import gmt.GmtCallbacks
import retrofit2.Response as HttpResponse
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import listeners.DialogListener
import listeners.ProgressListener
import payments.PaymentRepository
import app.ui.ResponseCallback as PrepaidListener
import profile.ProfileCallbacks
import profile.ProfilePresenter
import promo.PromoPresenter
import promoview.PromoFragment
import app.registration.RegistrationFragment
import storage.CryptoHelper
import oblavo.OblavoRepository
import app.ui.ResponseCallback as StatusResultListener
import tasks.UiTask
import topup.TopUpPresenter
import api.client.ResultCallback2 as ResponseListener
import app.ui.ResponseCallback as UpdateListener
import userdata.UserRepository
import verification.VerificationPresenter
import callbacks.WalletPresenter

/**
 * Shared callback object; [kind] selects which owner in [target] the callbacks act on.
 */
class CallbackDispatcher : ResponseListener, StatusCallback<Any?, Any?>, ApiCallback, DialogListener,
    ProgressListener {
    /**
     * This value picks the branch in every callback. target must hold the type that branch casts
     * to, or the cast throws.
     */
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onPositiveClick() {
        (target as ConfirmationScreen).handlePositiveClick()
    }

    override fun onFailure3(response: BaseResponse<*>) {
        // Kinds not listed, including 4 from the no-argument constructor, fall to the verification
        // branch and need a VerificationPresenter in target.
        when (kind) {
            0 -> {
                val fragment = (target as RegistrationPresenter).view
                fragment.requireActivity().runOnUiThread(UiTask(22, fragment, response))
            }
            1 -> {
                val presenter = target as ProfilePresenter
                presenter.view?.hideLoading()
                presenter.view?.showError(response, null)
            }
            2 -> {
                val presenter = target as PromoPresenter
                presenter.view?.hideLoading()
                // The promo is hidden on error so no stale promo stays on screen.
                presenter.view?.showPromo(false)
                presenter.view?.showError(response, null)
            }
            8 -> {
                val presenter = target as FeesPresenter
                presenter.view?.hideLoading()
                presenter.view?.showError(response, null)
            }
            10 -> {
                val presenter = target as TopUpPresenter
                presenter.view?.hideLoading()
                presenter.view?.showError(response, ErrorAction(9))
            }
            15 -> {
                val presenter = target as WalletPresenter
                // The wallet is cleared before the error is shown, so old wallet data is not left
                // on screen.
                presenter.view?.showWallet(null)
                presenter.view?.showError(response, null)
            }
            19 -> {
                (target as ElmeLinPresenter).view?.hideLoading()
            }
            20 -> {
                val presenter = target as EnrollmentPresenter
                presenter.view?.hideLoading()
                presenter.view?.showError(response, null)
            }
            else -> {
                // A null server message is replaced by a fixed retry text.
                val message = response.errorResponse.message ?: "Verification failed. Please try again."
                val fragment = (target as VerificationPresenter).view
                if (fragment != null) {
                    AppFlags.isDebug
                    fragment.hideLoading()
                    // A failed verification resets the stored flag to false before the alert is
                    // shown.
                    AppState.instance?.let { it.preferences().setProfileVerified(false) }
                    fragment.showAlert(fragment.getString(2131821024), message)
                }
            }
        }
    }

    override fun onSuccess2(response: HttpResponse<*>) {
        // Each kind here names both the repository type in target and the listener type it is cast
        // to. onFailure uses the same table, so a kind must map the same way in both. Any kind not
        // listed falls to the PrepaidListener branch.
        when (kind) {
            7 -> BaseRepository.deliver(response, (target as CardRepository).uvmcService as CardResultListener)
            11 -> BaseRepository.deliver(response, (target as AccountRepository).listener as StatusResultListener)
            12 -> BaseRepository.deliver(response, (target as UserRepository).profileListener as ProfileCallbacks)
            13 -> BaseRepository.deliver(response, (target as CardRepository).uvmcService as StatusResultListener)
            16 -> BaseRepository.deliver(response, (target as BaseRepository).callback as UpdateListener)
            17 -> BaseRepository.deliver(response, (target as UserRepository).statusListener as StatusResultListener)
            26 -> {
                if (BaseRepository.isSuccessful(response, (target as OblavoRepository).listener)) {
                    val body = response.body() as OblavoResponse?
                    if (body != null) {
                        val repository = target as OblavoRepository
                        // The session id is copied even when it is null, which clears any earlier
                        // value on the repository. It is written to preferences only when
                        // non-null.
                        repository.sessionId = body.data?.sessionId
                        body.nextAction?.nonce
                        try {
                            if (repository.sessionId != null) {
                                val app = AppState.instance
                                if (app != null) {
                                    val session = app.preferences()
                                    val sessionId = repository.sessionId
                                    val editor = session.prefs.edit()
                                    editor.putString("com.obvotix.nets.reader.prefs.PREF_SESSION_ID", sessionId)
                                    editor.apply()
                                }
                            }
                        } catch (e: Exception) {
                            e.message
                            AppFlags.isDebug
                        }
                        AppFlags.isDebug
                        repository.listener?.onSuccess(body)
                    }
                }
            }
            27 -> BaseRepository.deliver(response, (target as PaymentRepository).listener as RequestListener)
            else -> BaseRepository.deliver(response, (target as CardRepository).uvmcService as PrepaidListener)
        }
    }

    override fun onNegativeClick() {
        (target as ConfirmationScreen).handleNegativeClick()
    }

    override fun onStarted() {}

    override fun failure(o: Any?) {
        val code = o as String
        (target as RegistrationFragment).logTag
        // The error key and exception are recorded on every failure, before the code is checked.
        DiagnosticsLogger.setCustomKey("errorCode", code)
        var context: Context? = null
        DiagnosticsLogger.setCustomKey("errorDesc", null)
        DiagnosticsLogger.setCustomKey("id1", "Fragment")
        DiagnosticsLogger.recordException(Exception("NETSClick-Registration"))
        // Only this code shows a short toast. Any other code shows an error message that includes
        // the code. Without an app context, no toast is shown.
        if (code.endsWith("9992", false)) {
            val app = AppState.instance
            if (app != null) {
                context = app.context
            }
            if (context != null) {
                Toast.makeText(context, "Cancel Registration", Toast.LENGTH_SHORT).show()
            }
        } else {
            (target as RegistrationFragment).showErrorMessage("Registration Failed, please try again.($code)")
        }
        val fragment = target as RegistrationFragment
        // The fragment is closed on every failure unless it is already closing, so close() is not
        // called twice.
        if (fragment.isClosing) {
            return
        }
        fragment.close()
    }

    override fun onProgress(value: Any?) {}

    override fun onFinished() {}

    override fun onDismiss() {
        (target as PromoFragment).presenter?.onDialogDismissed()
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                val response = result as GMTResponse?
                if (response != null) {
                    val fragment = (target as RegistrationPresenter).view
                    fragment.progressView?.visibility = View.GONE
                    AppFlags.isDebug
                    fragment.parentFragmentManager.setFragmentResult("NETS_SUCCESS_REG", androidx.core.os.bundleOf(Pair("NETS_CARD_INFO", response)))
                    fragment.close()
                }
            }
            1 -> {
                val user = result as VccUser?
                (target as ProfilePresenter).view?.hideLoading()
                // The current user is set before onUserLoaded so the presenter reads the new user.
                AppState.instance?.setCurrentUser(user)
                (target as ProfilePresenter).onUserLoaded()
            }
            2 -> {
                val response = result as PromoAvailabilityResponse?
                val presenter = target as PromoPresenter
                presenter.view?.hideLoading()
                // A null response or a flag other than true hides the promo.
                presenter.view?.showPromo(response?.shouldViewPromo == true)
            }
            8 -> {
                val info = result as FeesInfo?
                val presenter = target as FeesPresenter
                presenter.feesInfo = info
                presenter.view?.hideLoading()
                val fragment = presenter.view
                if (fragment != null) {
                    val binding = fragment.requireBinding() as FeesBinding
                    val waivedCards = fragment.presenter?.feesInfo?.vcc?.waivedCards
                    val text = fragment.getString(
                        2131822435,
                        if (waivedCards != null) waivedCards.replace("NETS Bank Cards\n", "", true) else ""
                    )
                    binding.waivedCardsText.text = text
                    val infoBinding = fragment.requireBinding() as FeesBinding
                    infoBinding.infoButton.setOnClickListener(FeesClickListener(fragment, 1))
                }
            }
            10 -> {
                val info = result as FeesInfo?
                val presenter = target as TopUpPresenter
                presenter.feesInfo = info
                presenter.view?.hideLoading()
                presenter.view?.onFeesLoaded()
            }
            15 -> {
                val response = result as ViewWalletReponse?
                val presenter = target as WalletPresenter
                presenter.walletResponse = response
                presenter.view?.showWallet(response)
            }
            19 -> {
                val response = result as PrepaidATUInfoResponse?
                val presenter = target as ElmeLinPresenter
                presenter.view?.hideLoading()
                // With no response, no view or no cardData, loading is hidden and no screen is
                // opened.
                if (response != null) {
                    val fragment = presenter.view
                    if (fragment != null) {
                        val cardData = fragment.cardData
                        if (cardData != null) {
                            // A stored card id plus an amount above zero means an auto top-up
                            // already exists. A null amount counts as 0, which leads to the setup
                            // screen instead.
                            if (response.sofCardId != null && (response.elmeLinAmount ?: 0L) > 0L) {
                                // An auto top-up is already set up: open it for editing
                                val navigator = fragment.presenter?.navigator
                                if (navigator != null) {
                                    val sofCardId = response.sofCardId ?: 0L
                                    val host = navigator.fragment
                                    if (host != null) {
                                        val fragmentManager = host.parentFragmentManager
                                        val card = CCSOFResponse(sofCardId)
                                        val args = Bundle()
                                        args.putInt("args.ARG_CONTAINER_ID", 2131296700)
                                        args.putBoolean("args.ARG_IS_UPDATE", true)
                                        args.putParcelable("PAYMENT_METHOD_CARD", card)
                                        args.putParcelable("prepaid.PREPAID_CARD_DATA", cardData)
                                        args.putParcelable("prepaid.PREPAID_ATU_DATA", response)
                                        val next = EditElmeLinFragment()
                                        next.arguments = args
                                        host.replaceFragment(fragmentManager, 2131296700, next)
                                    }
                                }
                                // Returning here keeps the setup screen below from also replacing
                                // the container.
                                return
                            }
                            val host = fragment.presenter?.navigator?.fragment
                            if (host != null) {
                                val fragmentManager = host.parentFragmentManager
                                val args = Bundle()
                                args.putInt("args.ARG_CONTAINER_ID", 2131296700)
                                args.putParcelable("prepaid.PREPAID_CARD_DATA", cardData)
                                val next = SetupElmeLinFragment()
                                next.arguments = args
                                host.replaceFragment(fragmentManager, 2131296700, next)
                            }
                        }
                    }
                }
            }
            20 -> {
                val confirmed = result as Boolean?
                (target as EnrollmentPresenter).view?.hideLoading()
                // Only an explicit true opens the status screen. False or null shows loading again
                // and reloads the account.
                if (confirmed == true) {
                    val navigator = (target as EnrollmentPresenter).navigator
                    if (navigator != null) {
                        val activity = navigator.activity
                        activity.replaceFragment(activity.supportFragmentManager, 2131296700, StatusFragment())
                    }
                } else {
                    val presenter = target as EnrollmentPresenter
                    presenter.view?.showLoading()
                    val repository = presenter.repository
                    if (repository != null) {
                        ApiClient.instance?.request(
                            (repository.api as AccountApi).fetchAccount(),
                            ProfileCallbacks(repository, 18)
                        )
                    }
                }
            }
            else -> {
                val response = result as VerifyUserProfileResponse?
                val verified = response != null && response.verified
                val fragment = (target as VerificationPresenter).view
                if (fragment != null) {
                    AppFlags.isDebug
                    fragment.hideLoading()
                    AppState.instance?.let { it.preferences().setProfileVerified(verified) }
                    fragment.onVerified()
                }
            }
        }
    }

    override fun success(o: Any?) {
        val token = o as String
        val fragment = target as RegistrationFragment
        fragment.logTag
        AppFlags.isDebug
        // The progress view stays visible until the GMT registration callback handles the result.
        fragment.progressView?.visibility = View.VISIBLE
        val presenter = (target as RegistrationFragment).presenter
        if (presenter != null) {
            val request = GMTRequest(token, (target as RegistrationFragment).registrationData, null, null)
            val repository = presenter.repository
            if (repository != null) {
                // The shared Ref holds this id so GmtCallbacks sees the same value that is sent.
                // The id is a random UUID with hyphens removed and upper-cased in the root locale,
                // so "123e4567-e89b-12d3-a456-426614174000" becomes
                // "123E4567E89B12D3A456426614174000", always 32 characters.
                val muuid = Ref.ObjectRef<String>()
                val uuid = UUID.randomUUID().toString()
                val pattern = Pattern.compile("-")
                val plain = pattern.matcher(uuid).replaceAll("")
                muuid.element = plain.uppercase(Locale.ROOT)
                val app = AppState.instance
                if (app != null) {
                    // Store the encoded device id for later requests
                    val value = muuid.element
                    val context = app.context
                    val session = UserSession.getInstance(context)
                    val encoded = CryptoHelper(context).encrypt(value)
                    session.prefs.edit().putString("com.obvotix.nets.reader.prefs.PREF_NC_MUUID", encoded).apply()
                }
                // The request carries the plain id even when AppState is missing and nothing was
                // stored.
                request.muuid = muuid.element
                ApiClient.instance?.request(
                    (repository.api as PaymentApi).registerGmt(request),
                    GmtCallbacks(2, muuid, repository)
                )
            }
        }
    }

    /**
     * These branches mirror onResponse kind for kind, so success and failure of one call reach the
     * same listener.
     */
    override fun onFailure2(t: Throwable) {
        when (kind) {
            7 -> {
                val repository = target as CardRepository
                repository.handleFailure(t, repository.uvmcService as CardResultListener)
            }
            11 -> {
                val repository = target as AccountRepository
                repository.handleFailure(t, repository.listener as StatusResultListener)
            }
            12 -> {
                val repository = target as UserRepository
                repository.handleFailure(t, repository.profileListener as ProfileCallbacks)
            }
            13 -> {
                val repository = target as CardRepository
                repository.handleFailure(t, repository.uvmcService as StatusResultListener)
            }
            16 -> {
                val repository = target as BaseRepository
                repository.handleFailure(t, repository.callback as UpdateListener)
            }
            17 -> {
                val repository = target as UserRepository
                repository.handleFailure(t, repository.statusListener as StatusResultListener)
            }
            26 -> {
                val repository = target as OblavoRepository
                repository.handleFailure(t, repository.listener)
            }
            27 -> {
                val repository = target as PaymentRepository
                repository.handleFailure(t, repository.listener as RequestListener)
            }
            else -> {
                val repository = target as CardRepository
                repository.handleFailure(t, repository.uvmcService as PrepaidListener)
            }
        }
    }
}
