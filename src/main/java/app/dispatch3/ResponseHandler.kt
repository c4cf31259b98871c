/*
 * Routes the results of several asynchronous requests to the screen or presenter held in target,
 * with the branch picked by the integer kind fixed at construction. Each callback switches on kind
 * and casts target to the type that kind expects, so a pairing of kind and target that does not
 * match throws ClassCastException. Kinds a callback does not list are ignored. Success branches
 * update view models, session card state, dialogs or navigation, and failure branches mostly end
 * loading and show an error. For kind 15 an InitParam result starts a further request, whose
 * answer goes to a ResultDispatcher.
 */
package app.dispatch3

import kotlinx.coroutines.Dispatchers
import nets.initialize.InitializeInteractor as AccountRequest
import app.ui.ResponseCallback as CallbackHandler
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.camera.core.impl.DeferredRunnable
import api.client.RawResponseCallback as ApiCallback
import payment.ccsof.CcsofPaymentPresenter as AtuSetupPresenter
import app.ui.ResponseCallback
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.PrepaidCardState
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.prepaid.NpcCardInfo
import com.renretia.unified.nets.modules.prepaid.quicktourprepaid.view.PrepaidZenbeDexActivity
import com.renretia.unified.nets.utils.AppFlags
import com.renretia.unified.nets.utils.AppPreferences
import java.util.ArrayList
import listener.ListenerAdapter
import app.biometric4.SharedHelper as ResponseUtils
import app.payment.core.ScreenStateHolder as NpcCardPresenter
import app.prepaid.atu.AtuResetController as PrepaidHomePresenter
import lifecycle.DestroyableHolder as VccPasswordPresenter
import app.notify.PromoNotifier
import android.util.Base64
import api.client.ApiClient
import app.base.dialog.BaseLoginFragment
import integration.AppHelpers
import app.camera.support.CameraUtils
import app.dispatch2.ResultDispatcher
import app.typeface.util.CommonHelpers
import com.renretia.unified.R
import com.renretia.unified.nets.entities.ciam.InitParam
import com.renretia.unified.nets.entities.ciam.OblavoRequest
import com.renretia.unified.nets.entities.ciam.OblavoResponse
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import services.ServiceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Serves both callback interfaces at once. onSuccess and onFailure3 come from one interface,
 * onSuccess2 and onFailure2 from the other, and only kind 16 uses the second pair.
 */
class ResponseHandler : ResponseCallback, ApiCallback {
    /**
     * kind is assigned once and cannot change, while target stays a mutable var that every
     * callback reads afresh when it runs.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Failure handling for kinds 2, 10, 13, 15 and 21; any other kind drops the failure silently.
     */
    override fun onFailure3(response: BaseResponse<*>) {
        when (kind) {
            2 -> {
                // viewModel is read again before each use, and each call is null-safe, so a null
                // view model skips both hiding the loading state and showing the error.
                val barber = target as NpcCardPresenter
                val dispatcher1 = barber.viewModel
                dispatcher1?.hideLoading()
                val responseB = barber.viewModel
                responseB?.showError(response, null)
            }
            10 -> {
                val barber = target as VccPasswordPresenter
                val dispatcher1 = barber.callback
                dispatcher1?.hideLoading()

                val responseB = barber.callback
                responseB?.showError(response, null)
            }
            13 -> {
                // Shows only the plain message text from errorResponse and logs it under the ATU
                // setup tag; a null message is shown as an empty string.
                val barber = target as AtuSetupPresenter
                val dispatcher1 = barber.fragment
                dispatcher1?.hideLoading()

                val responseB = barber.fragment
                if (responseB != null) {
                    val message = response.errorResponse.message
                    Log.d("ATUSetupScreenFragment", "Get public key failed: $message")
                    responseB.showError(message ?: "")
                }
            }
            15 -> {
                val screen = target as BaseLoginFragment
                screen.hideLoading()
                // Code -2 shows its message (or the registration-block text); other errors the
                // generic display.
                val messageResId = response.errorResponse?.messageResId
                if (response.errorResponse?.errorCode == -2) {
                    screen.showMessageDialog(descriptionText = screen.getString(messageResId ?: R.string.caption_register_rba_block))
                } else {
                    screen.showError(response, null)
                }
            }
            21 -> {
                // Kind 21 also clears npcListLive to null, so the list's observers get a null
                // value after the error.
                val barber = target as PrepaidHomePresenter
                val dispatcher1 = barber.repository
                dispatcher1?.hideLoading()

                val responseB = barber.repository
                responseB?.showError(response, null)

                val responseD = barber.repository
                responseD?.getViewModel()?.npcListLive?.value = null
            }
        }
    }

    /**
     * Selects the branch in every callback; the values handled are 2, 10, 13, 15, 16 and 21.
     */
    val kind: Int

    /**
     * Must hold the type the chosen kind casts to, for example NpcCardPresenter for kind 2 or
     * BaseLoginFragment for kind 15.
     */
    var target: Any? = null

    /**
     * Only kind 16 handles this: the raw retrofit response goes to ResponseUtils.handleResponse
     * together with the AccountRequest's callback.
     */
    override fun onSuccess2(p: retrofit2.Response<*>) {
        when (kind) {
            16 -> ResponseUtils.handleResponse(
                p,
                (target as AccountRequest).callback as CallbackHandler
            )
        }
    }

    /**
     * Success handling per kind; o is cast to the result type each kind expects, and any other
     * kind ignores the result.
     */
    override fun onSuccess(o: Any?) {
        when (kind) {
            // The welcome screen's registration with the identity provider (BaseLoginFragment.startAuthFlow).
            15 -> {
                val screen = target as BaseLoginFragment
                when (o) {
                    // The registration page's location and public key (MultiCallback kind 26): a
                    // fresh key sealed with that public key is posted to the location, which
                    // answers with the provider's page.
                    is InitParam -> {
                        // The server's public key arrives as Base64 X.509 bytes. 32 random bytes
                        // are RSA-encrypted under it and returned as Base64. Any exception, such
                        // as bad Base64 or a bad key spec, gives null, which ends in the early
                        // return below.
                        val key = try {
                            val serverKey = KeyFactory.getInstance("RSA")
                                .generatePublic(X509EncodedKeySpec(Base64.decode(o.publicKey, Base64.NO_WRAP)))
                            CommonHelpers.rsaEncryptBase64(ByteArray(32).also { SecureRandom().nextBytes(it) }, serverKey)
                        } catch (e: Exception) {
                            null
                        }
                        val url = o.url
                        val viewModel = screen.presenter?.viewModel
                        // Without a location, a usable key or the view model only the loading ends.
                        if (url == null || key == null || viewModel == null) {
                            screen.hideLoading()
                            return
                        }
                        // The answer to this login request goes to a ResultDispatcher of kind 24
                        // bound to the screen's view model, not back to this handler. If
                        // ApiClient.instance is null, nothing is sent.
                        ApiClient.instance?.requestWithRefresh(
                            ServiceProvider.ciamService().oblavoLogin(url, OblavoRequest(key, "OBLAVO", "1.0")),
                            ResultDispatcher(viewModel, 24)
                        )
                    }
                    // The provider's page (or the code exchange's answer): its session id, nonce and
                    // next-step url are kept for the app link's code exchange, and its page opens.
                    // The code exchange's answer (no page) goes on by its next stage, as the welcome
                    // screen's own steps do: "LOGIN" the web sign-in, any other stage the terms.
                    is OblavoResponse -> {
                        screen.hideLoading()
                        screen.oblavoResponse = o
                        val page = o.data?.authURL
                        val stage = o.nextAction?.stage
                        if (page != null) {
                            CameraUtils.openDeepLink(screen.requireContext(), page)
                        } else if (stage == "LOGIN") {
                            // A missing presenter or container returns from onSuccess without any
                            // navigation.
                            val container = screen.presenter?.container ?: return
                            screen.replaceFragmentNoAnim(screen.parentFragmentManager, container, AppHelpers.newLoginFragment(6, null, false))
                        } else if (stage != null) {
                            screen.onOblavoClicked()
                        }
                    }
                }
            }
            2 -> {
                // Kind 2: a null NpcCardInfo is ignored.
                val data = o as NpcCardInfo?

                if (data != null) {
                    val dispatcher1 = (target as NpcCardPresenter).viewModel

                    // Balance, wallet status and transit status are copied into cardData, and none
                    // are copied when cardData is null. The card is re-bound at once only while
                    // the view model is not loading.
                    dispatcher1?.also {
                        it.cardData?.balance = data.balance
                        it.cardData?.walletStatus = data.walletStatus
                        it.cardData?.transitStatus = data.transitStatus
                        if (!it.loading) it.bindCardInfo()
                    }
                }
            }
            // Kind 10: success ends loading and shows a confirm dialog whose title and description
            // come from resource ids. ListenerAdapter(fragment, 9) handles the dialog's buttons.
            10 -> {
                val barber = target as VccPasswordPresenter
                val dispatcher1 = barber.callback
                dispatcher1?.hideLoading()
                val responseB = barber.callback
                responseB?.also { fragment ->
                    val title = fragment.getString(2131821708)
                    val description = fragment.getString(2131821707)
                    fragment.showConfirmDialog(
                        title,
                        description,
                        ListenerAdapter(fragment, 9)
                    )
                }
            }
            13 -> {
                val dispatcher1 = (target as AtuSetupPresenter).fragment

                if (dispatcher1 != null) {
                    // The submit call needs defaultCardType. When it is null nothing is submitted
                    // and no error is shown.
                    val token = dispatcher1.defaultCardType
                    if (token != null) {
                        try {
                            val accountName = dispatcher1.cardName
                            val accountNumber = dispatcher1.cardNumber
                            val bankName = dispatcher1.expiryDate
                            val bankCode = dispatcher1.cvv
                            val record = dispatcher1.purseRecord
                            var can = ""
                            if (record != null) {
                                // The purse record's CAN is formatted and then stripped of spaces.
                                // With no record, or a null format result, an empty string is
                                // sent.
                                val formatted = PurseRecord.formatCan(record.can)
                                if (formatted != null) {
                                    can = formatted.replace(" ", "", false)
                                }
                            }
                            // For example, selectedOption 20 gives an amount of 2000.
                            val amount = dispatcher1.selectedOption * 100
                            dispatcher1.presenter?.submitCard(
                                accountName, accountNumber, token, bankCode, bankName, amount, can
                            )
                        } catch (e: NullPointerException) {
                            dispatcher1.showDefaultError()
                            Log.e("ATUSetupScreenFragment", "Missing Data: " + e.localizedMessage)
                        }
                    }
                }
            }
            21 -> {
                val results = o as ArrayList<NPCHomeResponse>?

                if (results != null && results.size == 0 || results == null) {
                    UserSessionManager.instance?.setNoPrepaidCard(true)
                } else {
                    UserSessionManager.instance?.setNoPrepaidCard(false)

                    // The stored value "-1" is replaced by the first card's PAR. For example, with
                    // cards A and B and a stored value of "-1", A's PAR is stored, and the
                    // matching step below then marks A as expanding.
                    val tagId = UserSessionManager.instance?.getPreferences()?.prefs
                        ?.getString("com.obvotix.nets.reader.prefs.PREF_PREPAID_EXPANDING", null)
                    if (tagId == "-1") {
                        UserSessionManager.instance?.getPreferences()?.setPrepaidExpanding(
                            results[0].par
                        )
                    }
                }

                if (results != null) {
                    // Last card whose PAR matches the stored expanded card
                    val selectCard = results.lastOrNull {
                        it.par == UserSessionManager.instance?.getPreferences()?.prefs
                            ?.getString("com.obvotix.nets.reader.prefs.PREF_PREPAID_EXPANDING", null)
                    }
                    // If no card's PAR matches the stored value, no card is marked as expanding.
                    selectCard?.expanding = true
                }

                (target as PrepaidHomePresenter).repository?.also { fragment ->
                    if (results != null) {
                        var hasDefaultCard = false
                        // Every card flagged as default overwrites selectionLive and cardState, so
                        // with several default cards the last one wins. A locked wallet gives
                        // LOCKED_CARD.
                        for (d in results) {
                            d.isDefaultScan2Pay
                            d.cardNo
                            AppFlags.isDebug
                            if (d.isDefaultScan2Pay == true) {
                                fragment.getViewModel().selectionLive.value = d

                                if (d.walletStatus == "LOCKED") {
                                    UserSessionManager.instance?.cardState = PrepaidCardState.LOCKED_CARD
                                } else {
                                    UserSessionManager.instance?.cardState = PrepaidCardState.HAVE_DEFAULT_CARD
                                }
                                hasDefaultCard = true
                            }
                        }

                        AppFlags.isDebug
                        // Cards exist but none is the default.
                        if (!hasDefaultCard && results.size > 0) {
                            UserSessionManager.instance?.cardState = PrepaidCardState.NA_DEFAULT_CARD
                        }
                    }

                    AppFlags.isDebug
                    // These card-state updates sit inside the repository block, so a null
                    // repository leaves cardState unchanged.
                    if (results == null || results.size == 0) {
                        UserSessionManager.instance?.cardState = PrepaidCardState.NO_CARD
                    }
                }

                (target as PrepaidHomePresenter).repository?.also {
                    AppFlags.isDebug
                    // Once the fragment is no longer added, the list update, refresh task, tour and
                    // delayed post are all skipped.
                    if (it.isAdded) {

                        it.getViewModel().npcListLive.value = results

                        // PromoNotifier(it, null) is cast to a suspend block and runs on the IO
                        // dispatcher in a new CoroutineScope that is not tied to the fragment's
                        // lifecycle.
                        @Suppress("UNCHECKED_CAST")
                        CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch(block = PromoNotifier(it, null) as suspend CoroutineScope.() -> Unit)

                        val manager = UserSessionManager.instance
                        // The tour preference defaults to true. The tour opens only when the list
                        // just published has two or more cards, and the flag is cleared first so
                        // the tour opens once. With one card nothing happens and the flag stays
                        // true.
                        if (manager != null && AppPreferences.getInstance(manager.context).prefs
                                .getBoolean("com.obvotix.nets.reader.prefs.PREF_IS_SHOW_PREPAID_TUTORIAL_TOUR", true)
                        ) {
                            val cards = it.getViewModel().npcListLive.value as ArrayList<*>?
                            if ((cards?.size ?: 0) >= 2) {
                                UserSessionManager.instance?.setShowPrepaidTutorialTour(false)
                                val context = it.context
                                it.startActivity(Intent(context, PrepaidZenbeDexActivity::class.java))
                            }
                        }

                        if (results != null) {
                            results.size
                            if (results.size > 0) {
                                // For a non-empty list, DeferredRunnable(2, it, results) is posted
                                // to the main looper after 300 ms.
                                Handler(Looper.getMainLooper()).postDelayed(DeferredRunnable(2, it, results), 300L)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only kind 16 handles this: the throwable goes to AccountRequest.handleFailure together with
     * the same callback that onSuccess2 uses.
     */
    override fun onFailure2(e: Throwable) {
        when (kind) {
            16 -> (target as AccountRequest).also {
                it.handleFailure(
                    e, it.callback as CallbackHandler
                )
            }
        }
    }

}
