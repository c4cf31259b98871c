package app.callbacks3

import actions.ActionCallback
import addcard.AddCardPresenter
import addcard.CardTransactionType
import android.app.Activity.RESULT_OK
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiRequest
import apicallback.ApiCallback
import apijob.ApiJob
import apiquery.ApiQuery
import apitask.ApiTask
import dialogs.InsufficientBalanceDialog
import app.ui.BaseFragment2 as BaseFragment
import base.ResultListener
import api.client.ResultCallback2
import cardentry.CardEntryFragment
import cardform.AddCardFragment
import cardform.CardFormListener
import app.callbacks.ClickHandler
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import com.renretia.unified.nets.entities.prepaid.Prepaid3DSCallbackData
import com.renretia.unified.nets.entities.scanpay.QrQueryResponse
import com.renretia.unified.nets.entities.scanpay.QrShareInformation
import com.renretia.unified.nets.entities.user.UserPreferences
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.utils.LogUtils
import completion.CompletionFragment
import concurrent.ContentQuery
import databinding.FragmentAddCardBinding
import databinding.FragmentCardEntryBinding
import databinding.FragmentPaymentMethodsBinding
import databinding.FragmentPreferencesBinding
import app.dialog.ActionDialogController
import errors.ErrorUtils
import futures.CompletionHandler
import handlers.ResponseHandler
import io.reactivex.exceptions.CompositeException
import listeners.FailureListener
import paymentmethods.PaymentMethodsPresenter
import preferences.PreferencesPresenter
import prompt.PromptFragment
import qrdetails.QrDetailsFragment
import qrpayment.QrPaymentFragment
import reactive.RxObserver
import requestcallback.RequestCallback
import resultcallback.ResultCallback
import retrofit2.HttpException
import rxresult.CallResult
import scanpay.ScanPayPresenter
import scanpaydialogs.ScanPayDialog
import scanpayui.InsufficientBalanceListener
import scanpayui.ScanPayFragment
import servicecallback.ServiceCallback
import session.CaptureSession
import sofadapter.SofIconAdapter
import sofutils.SofUtils
import status.StatusPresenter
import subscription.SubscriptionHandle
import app.threeds.ThreeDsFragment
import vcc.VccPresenter
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashSet
import java.util.concurrent.ExecutorService
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.coroutines.Continuation

/**
 * Shared callback implementation; [kind] selects the behaviour and [target] is the object it acts on.
 */
class CallbackDispatcher(
    val target: Any?,
    val kind: Int,
) : ResponseCallback, Layouts, FailureListener, ResultCallback2, RxObserver, ResultListener, CardFormListener,
    ActionDialogController, Observer<Any?>, ContentQuery {

    /**
     * Every branch hides loading where the view is present. Unknown kinds fall back to
     * StatusPresenter with a fixed message.
     */
    override fun onFailure3(response: BaseResponse) {
        when (kind) {
            26 -> {
                val b = target as VccPresenter
                b.view?.showError(response, null)
                response.errorResponse.message
            }
            5 -> {
                val b = target as AddCardPresenter
                (b.view as BaseFragment?)?.hideLoading()
                (b.view as AddCardFragment?)?.apply {
                    val message = response.errorResponse.message
                    Toast.makeText(requireContext(), message.toString(), Toast.LENGTH_LONG).show()
                }
            }
            22 -> {
                val b = target as PreferencesPresenter
                b.view?.hideLoading()
                b.view?.showError(response, null)
            }
            10 -> {
                val b = target as ScanPayPresenter
                b.view?.hideLoading()
                b.view?.apply {
                    // The error code is the number between parentheses in the error message.
                    val pattern = Pattern.compile("(?<=\\().+?(?=\\))")
                    val mError = response.errorResponse.message
                    val matcher: Matcher =
                        pattern.matcher(if (mError != null) mError else "")
                    val found = if (matcher.find(0)) matcher else null
                    if (found != null) {
                        val code = found.group().trim().toIntOrNull()
                        // On code 419 the generic error is never shown. The dialog is created
                        // once, reused on later failures, and the method returns even when there
                        // is no host activity.
                        if (code != null && code == 419) {
                            val hostActivity = this.activity
                            if (hostActivity != null) {
                                if (insufficientBalanceDialog == null) {
                                    val cAVirtualCard: Boolean =
                                        qrShareInformation?.npcHomeResponse?.isVirtualCard ?: false
                                    insufficientBalanceDialog = InsufficientBalanceDialog().apply {
                                        arguments = Bundle().apply {
                                            putBoolean("args.ARGS_VIRTUAL_CARD", cAVirtualCard)
                                        }
                                    }
                                }
                                LogUtils.debug(logTag, "Scan2Pay showInsufficientBalanceDialog")
                                insufficientBalanceDialog?.setCancelable(false)
                                val dialog = insufficientBalanceDialog
                                if (dialog != null) {
                                    dialog.listener = InsufficientBalanceListener(this)
                                }
                                if (dialog != null) {
                                    dialog.show(hostActivity.supportFragmentManager, ScanPayDialog::class.java.simpleName)
                                    return
                                }
                            }
                            return
                        }
                    }
                    val action = ActionCallback(this, 18)
                    val errorCode = response.errorResponse.errorCode
                    // Only errorCode 21200 gets a plain alert with the message. Every other code,
                    // including null, goes to showError. Both paths use the same ActionCallback.
                    if (errorCode == null || errorCode != 21200) {
                        showError(response, action)
                    } else {
                        val title = getString(2131821902)
                        val message = response.errorResponse.message
                        showAlert(title, message ?: "", action)
                    }
                }
            }
            8 -> {
                val b = target as PaymentMethodsPresenter
                b.view?.hideLoading()
                b.view?.showError(response, null)
            }
            else -> {
                val b = target as StatusPresenter
                b.view?.hideLoading()
                b.view?.showErrorMessage("U/K")
            }
        }
    }

    /**
     * The failure mirrors onSuccess2: each kind casts its callback to the same type that the
     * success path uses.
     */
    override fun onFailure2(t: Throwable) {
        when (kind) {
            20 -> {
                val b = target as ApiRequest
                b.onRequestFailed(t, b.callback as CallbackDispatcher?)
            }
            21 -> {
                val b = target as ApiRequest
                b.onRequestFailed(t, b.callback as ResultCallback?)
            }
            11 -> {
                val b = target as ApiRequest
                b.onRequestFailed(t, b.callback as ServiceCallback?)
            }
            3 -> {
                val b = target as ApiRequest
                b.onRequestFailed(t, b.callback as ApiCallback?)
            }
            9 -> {
                val b = target as ApiJob
                b.onRequestFailed(t, b.callback as RequestCallback?)
            }
            7 -> {
                val b = target as ApiTask
                b.onRequestFailed(t, b.callback as RequestCallback?)
            }
            23 -> {
                val b = target as ApiQuery
                b.onRequestFailed(t, b.callback as ResultCallback?)
            }
            else -> {
                val b = target as ApiRequest
                b.onRequestFailed(t, b.callback as ActionCallback?)
            }
        }
    }

    /**
     * kind selects both the target type and the callback type. A mismatch fails with
     * ClassCastException at these casts.
     */
    override fun onSuccess2(response: ApiResponse) {
        when (kind) {
            20 -> {
                val b = target as ApiRequest
                ResponseHandler.handleResponse(response, b.callback as CallbackDispatcher?)
            }
            21 -> {
                val b = target as ApiRequest
                ResponseHandler.handleResponse(response, b.callback as ResultCallback?)
            }
            11 -> {
                val b = target as ApiRequest
                ResponseHandler.handleResponse(response, b.callback as ServiceCallback?)
            }
            3 -> {
                val b = target as ApiRequest
                ResponseHandler.handleResponse(response, b.callback as ApiCallback?)
            }
            9 -> {
                val b = target as ApiJob
                ResponseHandler.handleResponse(response, b.callback as RequestCallback?)
            }
            7 -> {
                val b = target as ApiTask
                ResponseHandler.handleResponse(response, b.callback as RequestCallback?)
            }
            23 -> {
                val b = target as ApiQuery
                ResponseHandler.handleResponse(response, b.callback as ResultCallback?)
            }
            else -> {
                val b = target as ApiRequest
                // After a valid response, the default kind delivers only the "location" response
                // header, which may be null, to the ActionCallback.
                if (ResponseHandler.isResponseValid(response, b.callback as ActionCallback?)) {
                    val callback = b.callback as ActionCallback?
                    callback?.onSuccess(response.raw.headers().get("location"))
                }
            }
        }
    }

    override fun onSuccess(value: Any?) {
        when (kind) {
            26 -> {
                // Only the first element is used. A null or empty list stores and shows a null
                // transaction.
                val list = value as ArrayList<*>?
                val transaction =
                    if (list != null && !list.isEmpty()) list[0] as VCCTransactionResponse? else null
                val b = target as VccPresenter
                b.latestTransaction = transaction
                b.view?.showLatestTransaction(b.cardInfo, transaction)
            }
            5 -> {
                val b = target as AddCardPresenter
                (b.view as AddCardFragment?)?.apply {
                    // The !! on bankName and expiryDate and the required binding can throw
                    // NullPointerException. The catch below turns that into "Missing Data" and
                    // stops loading instead of crashing.
                    try {
                        if (bankName != null) {
                            val cardHoldersName =
                                (this.requireBinding() as FragmentAddCardBinding).cardHolderNameInput.text.toString()
                            val mCardNumber =
                                (this.requireBinding() as FragmentAddCardBinding).cardNumberInput.text.toString()
                            val creditCardNumber = AddCardFragment.cleanCardNumber(mCardNumber)
                            val expiryDate =
                                (this.requireBinding() as FragmentAddCardBinding).expiryInput.formattedDate
                            val cvcNumber = (this.requireBinding() as FragmentAddCardBinding).cvcInput.text.toString()
                            // Order matters. NFP applies only when nfpCardInfo is present and the
                            // credit card box is unchecked. Otherwise a positive nfpCardId means
                            // REPLACE, and zero or negative means OTHERS.
                            val transactionType = if (nfpCardInfo != null &&
                                !(this.requireBinding() as FragmentAddCardBinding).creditCardCheckBox.isChecked
                            ) {
                                CardTransactionType.NFP.descr
                            } else if (nfpCardId > 0) {
                                CardTransactionType.REPLACE.descr
                            } else if (nfpCardId == 0L) {
                                CardTransactionType.OTHERS.descr
                            } else {
                                CardTransactionType.OTHERS.descr
                            }
                            presenter?.addCard(
                                cardHoldersName = cardHoldersName,
                                creditCardNumber = creditCardNumber,
                                bankName = this.bankName!!,
                                cvcNumber = cvcNumber,
                                isCreditCard = (this.requireBinding() as FragmentAddCardBinding).creditCardCheckBox.isChecked,
                                expiryDate = expiryDate!!,
                                transactionType = transactionType,
                                nfpCardId = nfpCardId,
                                nfpCardInfo = nfpCardInfo
                            )
                        }
                    } catch (ex: NullPointerException) {
                        this.stopLoading()
                        this.context?.let {
                            Toast.makeText(it, "Missing Data", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
            }
            22 -> {
                val data = value as UserPreferences?
                val b = target as PreferencesPresenter
                b.preferences = data
                b.view?.hideLoading()
                b.view?.apply {
                    if (data != null) {
                        // Toggle listeners are off while the switches are set from the loaded
                        // preferences and are turned back on afterwards. The account email and SMS
                        // switches are always disabled here.
                        setToggleListenersEnabled(false)
                        (this.requireBinding() as FragmentPreferencesBinding).promotionEmailSwitch.isChecked =
                            data.promotionEmail
                        (this.requireBinding() as FragmentPreferencesBinding).promotionSmsSwitch.isChecked =
                            data.promotionSms
                        (this.requireBinding() as FragmentPreferencesBinding).promotionCallSwitch.isChecked =
                            data.promotionCall
                        (this.requireBinding() as FragmentPreferencesBinding).accountEmailSwitch.isEnabled = false
                        (this.requireBinding() as FragmentPreferencesBinding).accountSmsSwitch.isEnabled = false
                        (this.requireBinding() as FragmentPreferencesBinding).accountPushSwitch.isChecked =
                            data.accountPushNotification
                        setToggleListenersEnabled(true)
                    }
                }
            }
            27 -> {
                val b = target as StatusPresenter
                b.view?.hideLoading()
            }
            10 -> {
                val queryResponse = value as QrQueryResponse?
                if (queryResponse != null) {
                    val fragment = (target as ScanPayPresenter).view
                    if (fragment != null) {
                        val merchantName = queryResponse.merchantName
                        // qrShareInformation must already be set on the fragment, or this throws.
                        // The query fields are copied into that same object, which is then passed
                        // on.
                        val npcShareQRInfo = fragment.qrShareInformation!!
                        npcShareQRInfo.merchantName = merchantName
                        npcShareQRInfo.txnId = queryResponse.txnId
                        npcShareQRInfo.acceptorLocation = queryResponse.acceptorLocation
                        npcShareQRInfo.hostTid = queryResponse.hostTid
                        npcShareQRInfo.hostMid = queryResponse.hostMid
                        npcShareQRInfo.verificationToken = queryResponse.verificationToken
                        npcShareQRInfo.encSrn = queryResponse.encSrn
                        npcShareQRInfo.amount = queryResponse.amount
                        fragment.presenter?.apply {
                            // The prefix check is case-sensitive. Only "NETSQPAY" opens the
                            // payment screen, while "NETSqpay" and any other code show the QR
                            // details.
                            if (npcShareQRInfo.qrCode.startsWith("NETSQPAY")) {
                                val dispatcher = navigator
                                if (dispatcher != null) {
                                    // navigator is a dispatcher whose target must be a
                                    // ScanPayFragment, or this cast throws.
                                    val scanPayFragment = dispatcher.target as ScanPayFragment
                                    scanPayFragment.parentFragmentManager.Q()
                                    scanPayFragment.navigateToNextDestination(
                                        scanPayFragment.parentFragmentManager,
                                        R.id.frameLayoutContainer,
                                        QrPaymentFragment().apply {
                                            arguments = bundleOf("args.ARG_INFORMATION" to npcShareQRInfo)
                                        }
                                    )
                                }
                            } else if (npcShareQRInfo.qrCode.startsWith("NETSqpay")) {
                                navigator?.showQrInformation(npcShareQRInfo)
                            } else {
                                navigator?.showQrInformation(npcShareQRInfo)
                            }
                            // Loading is hidden only when a response and a fragment are both
                            // present. A null response leaves the loading state as it is.
                            view?.hideLoading()
                        }
                    }
                }
            }
            8 -> {
                val sofList = value as SOFList?
                val b = target as PaymentMethodsPresenter
                b.view?.hideLoading()
                val paymentMethodsFragment = b.view
                if (paymentMethodsFragment != null) {
                    val activeObj = SofUtils.countActiveSof(sofList)
                    paymentMethodsFragment.activeSOFList = activeObj.activeSof
                    paymentMethodsFragment.netsClickOther = activeObj.netsclickOnOtherDevice
                    paymentMethodsFragment.isRemoveNetsClick = activeObj.ncRemove
                    val sost = SofUtils.filterSofList(sofList, 6)
                    (paymentMethodsFragment.requireBinding() as FragmentPaymentMethodsBinding).sofRecyclerView.visibility =
                        View.VISIBLE
                    paymentMethodsFragment.sofIconAdapter = SofIconAdapter(sost, null, false)
                    val recyclerView = (paymentMethodsFragment.requireBinding() as FragmentPaymentMethodsBinding).sofRecyclerView
                    recyclerView.adapter = paymentMethodsFragment.sofIconAdapter
                    (paymentMethodsFragment.requireBinding() as FragmentPaymentMethodsBinding).sofRecyclerView.isNestedScrollingEnabled =
                        false
                    (paymentMethodsFragment.requireBinding() as FragmentPaymentMethodsBinding).sofRecyclerView.layoutManager =
                        LinearLayoutManager(paymentMethodsFragment.requireContext())
                    (paymentMethodsFragment.requireBinding() as FragmentPaymentMethodsBinding).actionButton.setOnClickListener(
                        ClickHandler(paymentMethodsFragment, 25)
                    )
                }
            }
            else -> {}
        }
    }

    override fun onComplete() {
        (target as RxObserver).onComplete()
    }

    /**
     * The error is not passed on. A non-null error is turned into an empty CallResult followed by
     * onComplete. A null error becomes an NPE that is handed to the observer's onError.
     */
    override fun onError(error: Throwable?) {
        val observer = target as RxObserver
        try {
            if (error == null) {
                throw NullPointerException("error == null")
            }
            observer.onNext(CallResult())
        } catch (e2: Throwable) {
            try {
                observer.onError(e2)
            } catch (e3: Throwable) {
                ErrorUtils.throwIfFatal(e3)
                io.reactivex.plugins.RxJavaPlugins.onError(CompositeException(e2, e3))
            }
            return
        }
        observer.onComplete()
    }

    override fun onSubscribe(d: SubscriptionHandle) {
        (target as RxObserver).onSubscribe(d)
    }

    /**
     * The observer always receives a new empty CallResult, never the response itself. A null
     * response throws instead of being forwarded.
     */
    override fun onNext(tResponse: Any?) {
        if (tResponse != null) {
            val observer = target as RxObserver
            observer.onNext(CallResult())
        } else {
            throw NullPointerException("response == null")
        }
    }

    /**
     * The target can be null, in which case nothing is closed.
     */
    override fun close() {
        (target as ContentProviderClient?)?.apply {
            if (this is AutoCloseable) {
                close()
            } else if (this is ExecutorService) {
                com.google.android.gms.internal.common.a_2.r(this)
            } else {
                release()
            }
        }
    }

    override fun noop() {

    }

    /**
     * The result is set before finish() so the caller receives RESULT_OK, and the slide transition
     * replaces the default finish animation.
     */
    override fun finishWithResult() {
        val b = target as CompletionFragment
        b.requireActivity().setResult(RESULT_OK)
        b.requireActivity().finish()
        b.requireActivity().overridePendingTransition(R.anim.transition_fragment_slide_in_right, R.anim.transition_fragment_slide_in_left)
    }

    /** Checks a card expiry month and a two- or four-digit year against the current date. */
    fun isValidExpiry(monthString: String, yearString: String): Boolean {
        // A value is valid only when both strings are non-empty digit strings, the month is 1 to
        // 12 and the two-digit year falls in the window checked below. Any other year length
        // returns false at once.
        var mValid = true
        if (TextUtils.isEmpty(monthString)) {
            mValid = false
        } else if (TextUtils.isEmpty(yearString)) {
            mValid = false
        } else if (!TextUtils.isDigitsOnly(monthString) || !TextUtils.isDigitsOnly(yearString)) {
            mValid = false
        } else {
            val month = Integer.parseInt(monthString)
            if (month < 1 || month > 12) {
                mValid = false
            } else {
                // The date is read from the Calendar held as target. The no-argument constructor
                // supplies Calendar.getInstance() at construction, so "now" is the time this
                // dispatcher was made, not the time of the call.
                val c = target as Calendar
                val currentYear = c.get(Calendar.YEAR) % 100
                val year = when (yearString.length) {
                    2 -> Integer.parseInt(yearString)
                    4 -> Integer.parseInt(yearString.substring(2))
                    else -> return false
                }
                // Calendar.MONTH is zero-based, hence the +1. With the date in May, "04" of the
                // current year is rejected and "05" passes.
                if (year == currentYear && month < c.get(Calendar.MONTH) + 1) {
                    mValid = false
                } else if (year < currentYear && year + 100 - currentYear > 20) {
                    mValid = false
                } else if (year > currentYear + 20) {
                    mValid = false
                }
            }
        }
        return mValid
    }

    override fun clearCardErrors() {
        // binding must be non-null here, so this may only run while the fragment's view exists.
        val b = target as CardEntryFragment
        (b.binding!! as FragmentCardEntryBinding).inputLayout.error = null
        val background: Drawable? = (b.binding!! as FragmentCardEntryBinding).inputField.background
        background?.clearColorFilter()
    }

    override fun onChanged(value: Any?) {
        (value as CharSequence?)?.let { message ->
            val e = target as PromptFragment
            e.apply {
                if (e.shouldShowMessage()) showHelpMessage(message)
                viewModel.setHelpMessage(null)
            }
        }
    }

    fun showQrInformation(data: QrShareInformation) {
        val b = target as ScanPayFragment
        b.parentFragmentManager.Q()
        b.navigateToNextDestination(
            b.parentFragmentManager, R.id.frameLayoutContainer, QrDetailsFragment().apply {
                arguments = bundleOf("args.ARG_INFORMATION" to data)
            }
        )
    }

    /**
     * A successful raw response resumes the continuation with the body, which may be null. Any
     * other status resumes it with an HttpException that wraps the response.
     */
    override fun onResponse(call: CreditCardRefundAdapter, response: ApiResponse) {
        val successful = response.raw.isSuccessful
        val b = target as Continuation<Any?>
        if (successful) {
            b.resumeWith(Result.success(response.body))
            return
        }
        b.resumeWith(Result.failure(HttpException(response)))
    }

    override fun onFailure(call: CreditCardRefundAdapter, t: Throwable) {
        val e = target as Continuation<Any?>
        e.resumeWith(Result.failure(t))
    }

    override fun queryContentProvider(uri: Uri, projection: Array<out String>?, queryExtras: Array<out String>?): Cursor? {
        (target as ContentProviderClient?)?.let {
            return try {
                // The selection binds queryExtras to the single "query = ?" placeholder.
                it.query(uri, projection, "query = ?", queryExtras, null, null)
            } catch (e: RemoteException) {
                Log.w("FontsProvider", "Unable to query the content provider", e)
                null
            }
        }
        return null
    }

    override fun getType(): Type {
        return target as Type
    }

    /**
     * The call is enqueued at once and the future is returned right away. It completes later
     * through the CompletionHandler.
     */
    override fun createSubscription(emitter: RequestCall): Any {
        val instance = CallFuture(emitter)
        emitter.enqueue(CompletionHandler(instance, 27))
        return instance
    }

    fun sendThreeDsResult(data: Prepaid3DSCallbackData) {
        data.toString()
        val b = target as ThreeDsFragment
        // While in the background, closing is deferred through pendingClose. The fragment result
        // is set in both cases.
        if (b.isInBackground) b.pendingClose = true else b.parentFragmentManager.Q()
        // The result key depends on requestType: "nfp" uses the NFP key, and anything else uses
        // the 3DS verification key.
        val requestKey = if (b.requestType == "nfp") "NfpRequestKey" else "3DS_VERIFICATION_REQUEST"
        b.parentFragmentManager.setFragmentResult(requestKey, bundleOf("KEY_3DS_RESULT" to data))
    }

    override fun cleanUpAfterError(th: Throwable) {
        // Order: the session finishes closing, its callback is notified, the registry is told the
        // session finished, and only then is it removed from the registry's set under the registry
        // lock.
        val work = target as CaptureSession
        work.finishClose()
        work.callback.onClosed()
        val registry = work.registry
        registry.onSessionFinished(work)
        synchronized(registry.lock) {
            (registry.sessions as LinkedHashSet<Any?>).remove(work)
        }
    }

    /**
     * The kind values fixed by these constructors must match the branches that cast target: 13
     * Calendar, 14 ScanPayFragment, 12 GestureDetector, 2 ContentProviderClient.
     */
    constructor() : this(Calendar.getInstance(), 13)

    constructor(fragment: ScanPayFragment) : this(fragment, 14)

    constructor(context: Context, listener: GestureDetector.OnGestureListener) : this(
        GestureDetector(context, listener, null),
        12
    )

    constructor(context: Context, uri: Uri) : this(
        context.contentResolver.acquireUnstableContentProviderClient(uri),
        2
    )

}
