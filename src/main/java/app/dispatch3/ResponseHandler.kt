package app.dispatch3

import kotlinx.coroutines.Dispatchers
import Yi.x_2
import nets.initialize.InitializeInteractor as AccountRequest
import app.ui.ResponseCallback as CallbackHandler
import app.base.fragment.ItemSpinnerAdapter
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.widget.y0_2
import androidx.camera.core.impl.U_2
import api.client.ResultCallback2 as ApiCallback
import api.ApiManager
import api.client.ApiClient
import payment.ccsof.CcsofPaymentPresenter as AtuSetupPresenter
import app.ui.ResponseCallback
import app.binding.FragmentVccDeactivationPaymentInfoBinding
import app.binding.ImageHeaderBinding
import callbacks.CallbackAdapter
import card.CardRequest
import clicklistener.ClickListenerAdapter
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.CardState2
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ciam.InitParam
import com.renretia.unified.nets.entities.ciam.OblavoRequest
import com.renretia.unified.nets.entities.ciam.VerifyAccountSendResponse
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.prepaid.NpcCardInfo
import com.renretia.unified.nets.entities.vcc.account.VccUser
import com.renretia.unified.nets.modules.prepaid.quicktourprepaid.view.PrepaidZenbeDexActivity
import com.renretia.unified.nets.utils.AppFlags
import com.renretia.unified.nets.utils.AppPreferences
import crypto.CryptoUtils
import deactivation.DeactivationPresenter
import app.textwatch.FieldTextWatcher
import dialog.ConfirmDialogFragment
import java.net.URI
import java.util.ArrayList
import listener.ListenerAdapter
import app.base.dialog.LoginFragment
import app.biometric4.SharedHelper as ResponseUtils
import app.payment.core.ScreenStateHolder as NpcCardPresenter
import app.prepaid.atu.AtuResetController as PrepaidHomePresenter
import prepaidhome.CardListRefreshTask
import oblavo.OblavoSession
import sso.SingpassHandler
import vccpassword.VccPasswordPresenter
import app.vcc.setup2.VelvoVoPresenter
import verify.VerifyAccountRequest
import webview.MessageDialogListener
import nets.webview.RegisterWebFragment
import com.renretia.unified.nets.setDebouncedClickListener

/**
 * One class serves many callback roles. kind picks the behaviour and fixes the runtime type of
 * target; each method casts target to the type for its kind, so a mismatched pair throws
 * ClassCastException.
 */
class ResponseHandler : ResponseCallback, MessageDialogListener, ApiCallback {
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onFailure3(response: BaseResponse<*>) {
        when (kind) {
            0 -> {
                val barber = target as TransactionDetailPresenter
                val dispatcher1 = barber.view
                // Each branch hides loading before showing the error.
                dispatcher1?.hideLoading()

                val responseB = barber.view
                responseB?.showError(response, null)
            }
            2 -> {
                val barber = target as NpcCardPresenter
                val dispatcher1 = barber.viewModel
                dispatcher1?.hideLoading()
                val responseB = barber.viewModel
                responseB?.showError(response, null)
            }
            10 -> {
                val barber = target as VccPasswordPresenter
                val dispatcher1 = barber.view
                dispatcher1?.hideLoading()

                val responseB = barber.view
                responseB?.showError(response, null)
            }
            12 -> {
                val barber = target as OblavoSession
                val dispatcher1 = barber.fragment as LoginFragment
                dispatcher1.hideLoading()
                val errorCode = response.errorResponse.errorCode
                // Only error code -2 gets the alert dialog, with the session as its listener; a
                // null or any other code goes through showError.
                if (errorCode == null || errorCode != -2) {
                    dispatcher1.showError(response, null)
                } else {
                    val messageResId = response.errorResponse.messageResId
                    // Falls back to a fixed string resource when the error carries no message id.
                    val message = dispatcher1.getString(messageResId ?: 2131822314)
                    dispatcher1.showAlertDialog(message = message, listener = barber)
                }
            }
            13 -> {
                val barber = target as AtuSetupPresenter
                val dispatcher1 = barber.fragment
                dispatcher1?.hideLoading()

                val responseB = barber.fragment
                if (responseB != null) {
                    val message = response.errorResponse.message
                    Log.d("ATUSetupScreenFragment", "Get public key failed: $message")
                    // A null message is shown as an empty string.
                    responseB.showError(message ?: "")
                }
            }
            14 -> {
                val barber = target as VelvoVoPresenter
                val dispatcher1 = barber.view
                dispatcher1?.hideLoading()

                val responseB = barber.view
                responseB?.showError(response, null)
            }
            21 -> {
                val barber = target as PrepaidHomePresenter
                val dispatcher1 = barber.repository
                dispatcher1?.hideLoading()

                val responseB = barber.repository
                responseB?.showError(response, null)

                val responseD = barber.repository
                // Clears the card list after the error is shown.
                responseD?.getViewModel()?.cardList?.k(null)
            }
            else -> {
                val barber = target as DeactivationPresenter

                val dispatcher1 = barber.view

                dispatcher1?.hideLoading()

                val responseB = barber.view
                responseB?.showError(response, null)
            }
        }
    }

    val kind: Int

    var target: Any? = null

    override fun onSuccess2(p: retrofit2.Response<*>) {
        when (kind) {
            16 -> ResponseUtils.handleResponse(
                p,
                (target as AccountRequest).callback as CallbackHandler
            )
            17 -> ResponseUtils.handleResponse(
                p,
                (target as CardRequest).callback as ListenerAdapter
            )
            else -> {
                val request = target as VerifyAccountRequest
                if (ResponseUtils.isSuccessful(
                        p, request.callback
                    )
                ) {
                    val data =
                        p.body() as VerifyAccountSendResponse?
                    if (data != null) {
                        data.message
                        AppFlags.isDebug
                        request.callback?.onSuccess(data)
                    }
                }
            }
        }
    }

    override fun onSuccess(o: Any?) {
        when (kind) {
            0 -> {
                val barber = target as TransactionDetailPresenter
                val dispatcher1 = barber.view
                dispatcher1?.hideLoading()
                val detail = barber.transactionDetail
                if (detail != null) {
                    // Flips the tag and mirrors it onto transactionResponse so both copies agree,
                    // then swaps the header icon to match. Nothing happens when transactionDetail
                    // is null.
                    detail.tag = !detail.tag
                    barber.transactionResponse?.tag = detail.tag
                    barber.view?.also { view ->
                        val tag = detail.tag
                        (view.requireBinding() as ImageHeaderBinding).imageTag.setImageResource(
                            if (tag) 2131231116 else 2131231115
                        )
                    }
                }
            }
            2 -> {
                val data = o as NpcCardInfo?

                if (data != null) {
                    val dispatcher1 = (target as NpcCardPresenter).viewModel

                    dispatcher1?.also {
                        it.cardData?.balance = data.balance
                        it.cardData?.walletStatus = data.walletStatus
                        it.cardData?.transitStatus = data.transitStatus
                        // Only balance and statuses are copied; the redraw is skipped while a
                        // refresh is already running.
                        if (!it.loading) it.bindCardInfo()
                    }
                }
            }
            10 -> {
                val barber = target as VccPasswordPresenter
                val dispatcher1 = barber.view
                dispatcher1?.hideLoading()
                val responseB = barber.view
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
            12 -> {
                val oblavoResponse = o as InitParam?

                val str = oblavoResponse?.url
                // Derive the base URL (scheme, host and optional port) once
                synchronized(ApiClient) {
                    if (ApiClient.baseUrl == null) {
                        try {
                            val baseUri = URI(str)

                            ApiClient.baseUrl = if (baseUri.port != -1)
                                "${baseUri.scheme}://${baseUri.host}:${baseUri.port}"
                            else "${baseUri.scheme}://${baseUri.host}"
                        } catch (e: Exception) {
                            // A null or unparsable URL surfaces as IllegalArgumentException, with
                            // the cause kept.
                            throw IllegalArgumentException("Invalid URL: $str", e)
                        }
                    }
                }

                val session = target as OblavoSession
                val fragment = session.fragment as LoginFragment

                if (oblavoResponse != null) {
                    val publicKey = oblavoResponse.publicKey
                    if (publicKey != null) {
                        try {
                            val encryptPublicToken = CryptoUtils.encryptToken(publicKey)

                            if (encryptPublicToken != null) {
                                val url = oblavoResponse.url!!
                                val handler = session.handler as SingpassHandler?
                                if (handler != null) {
                                    ApiManager.instance?.execute(
                                        ApiClient.service().oblavoLogin(
                                            url,
                                            OblavoRequest(encryptPublicToken, "OBLAVO", "1.0")
                                        ),
                                        CallbackAdapter(handler, 26)
                                    )
                                }
                                return
                            }
                            // A null encrypted token ends the flow with loading hidden and no
                            // request sent.
                            AppFlags.isDebug
                            fragment.hideLoading()
                            return
                        } catch (e: Exception) {
                            e.message
                            AppFlags.isDebug
                            fragment.hideLoading()
                            return
                        }
                    }
                }

                // Reached when the response or its public key is null; only hides loading.
                AppFlags.isDebug
                fragment.hideLoading()
            }
            13 -> {
                val dispatcher1 = (target as AtuSetupPresenter).fragment

                if (dispatcher1 != null) {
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
                                val formatted = PurseRecord.formatCan(record.can)
                                if (formatted != null) {
                                    // The formatted CAN is grouped with spaces; they are stripped
                                    // before submitting. A null record or formatting result leaves
                                    // can empty.
                                    can = formatted.replace(" ", "", false)
                                }
                            }
                            // Scaled by 100 before submitting: a topUpAmount of 50 becomes 5000.
                            val amount = dispatcher1.selectedOption * 100
                            dispatcher1.presenter?.submitCard(
                                accountName, accountNumber, token, bankCode, bankName, amount, can
                            )
                        } catch (e: NullPointerException) {
                            dispatcher1.onMissingData()
                            Log.e("ATUSetupScreenFragment", "Missing Data: " + e.localizedMessage)
                        }
                    }
                }
            }
            14 -> {
                val oblavoResponse = o as VccUser?

                UserSessionManager.instance?.setVccUser(oblavoResponse)

                (target as VelvoVoPresenter).view?.hideLoading()
                val fragment = (target as VelvoVoPresenter).view
                if (fragment != null) {
                    val stage = oblavoResponse?.velvoVoStage
                    fragment.stageController?.showStage(stage, false)
                }
            }
            21 -> {
                val results = o as ArrayList<NPCHomeResponse>?

                if (results != null && results.size == 0 || results == null) {
                    UserSessionManager.instance?.setNoPrepaidCard(true)
                } else {
                    UserSessionManager.instance?.setNoPrepaidCard(false)

                    val tagId = UserSessionManager.instance?.getPreferences()?.prefs
                        ?.getString("com.obvotix.nets.reader.prefs.PREF_PREPAID_EXPANDING", null)
                    // A stored value of "-1" is replaced with the first card's PAR. results is
                    // non-empty on this branch, so results[0] exists.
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
                    selectCard?.setExpanding(true)
                }

                (target as PrepaidHomePresenter).repository?.also { fragment ->
                    if (results != null) {
                        var hasDefaultCard = false
                        // Every default card is pushed to defaultCard. If several are flagged, the
                        // last one decides both defaultCard and cardState.
                        for (d in results) {
                            d.isDefaultScan2Pay
                            d.cardNo
                            AppFlags.isDebug
                            if (d.isDefaultScan2Pay == true) {
                                fragment.getViewModel().defaultCard.j(d)

                                if (d.walletStatus == "LOCKED") {
                                    UserSessionManager.instance?.cardState = CardState2.LOCKED_CARD
                                } else {
                                    UserSessionManager.instance?.cardState = CardState2.HAVE_DEFAULT_CARD
                                }
                                hasDefaultCard = true
                            }
                        }

                        AppFlags.isDebug
                        // Cards exist but none is flagged default.
                        if (!hasDefaultCard && results.size > 0) {
                            UserSessionManager.instance?.cardState = CardState2.NA_DEFAULT_CARD
                        }
                    }

                    AppFlags.isDebug
                    // Overrides any earlier state when there are no cards at all.
                    if (results == null || results.size == 0) {
                        UserSessionManager.instance?.cardState = CardState2.NO_CARD
                    }
                }

                (target as PrepaidHomePresenter).repository?.also {
                    AppFlags.isDebug
                    // While suppressUpdates is set, the list update, refresh task, tour and
                    // delayed post are all skipped.
                    if (!it.suppressUpdates) {

                        it.getViewModel().cardList.k(results)

                        x_2.v(x_2.a(kotlinx.coroutines.Dispatchers.IO), null, null, CardListRefreshTask(it, null), 3)

                        val manager = UserSessionManager.instance
                        if (manager != null && AppPreferences.getInstance(manager.context).prefs
                                .getBoolean("com.obvotix.nets.reader.prefs.PREF_IS_SHOW_PREPAID_TUTORIAL_TOUR", true)
                        ) {
                            val cards = it.getViewModel().cardList.d() as ArrayList<*>?
                            if ((cards?.size ?: 0) >= 2) {
                                UserSessionManager.instance?.setShowPrepaidTutorialTour(false)
                                val context = it.context
                                it.startActivity(Intent(context, PrepaidZenbeDexActivity::class.java))
                            }
                        }

                        if (results != null) {
                            results.size
                            if (results.size > 0) {
                                // Posted 300 ms later on the main looper, and only for a non-empty
                                // list.
                                Handler(Looper.getMainLooper()).postDelayed(U_2(2, it, results), 300L)
                            }
                        }
                    }
                }
            }
            else -> {
                val data = o as ArrayList<Any?>?

                val p = (target as DeactivationPresenter)
                val dispatcher1 = p.view
                dispatcher1?.hideLoading()
                val fragment = p.view
                fragment?.also {

                    // A null bank list leaves the spinner untouched, but the text watchers and
                    // submit handler are still attached.
                    if (data != null) {
                        val context = it.requireContext()
                        (it.requireBinding() as FragmentVccDeactivationPaymentInfoBinding).spinnerBank.adapter =
                            ItemSpinnerAdapter(context, data)
                        (it.requireBinding() as FragmentVccDeactivationPaymentInfoBinding).spinnerBank
                            .onItemSelectedListener = y0_2(it, 2)
                        (it.requireBinding() as FragmentVccDeactivationPaymentInfoBinding).spinnerBank.setSelection(0)
                    }

                    (it.requireBinding() as FragmentVccDeactivationPaymentInfoBinding).editAccountNumber
                        .addTextChangedListener(FieldTextWatcher(it, 0))
                    (it.requireBinding() as FragmentVccDeactivationPaymentInfoBinding).editAccountName
                        .addTextChangedListener(FieldTextWatcher(it, 1))
                    ((it.requireBinding() as FragmentVccDeactivationPaymentInfoBinding).buttonSubmit).setDebouncedClickListener(ClickListenerAdapter(it, 13))
                }
            }
        }
    }

    override fun onFailure2(e: Throwable) {
        when (kind) {
            16 -> (target as AccountRequest).also {
                it.handleFailure(
                    e, it.callback as CallbackHandler
                )
            }
            17 -> (target as CardRequest).also {
                it.handleFailure(
                    e, it.callback as ListenerAdapter
                )
            }
            else -> {
                e.message
                AppFlags.isDebug
                (target as VerifyAccountRequest).also {
                    it.handleFailure(
                        e, it.callback
                    )
                }
            }
        }
    }

    override fun showMessageDialog() {
        val fragment = (target as ConfirmDialogFragment)

        // Skipped once the dialog's state is saved, since a fragment transaction after
        // onSaveInstanceState throws IllegalStateException.
        if (!fragment.isStateSaved) {
            val view = fragment.registrationHandler?.presenter?.view
            if (view != null) {
                val fragmentManager = view.parentFragment?.parentFragmentManager
                // Opens the web registration screen with a null CAN argument.
                val bundle = androidx.core.os.bundleOf("args.ARG_CAN" to null)
                val webFragment = RegisterWebFragment()
                webFragment.arguments = bundle
                view.replaceFragment(fragmentManager, 2131296700, webFragment)
            }
        }
    }
}
