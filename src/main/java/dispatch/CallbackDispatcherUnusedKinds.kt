/*
 * Implements several listener interfaces on one abstract class. A field pair of kind and target
 * selects the role: each constructor sets kind and, where it has an argument, the target that the
 * instance methods cast and act on. Those methods include reading a cached settings file, sending
 * a session event, returning a stored executor and forwarding dialog clicks. The four result
 * dispatchers onSuccess, onFailure2, onSuccess2 and onFailure3 take their own kind and target
 * parameters, which shadow the fields, and route network results by kind to presenters or
 * repositories. Each of the four returns null.
 */
package dispatch

import listeners.DialogListener
import listeners.ProgressListener
import app.ui.ResponseCallback as PrepaidListener
import verification.VerificationPresenter
import actions.ErrorAction
import elmelin.ElmeLinPresenter
import enrollment.EnrollmentPresenter
import fees.FeesPresenter
import profile.ProfilePresenter
import promo.PromoPresenter
import topup.TopUpPresenter
import callbacks.WalletPresenter
import accounts.AccountRepository
import app.ui.ResponseCallback as RequestListener
import com.renretia.unified.nets.entities.ciam.OblavoResponse
import payments.PaymentRepository
import profile.ProfileCallbacks
import oblavo.OblavoRepository
import app.ui.ResponseCallback as UpdateListener
import userdata.UserRepository
import dialogs.ConfirmationScreen
import promoview.PromoFragment
import android.os.Bundle
import api.AccountApi
import atuedit.EditElmeLinFragment
import atusetup.SetupElmeLinFragment
import bindings.FeesBinding
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidATUInfoResponse
import com.renretia.unified.nets.entities.promo.PromoAvailabilityResponse
import com.renretia.unified.nets.entities.vcc.account.VccUser
import com.renretia.unified.nets.entities.vcc.account.VerifyUserProfileResponse
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import enrollmentview.StatusFragment
import feesview.FeesClickListener
import Sh.d1_2
import Sh.o1_2
import H5.h
import O6.r_2
import Sh.D_2
import Sh.W0_2
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.Executor
import org.json.JSONObject
import schedule.ScheduleCallback
import transform.EventTransformer
import u4.o_2

/**
 * Parts split off CallbackDispatcher (dispatch): library internals and kinds that nothing
 * constructs. No caller; kept verbatim, excluded from the build.
 */
internal abstract class CallbackDispatcherUnusedKinds : DialogListener, ProgressListener, o1_2, d1_2, o4.a_2 {
    /**
     * Set once by the chosen constructor: 4 with no arguments, 21 for an executor, 5 for a
     * settings store. The dispatch methods below never read it, because they take their own kind
     * parameter.
     */
    @JvmField
    val kind: Int

    /**
     * The object the instance methods cast to the type they need. For example, d() expects an
     * Executor and readCachedSettings expects a File. It stays null after the no-argument
     * constructor.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null, so any instance method that casts target fails on an object built this
     * way. The one exception is readCachedSettings, whose catch turns the failure into a logged
     * null.
     */
    constructor() {
        kind = 4
    }

    /**
     * target is stored only after the i5.h.h call returns.
     */
    constructor(executor: Executor) {
        kind = 21
        i5.h.h(executor, "object")
        target = executor
    }

    constructor(settingsStore: M5.b_2) {
        kind = 5
        // The file is the directory in the store's b field plus com.crashlytics.settings.json. It
        // need not exist yet, because readCachedSettings checks for it before opening.
        target = File(settingsStore.b as File, "com.crashlytics.settings.json")
    }

    /**
     * Requires target to hold a B1.a_2. Its c and d fields are cast and passed on, in that order.
     */
    override fun a(): Any {
        val source = target as B1.a_2
        return com.bumptech.glide.load.engine.a_2(source.c as D_2, source.d as i5.g_2)
    }

    /**
     * target must be a provider whose get() yields the factory. The event is sent under
     * FIREBASE_APPQUALITY_SESSION with "json" encoding, using an EventTransformer of kind 8 built
     * on this instance and a ScheduleCallback of kind 11 for the send call.
     */
    fun log(sessionEvent: r_2) {
        val factory = (target as B6.b_2).get() as r4.f_2
        val encoding = r4.b_2("json")
        val transformer = EventTransformer(this, 8)
        (factory as o_2).a("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
            .a(r4.a_2(sessionEvent, r4.d_2.DEFAULT), ScheduleCallback(11))
    }

    /**
     * Works only on the instance built with an Executor. For any other constructor, the cast
     * fails.
     */
    override fun d(): Any {
        return target as Executor
    }

    /**
     * Returns the settings file parsed as a JSONObject, or null. Null comes back when the file is
     * missing and on any exception while reading or parsing; such exceptions are logged at error
     * level. The debug and verbose lines are written only when Log.isLoggable allows that level
     * for the tag.
     */
    fun readCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var stream: FileInputStream? = null
        try {
            val file = target as File
            // A missing file is a normal case here. It is logged only at verbose level and returns
            // null without an error log.
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }
            stream = FileInputStream(file)
            // JSONObject parses whatever h.j returns for the stream. Malformed text throws inside
            // the try, so the caller gets null.
            return JSONObject(h.j(stream))
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            // Runs on every path, including the early return for a missing file, where stream is
            // still null.
            h.c(stream, "Error while closing settings cache file.")
        }
    }

    /**
     * Passes value to the c method of the Y field, together with the D field. Both are read from
     * the W0_2 held in target.
     */
    fun notifyStateChanged(value: Boolean) {
        val state = target as W0_2
        state.Y.c(state.D, value)
    }

    /**
     * Passes a failure throwable to the repository that kind selects, along with that repository's
     * listener cast to the type its handleFailure expects. Kinds 11, 12, 16, 17, 26 and 27 are
     * matched; every other kind is treated as a CardRepository.
     */
    fun onFailure2(kind: Int, target: Any?, t: Throwable): Any? {
        when (kind) {
            11 -> {
                val repository = target as AccountRepository
                repository.handleFailure(t, repository.listener as StatusResultListener)
            }
            12 -> {
                val repository = target as UserRepository
                // Kinds 12 and 17 both use a UserRepository but pick different listeners:
                // profileListener for kind 12, statusListener for kind 17.
                repository.handleFailure(t, repository.profileListener as ProfileCallbacks)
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
                // Kind 26 is the only branch that passes the listener without a cast.
                repository.handleFailure(t, repository.listener)
            }
            27 -> {
                val repository = target as PaymentRepository
                repository.handleFailure(t, repository.listener as RequestListener)
            }
            else -> {
                val repository = target as CardRepository
                // The fallback for any unmatched kind, for example 5 or 30. target must then be a
                // CardRepository, or the cast fails.
                repository.handleFailure(t, repository.uvmcService as PrepaidListener)
            }
        }
        return null
    }

    /**
     * Applies a successful result to the presenter type that kind selects: ProfilePresenter for 1,
     * PromoPresenter for 2, FeesPresenter for 8, TopUpPresenter for 10, WalletPresenter for 15,
     * ElmeLinPresenter for 19, EnrollmentPresenter for 20 and VerificationPresenter for anything
     * else. result may be null, and each branch handles null in its own way.
     */
    fun onSuccess(kind: Int, target: Any?, result: Any?): Any? {
        when (kind) {
            1 -> {
                val user = result as VccUser?
                (target as ProfilePresenter).view?.hideLoading()
                // If AppState.instance is null, the user is not stored, but onUserLoaded below
                // still runs.
                AppState.instance?.setCurrentUser(user)
                (target as ProfilePresenter).onUserLoaded()
            }
            2 -> {
                val response = result as PromoAvailabilityResponse?
                val presenter = target as PromoPresenter
                presenter.view?.hideLoading()
                // A null response, or a null shouldViewPromo, counts as false, so the promo is
                // hidden.
                presenter.view?.showPromo(response?.shouldViewPromo == true)
            }
            8 -> {
                val info = result as FeesInfo?
                val presenter = target as FeesPresenter
                // Stored before the text below reads the fees back through the view's own
                // presenter.
                presenter.feesInfo = info
                presenter.view?.hideLoading()
                val fragment = presenter.view
                if (fragment != null) {
                    val binding = fragment.requireBinding() as FeesBinding
                    val waivedCards = fragment.presenter?.feesInfo?.vcc?.waivedCards
                    // Every occurrence of the fixed bank-cards heading line is removed, ignoring
                    // case. For example, "A\n" followed by that line and then "B" becomes "A\nB".
                    // When there is no fees info or no waived cards, the format argument is an
                    // empty string.
                    val text = fragment.getString(
                        2131822435,
                        if (waivedCards != null) waivedCards.replace("NETS Bank Cards\n", "", true) else ""
                    )
                    binding.waivedCardsText.text = text
                    val infoBinding = fragment.requireBinding() as FeesBinding
                    // The click listener is set on each load and replaces any earlier one, so
                    // repeated loads do not stack listeners.
                    infoBinding.infoButton.setOnClickListener(FeesClickListener(fragment, 1))
                }
            }
            10 -> {
                val info = result as FeesInfo?
                val presenter = target as TopUpPresenter
                // feesInfo is set before onFeesLoaded runs, so the view finds the new value when
                // it is notified.
                presenter.feesInfo = info
                presenter.view?.hideLoading()
                presenter.view?.onFeesLoaded()
            }
            15 -> {
                val response = result as ViewWalletReponse?
                val presenter = target as WalletPresenter
                // A null response is both stored and shown as it is. This branch never hides
                // loading.
                presenter.walletResponse = response
                presenter.view?.showWallet(response)
            }
            19 -> {
                val response = result as PrepaidATUInfoResponse?
                val presenter = target as ElmeLinPresenter
                // Loading is hidden before the checks. So a null response, a missing view or
                // missing card data ends with loading hidden and no navigation.
                presenter.view?.hideLoading()
                if (response != null) {
                    val fragment = presenter.view
                    if (fragment != null) {
                        val cardData = fragment.cardData
                        if (cardData != null) {
                            // The edit path needs both a source card id and an amount above zero;
                            // a null amount counts as 0. For example, sofCardId 5 with an amount
                            // of 0 falls through to the setup screen.
                            if (response.sofCardId != null && (response.elmeLinAmount ?: 0L) > 0L) {
                                // An auto top-up is already set up: open it for editing
                                val navigator = fragment.presenter?.navigator
                                if (navigator != null) {
                                    val sofCardId = response.sofCardId ?: 0L
                                    val host = navigator.fragment
                                    if (host != null) {
                                        val fragmentManager = host.parentFragmentManager
                                        // The edit screen receives a card built from the id alone,
                                        // the update flag, the prepaid card data and the whole
                                        // response. The same number serves as both the
                                        // container-id argument and the replace target.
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
                                // Returns so that the setup screen is not opened as well. This
                                // happens even when the navigator or host is null and nothing was
                                // opened.
                                return null
                            }
                            // The setup screen receives only the container id and the card data,
                            // with no update flag and no response.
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
                // Only an explicit true counts as confirmed; null and false both take the fetch
                // path.
                val confirmed = result as Boolean?
                (target as EnrollmentPresenter).view?.hideLoading()
                if (confirmed == true) {
                    val navigator = (target as EnrollmentPresenter).navigator
                    if (navigator != null) {
                        val activity = navigator.activity
                        // Replaces the fragment through the activity's supportFragmentManager,
                        // unlike kind 19, which uses the host fragment's parentFragmentManager.
                        activity.replaceFragment(activity.supportFragmentManager, 2131296700, StatusFragment())
                    }
                } else {
                    // Loading is shown again and the account is fetched, with a ProfileCallbacks
                    // of kind 18 on the same repository taking the answer. No request is made if
                    // the repository or ApiClient.instance is null.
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
                // A null response counts as not verified. Without a view, nothing happens, and the
                // flag is not saved.
                val response = result as VerifyUserProfileResponse?
                val verified = response != null && response.verified
                val fragment = (target as VerificationPresenter).view
                if (fragment != null) {
                    AppFlags.isDebug
                    fragment.hideLoading()
                    // The verified flag is saved before onVerified runs, so the view can read it
                    // there.
                    AppState.instance?.let { it.preferences().setProfileVerified(verified) }
                    fragment.onVerified()
                }
            }
        }
        return null
    }

    /**
     * Both buttons pass straight to the ConfirmationScreen held in target.
     */
    override fun onPositiveClick() {
        (target as ConfirmationScreen).handlePositiveClick()
    }

    override fun onNegativeClick() {
        (target as ConfirmationScreen).handleNegativeClick()
    }

    /**
     * The three progress callbacks do nothing.
     */
    override fun onStarted() {}

    override fun onProgress(value: Any?) {}

    override fun onFinished() {}

    /**
     * Dismissal is forwarded to the PromoFragment's presenter. Nothing happens if that fragment
     * has no presenter.
     */
    override fun onDismiss() {
        (target as PromoFragment).presenter?.onDialogDismissed()
    }

    /**
     * Delivers an HTTP response to the listener that kind selects. It uses the same
     * kind-to-repository map and the same CardRepository fallback as onFailure2. Only kind 26 does
     * more than call deliver.
     */
    fun onSuccess2(kind: Int, target: Any?, response: HttpResponse<*>): Any? {
        when (kind) {
            11 -> BaseRepository.deliver(response, (target as AccountRepository).listener as StatusResultListener)
            12 -> BaseRepository.deliver(response, (target as UserRepository).profileListener as ProfileCallbacks)
            16 -> BaseRepository.deliver(response, (target as BaseRepository).callback as UpdateListener)
            17 -> BaseRepository.deliver(response, (target as UserRepository).statusListener as StatusResultListener)
            26 -> {
                // Kind 26 continues only if isSuccessful accepts the response for this listener.
                // Otherwise no listener call is made from here.
                if (BaseRepository.isSuccessful(response, (target as OblavoRepository).listener)) {
                    val body = response.body() as OblavoResponse?
                    if (body != null) {
                        val repository = target as OblavoRepository
                        // The session id is kept on the repository even when it is null, which
                        // replaces any earlier value.
                        repository.sessionId = body.data?.sessionId
                        body.nextAction?.nonce
                        try {
                            if (repository.sessionId != null) {
                                val app = AppState.instance
                                if (app != null) {
                                    val session = app.preferences()
                                    val sessionId = repository.sessionId
                                    // Written with apply, which commits to shared preferences
                                    // asynchronously. The value is saved only when both the
                                    // session id and AppState.instance are non-null.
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
                        // The listener receives the body whether or not the session id was saved.
                        repository.listener?.onSuccess(body)
                    }
                }
            }
            27 -> BaseRepository.deliver(response, (target as PaymentRepository).listener as RequestListener)
            else -> BaseRepository.deliver(response, (target as CardRepository).uvmcService as PrepaidListener)
        }
        return null
    }

    /**
     * Shows a failed response on the view that kind selects, using the same map as onSuccess. Most
     * branches hide loading and then show the error. Kind 15 instead clears the wallet by showing
     * null, and kind 19 only hides loading without showing an error.
     */
    fun onFailure3(kind: Int, target: Any?, response: BaseResponse<*>): Any? {
        when (kind) {
            1 -> {
                val presenter = target as ProfilePresenter
                presenter.view?.hideLoading()
                presenter.view?.showError(response, null)
            }
            2 -> {
                val presenter = target as PromoPresenter
                presenter.view?.hideLoading()
                // The promo is hidden before the error is shown.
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
                // Kind 10 is the only branch that passes an error action, an ErrorAction of kind
                // 9.
                presenter.view?.showError(response, ErrorAction(9))
            }
            15 -> {
                val presenter = target as WalletPresenter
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
                // For example, an error response with a null message shows "Verification failed.
                // Please try again." under title string 2131821024.
                val message = response.errorResponse.message ?: "Verification failed. Please try again."
                val fragment = (target as VerificationPresenter).view
                if (fragment != null) {
                    AppFlags.isDebug
                    fragment.hideLoading()
                    // A failure also clears the verified flag in preferences, but only when a view
                    // is present.
                    AppState.instance?.let { it.preferences().setProfileVerified(false) }
                    fragment.showAlert(fragment.getString(2131821024), message)
                }
            }
        }
        return null
    }
}
