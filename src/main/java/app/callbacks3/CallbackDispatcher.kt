/*
 * Routes the callbacks of several screens through one class. The constructor's kind picks which
 * branch of each interface method runs, and target is cast to the type that branch expects, so a
 * wrong pairing fails with ClassCastException on the first call. Network replies arrive through
 * onSuccess, onSuccess2, onFailure2 and onFailure3. Kinds 7 and 9 pass raw replies to a handler
 * taken from a SharedHelper, while kinds 5, 8 and 10 update a card top-up screen, a
 * payment-methods list or the scan-to-pay screen. The no-argument constructor binds a Calendar for
 * isValidExpiry, the fragment constructor binds a scan screen for showQrInformation, and
 * sendThreeDsResult expects a ThreeDsFragment target.
 */
package app.callbacks3

import app.dialog.ConfirmListener
import topup2.CardTopupHandler as AddCardPresenter
import android.content.ContentProviderClient
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.ResponseCallback
import retrofit2.Response
import app.biometric4.SharedHelper as ApiJob
import app.biometric4.SharedHelper as ApiTask
import dialogs.InsufficientBalanceDialog
import app.ui.BaseFragment
import api.client.RawResponseCallback
import app.cardpayment.CreditCardFragment as AddCardFragment
import topup2.TopupType as CardTransactionType
import app.callbacks.ClickHandler
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import com.renretia.unified.nets.entities.prepaid.Prepaid3DSCallbackData
import com.renretia.unified.nets.entities.scanpay.QrQueryResponse
import com.renretia.unified.nets.entities.scanpay.QrShareInformation
import com.renretia.unified.nets.utils.DiagnosticsLogger as LogUtils
import app.biometric4.SharedHelper as ResponseHandler
import paymentpresenter.PaymentPresenter as PaymentMethodsPresenter
import scanpay.confirm.Scan2PayConfirmFragment as QrDetailsFragment
import scan2pay.input.Scan2PayInputFragment as QrPaymentFragment
import app.ui.ResponseCallback as RequestCallback
import presenter.ScanQrPresenter as ScanPayPresenter
import app.pagelist.resume.ScanQrNavigator as InsufficientBalanceListener
import app.pagelist.resume.ScanQRFragment as ScanPayFragment
import app.base.fragment.CardListAdapter as SofIconAdapter
import app.sof.SofUtils
import app.threeds.ThreeDsFragment
import app.handlers.CcInputDialog
import cardpayment.ExpiryListener
import java.util.Calendar
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Shared callback implementation; [kind] selects the behaviour and [target] is the object it acts on.
 */
class CallbackDispatcher(
    val target: Any?,
    val kind: Int,
) : ResponseCallback, RawResponseCallback, ExpiryListener {

    /** Kind 6: the expiry field of CcInputDialog shows its error while the typed expiry is invalid. */
    override fun onExpiryInvalid() {
        // target must be a CcInputDialog. With no binding, the error is simply not shown.
        val dialog = target as CcInputDialog
        dialog.getBinding()?.expDateWrapper?.error = dialog.getString(R.string.error_invalid_card_expiry_date)
    }

    /** Kind 6: a valid or empty expiry clears the error again. */
    override fun onExpiryReset() {
        (target as CcInputDialog).getBinding()?.expDateWrapper?.error = null
    }

    /**
     * Every branch hides loading where the view is present.
     */
    override fun onFailure3(response: BaseResponse<*>) {
        // A kind without a branch here does nothing at all, not even hide loading.
        when (kind) {
            5 -> {
                // A null view skips both steps. Otherwise the view must pass the cast to
                // BaseFragment and the non-null-tolerant cast to AddCardFragment.
                val addCardPresenter = target as AddCardPresenter
                (addCardPresenter.view as BaseFragment?)?.hideLoading()
                (addCardPresenter.view as AddCardFragment?)?.apply {
                    val message = response.errorResponse.message
                    Toast.makeText(requireContext(), message.toString(), Toast.LENGTH_LONG).show()
                }
            }
            10 -> {
                val presenter = target as ScanPayPresenter
                presenter.view?.hideLoading()
                presenter.view?.apply {
                    // The error code is the number between parentheses in the error message.
                    val pattern = Pattern.compile("(?<=\\().+?(?=\\))")
                    val errorMessage = response.errorResponse.message
                    val matcher: Matcher =
                        pattern.matcher(if (errorMessage != null) errorMessage else "")
                    // find(0) resets the matcher and searches from the start, and the lazy match
                    // stops at the first closing parenthesis. So "Failed (419) (12)" yields 419,
                    // and "( 419 )" becomes 419 after trim.
                    val found = if (matcher.find(0)) matcher else null
                    if (found != null) {
                        val code = found.group().trim().toIntOrNull()
                        // Only code 419 takes the dialog path. Text that is not a number, or any
                        // other number, falls through to the error handling below.
                        if (code != null && code == 419) {
                            val hostActivity = this.activity
                            if (hostActivity != null) {
                                // The dialog is stored on the view and built only once, so later
                                // 419 failures reuse it with the virtual-card flag from the first
                                // build, which defaults to false without shareInformation.
                                if (insufficientBalanceDialog == null) {
                                    val isVirtualCard: Boolean =
                                        shareInformation?.npcHomeResponse?.isVirtualCard ?: false
                                    insufficientBalanceDialog = InsufficientBalanceDialog().apply {
                                        arguments = Bundle().apply {
                                            putBoolean("args.ARGS_VIRTUAL_CARD", isVirtualCard)
                                        }
                                    }
                                }
                                LogUtils.d(logTag, "Scan2Pay showInsufficientBalanceDialog")
                                insufficientBalanceDialog?.setCancelable(false)
                                val dialog = insufficientBalanceDialog
                                if (dialog != null) {
                                    // The listener is set again before every show and wraps this
                                    // view.
                                    dialog.listener = InsufficientBalanceListener(this)
                                }
                                if (dialog != null) {
                                    // The dialog's class simple name serves as the fragment tag.
                                    dialog.show(hostActivity.supportFragmentManager, InsufficientBalanceDialog::class.java.simpleName)
                                    return
                                }
                            }
                            // With code 419, the generic error below is skipped even when there is
                            // no host activity, so nothing is shown in that case.
                            return
                        }
                    }
                    // Confirming the error dialog starts the camera again for the next scan.
                    val action = ConfirmListener { startCamera() }
                    val errorCode = response.errorResponse.errorCode
                    // Only errorCode 21200 gets a plain alert with the message. Every other code,
                    // including null, goes to showError. Both paths use the same listener.
                    if (errorCode == null || errorCode != 21200) {
                        showError(response, action)
                    } else {
                        val title = getString(2131821902)
                        val message = response.errorResponse.message
                        showMessageDialog(title, message ?: "", action)
                    }
                }
            }
            8 -> {
                // Kind 8 reports the error with a null listener, unlike kind 10, whose listener
                // restarts the camera.
                val presenter = target as PaymentMethodsPresenter
                presenter.view?.hideLoading()
                presenter.view?.showError(response, null)
            }
        }
    }

    override fun onFailure2(t: Throwable) {
        when (kind) {
            // Kind 9 hands the failure to the helper's callback. Kind 7 uses replyOf7, which picks
            // source instead on InitializeInteractor kind 2.
            9 -> {
                val helper = target as ApiJob
                helper.onRequestFailed(t, helper.callback as RequestCallback?)
            }
            7 -> {
                val helper = target as ApiTask
                helper.onRequestFailed(t, helper.replyOf7() as RequestCallback?)
            }
        }
    }

    override fun onSuccess2(response: Response<*>) {
        when (kind) {
            9 -> {
                val helper = target as ApiJob
                // ApiJob, ApiTask and ResponseHandler all alias SharedHelper. handleResponse is
                // called on the class, with the same handler the failure path of that kind uses.
                ResponseHandler.handleResponse(response, helper.callback as RequestCallback?)
            }
            7 -> {
                val helper = target as ApiTask
                ResponseHandler.handleResponse(response, helper.replyOf7() as RequestCallback?)
            }
        }
    }

    override fun onSuccess(value: Any?) {
        when (kind) {
            10 -> {
                // A null reply or a missing view ends this branch without hiding loading.
                val queryResponse = value as QrQueryResponse?
                if (queryResponse != null) {
                    val fragment = (target as ScanPayPresenter).view
                    if (fragment != null) {
                        val merchantName = queryResponse.merchantName
                        // shareInformation must already be set on the fragment, or this throws.
                        // The query fields are copied into that same object, which is then passed
                        // on.
                        val npcShareQRInfo = fragment.shareInformation!!
                        npcShareQRInfo.merchantName = merchantName
                        npcShareQRInfo.txnId = queryResponse.txnId
                        npcShareQRInfo.acceptorLocation = queryResponse.acceptorLocation
                        npcShareQRInfo.hostTid = queryResponse.hostTid
                        npcShareQRInfo.hostMid = queryResponse.hostMid
                        npcShareQRInfo.verificationToken = queryResponse.verificationToken
                        npcShareQRInfo.encSrn = queryResponse.encSrn
                        npcShareQRInfo.amount = queryResponse.amount
                        fragment.presenter?.apply {
                            // The prefix check is case-sensitive. Codes starting with NETSQPAY pop
                            // the scan page and open the payment input page with the filled info.
                            // Every other code, including one starting with NETSqpay, goes to
                            // navigator's showQrInformation.
                            if (npcShareQRInfo.qrCode.startsWith("NETSQPAY")) {
                                val dispatcher = navigator
                                if (dispatcher != null) {
                                    // The scan fragment comes from the navigator's target. A null
                                    // navigator skips navigation, but loading is still hidden
                                    // below.
                                    val scanPayFragment = dispatcher.target as ScanPayFragment
                                    scanPayFragment.parentFragmentManager.popBackStack()
                                    scanPayFragment.navigateToNextDestination(
                                        scanPayFragment.parentFragmentManager,
                                        R.id.mainContainer,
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
                            // Loading is hidden only after navigation has been started.
                            view?.hideLoading()
                        }
                    }
                }
            }
            // Kind 5 (topup2.CardTopupHandler's `callbacks`): the RSA key is in (TaggedAdapter 4 built
            // the encryptor), so the typed card goes to the payment page its use picks.
            5 -> {
                val addCardPresenter = target as AddCardPresenter
                (addCardPresenter.view as AddCardFragment?)?.apply {
                    // The !! on paymentToken and expiryDate and the required binding can throw
                    // NullPointerException. The catch below turns that into "Missing Data" and
                    // stops loading instead of crashing.
                    try {
                        // Nothing is submitted while paymentToken is null.
                        if (paymentToken != null) {
                            val cardHoldersName =
                                this.requireBinding().nameEditText.text.toString()
                            val typedCardNumber =
                                this.requireBinding().cardNumberEditText.text.toString()
                            // Everything NON_DIGIT_PATTERN matches is removed from the typed
                            // number before it is submitted.
                            val creditCardNumber = AddCardFragment.NON_DIGIT_PATTERN.replace(typedCardNumber, "")
                            val expiryDate =
                                this.requireBinding().expDateEditText.getFormattedDate()
                            val cvcNumber = this.requireBinding().cvvEditText.text.toString()
                            // Order matters. NFP applies only when cysaVioRequest is present and the
                            // save-card box is unchecked. Otherwise a positive sofId means
                            // REPLACE, and zero or negative means OTHERS.
                            val transactionType = if (cysaVioRequest != null &&
                                !this.requireBinding().saveCardCheckBox.isChecked
                            ) {
                                // For example, with cysaVioRequest set and the box unchecked the
                                // result is NFP, even with sofId 12. With the box checked, sofId
                                // 12 gives REPLACE, and sofId 0 or -3 gives OTHERS.
                                CardTransactionType.NFP.descr
                            } else if (sofId > 0) {
                                CardTransactionType.REPLACE.descr
                            } else if (sofId == 0L) {
                                CardTransactionType.OTHERS.descr
                            } else {
                                CardTransactionType.OTHERS.descr
                            }
                            // The save-card box state goes in as isElmeLinEnabled and the
                            // formatted expiry as suggestedLimit. A null presenter means nothing
                            // is submitted.
                            presenter?.submitCardDetails(
                                cardHolderName = cardHoldersName,
                                cardNumber = creditCardNumber,
                                cardType = this.paymentToken!!,
                                cvv = cvcNumber,
                                isElmeLinEnabled = this.requireBinding().saveCardCheckBox.isChecked,
                                suggestedLimit = expiryDate!!,
                                transactionType = transactionType,
                                cardId = sofId,
                                cysaVioRequest = cysaVioRequest
                            )
                        }
                    } catch (ex: NullPointerException) {
                        this.hideLoading()
                        this.context?.let {
                            Toast.makeText(it, "Missing Data", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
            }
            8 -> {
                val sofList = value as SOFList?
                val presenter = target as PaymentMethodsPresenter
                // Loading is hidden before the view null check, and that step is itself skipped
                // when the view is null.
                presenter.view?.hideLoading()
                val paymentMethodsFragment = presenter.view
                if (paymentMethodsFragment != null) {
                    // The counts come from the unfiltered reply, and their three results are
                    // stored on the fragment before the adapter is built.
                    val activeObj = SofUtils.countActiveSof(sofList)
                    paymentMethodsFragment.removeItemPosition = activeObj.activeSof
                    paymentMethodsFragment.isLoading = activeObj.netsclickOnOtherDevice
                    paymentMethodsFragment.netsResponse = activeObj.ncRemove
                    // The rows shown are SofUtils.filterSofList applied with 6, not the raw reply.
                    val filteredSofList = SofUtils.filterSofList(sofList, 6)
                    paymentMethodsFragment.requireBinding().sofRecyclerView.visibility =
                        View.VISIBLE
                    // The adapter is kept in the fragment's loader field, and that same object is
                    // attached to the recycler view.
                    paymentMethodsFragment.loader = SofIconAdapter(filteredSofList, null, false)
                    val recyclerView = paymentMethodsFragment.requireBinding().sofRecyclerView
                    recyclerView.adapter = paymentMethodsFragment.loader
                    paymentMethodsFragment.requireBinding().sofRecyclerView.isNestedScrollingEnabled =
                        false
                    // Each successful load installs a fresh LinearLayoutManager, replacing the
                    // previous one.
                    paymentMethodsFragment.requireBinding().sofRecyclerView.layoutManager =
                        LinearLayoutManager(paymentMethodsFragment.requireContext())
                    // The add-card button gets a new ClickHandler of kind 25 bound to this
                    // fragment on each load.
                    paymentMethodsFragment.requireBinding().btnAddCard.setOnClickListener(
                        ClickHandler(paymentMethodsFragment, 25)
                    )
                }
            }
            else -> {}
        }
    }

    /** Checks a card expiry month and a two- or four-digit year against the current date. */
    fun isValidExpiry(monthString: String, yearString: String): Boolean {
        // The flag starts valid and each failing check clears it. Only a year length other than 2
        // or 4 returns early.
        var valid = true
        if (TextUtils.isEmpty(monthString)) {
            valid = false
        } else if (TextUtils.isEmpty(yearString)) {
            valid = false
        } else if (!TextUtils.isDigitsOnly(monthString) || !TextUtils.isDigitsOnly(yearString)) {
            valid = false
        } else {
            // Digits-only input reaches parseInt, so "00" and "13" fail the month range here.
            val month = Integer.parseInt(monthString)
            if (month < 1 || month > 12) {
                valid = false
            } else {
                // target must be a Calendar, which the no-argument constructor supplies. Its time
                // is the moment that constructor ran.
                val calendar = target as Calendar
                // Only the last two digits of the year are compared, so 2031 and 31 count as the
                // same year.
                val currentYear = calendar.get(Calendar.YEAR) % 100
                val year = when (yearString.length) {
                    2 -> Integer.parseInt(yearString)
                    4 -> Integer.parseInt(yearString.substring(2))
                    else -> return false
                }
                // Calendar.MONTH counts from 0, hence the +1. In March (2 + 1 = 3), month 02 of
                // the current year is rejected and 03 is accepted.
                if (year == currentYear && month < calendar.get(Calendar.MONTH) + 1) {
                    valid = false
                } else if (year < currentYear && year + 100 - currentYear > 20) {
                    valid = false
                } else if (year > currentYear + 20) {
                    valid = false
                }
            }
        }
        return valid
    }

    /**
     * Pops the parent back stack, then opens the QR details page with data under
     * args.ARG_INFORMATION. target must be a ScanPayFragment, as the kind 14 constructor supplies.
     */
    fun showQrInformation(data: QrShareInformation) {
        val fragment = target as ScanPayFragment
        fragment.parentFragmentManager.popBackStack()
        fragment.navigateToNextDestination(
            fragment.parentFragmentManager, R.id.mainContainer, QrDetailsFragment().apply {
                arguments = bundleOf("args.ARG_INFORMATION" to data)
            }
        )
    }

    /**
     * The result is posted to the parent fragment manager in every case. Only closing the fragment
     * is deferred through pendingClose while isInBackground is set. A requestType of nfp selects
     * NfpRequestKey, any other value selects 3DS_VERIFICATION_REQUEST, and the data is stored
     * under KEY_3DS_RESULT.
     */
    fun sendThreeDsResult(data: Prepaid3DSCallbackData) {
        data.toString()
        val fragment = target as ThreeDsFragment
        if (fragment.isInBackground) fragment.pendingClose = true else fragment.parentFragmentManager.popBackStack()
        val requestKey = if (fragment.requestType == "nfp") "NfpRequestKey" else "3DS_VERIFICATION_REQUEST"
        fragment.parentFragmentManager.setFragmentResult(requestKey, bundleOf("KEY_3DS_RESULT" to data))
    }

    /**
     * Kind 13 keeps the Calendar read at construction, so isValidExpiry compares against that
     * moment, not the time of each call.
     */
    constructor() : this(Calendar.getInstance(), 13)

    /**
     * Kind 14 binds a scan fragment for showQrInformation.
     */
    constructor(fragment: ScanPayFragment) : this(fragment, 14)

}

/**
 * The handler of a kind 7 reply: the holder's callback, except on the scan screen's interactor
 * (InitializeInteractor kind 2), whose public-IP reply handler is its source (callback holds its
 * ScanPayApi).
 */
private fun ApiTask.replyOf7(): Any? =
    if (this is nets.initialize.InitializeInteractor && kind == 2) source else callback
