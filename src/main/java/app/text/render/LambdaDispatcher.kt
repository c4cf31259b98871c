package app.text.render

import amount.AmountFormatter
import android.view.View
import android.widget.RadioButton
import android.graphics.drawable.Drawable
import api.client.ApiClient
import api.PrepaidService
import app.binding.AmountInputDialogBinding
import app.binding.CardNameBinding
import auth.AuthServiceProvider
import callback.RepositoryCallback
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.ExportPdfResponse
import com.renretia.unified.nets.entities.ciam.OtpValidateRequest
import com.renretia.unified.nets.entities.ciam.OtpValidationParams
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.OnboardResponse
import com.renretia.unified.nets.entities.prepaid.SetNameRequest
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidATUBody
import com.renretia.unified.nets.utils.DiagnosticsLogger
import app.nfc.ui.NfcTipsParentDialogFragment
import app.nfc.ui.NfcTips1Fragment
import app.nfc.ui.NfcTips2Fragment
import handler.ResponseHandler
import app.interactor.HistoryInteractor as NetsHolder
import app.ui.ResponseCallback as CallbackDispatcher
import app.otp.OtpVerificationFragment
import profile.ProfileEditFragment
import app.api.callbacks.ApiCallback
import retry.RetryAction
import app.callbacks2.ServiceClientHolder
import textformat.NameFormatter
import elmelin.config.view.PrepaidATUConfigFragment
import kotlin.math.roundToInt

/**
 * Runs one of several callbacks on [target], selected by [kind].
 */
class LambdaDispatcher(
    val target: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(input: Any?): Any? {
    when (kind) {
            // Kinds 3 (forget-user-id), 6 (vehicle register) and 10 (country pick) are constructed nowhere:
            // they are in LambdaDispatcherUnusedKinds.kt too.
            // Kinds 0, 1, 7, 9 and 11-15 (Compose semantics, slider, menu, drawing and layout internals
            // merged into this class) are kept in LambdaDispatcherUnusedKinds.kt, not built.
            2 -> {
                val fragment = target as ProfileEditFragment
                val view = input as View
                val amountText = (fragment.requireBinding() as CardNameBinding).nameInput.text.toString()
                val amountInCents = NameFormatter.format(amountText)
                val presenter = fragment.presenter
                // With no presenter, the tap does nothing and no error is shown.
                if (presenter != null) {
                    val prepaidCardData = fragment.prepaidCardData
                    val par = prepaidCardData?.getPar() ?: ""
                    // A null from the formatter throws here, before loading is shown or any
                    // request is made.
                    amountInCents!!
                    presenter.view?.showLoading()
                    val repository = presenter.repository
                    if (repository != null) {
                        val prepaidService = repository.service as PrepaidService?
                        if (prepaidService != null) {
                            val call = prepaidService.setName(SetNameRequest(par, amountInCents))
                            if (call != null) {
                                ApiClient.instance?.execute(call, RepositoryCallback(repository, 6))
                            }
                        }
                    }
                }
                return Unit
            }

            4 -> {
                val dialogFragment = input as View
                val configFragment = target as NfcTips1Fragment
                val holder = configFragment.callback
                if (holder != null) {
                    (holder.delegate as NfcTipsParentDialogFragment).dismiss()
                }
                return Unit
            }

            5 -> {
                val dialogFragment = input as View
                val configFragment = target as NfcTips2Fragment
                val holder = configFragment.callback
                if (holder != null) {
                    (holder.delegate as NfcTipsParentDialogFragment).dismiss()
                }
                return Unit
            }

            8 -> {
                // Only a successful export calls back, with true. A failure sends no callback.
                if ((input as ExportPdfResponse).isSuccess()) {
                    val tag = (target as NetsHolder).value as CallbackDispatcher?
                    tag?.onSuccess(java.lang.Boolean.TRUE)
                } else {
                    val debugEnabled = DiagnosticsLogger.enabled
                }
                return Unit
            }

            16 -> {
                val fragment = target as PrepaidATUConfigFragment
                val view = input as View
                val verificationData = fragment.topUpPresenter ?: return Unit
                val response = verificationData.onboardResponse as OnboardResponse?
                if (response != null) {
                    // The checks run in this order and stop at the first failure: empty amount, no
                    // threshold chosen, then amount min and max, then threshold min and max. Only
                    // the missing-threshold case returns without showing an error.
                    if ((fragment.requireBinding() as AmountInputDialogBinding).amountInput.text.toString().length == 0) {
                        fragment.showError(fragment.getString(2131821349, AmountFormatter.formatAmount(response.getMinTpuAmt())))
                        return Unit
                    }
                    if ((fragment.requireBinding() as AmountInputDialogBinding).thresholdGroup.getCheckedRadioButtonId() == -1) {
                        return Unit
                    }
                    val amountText = (fragment.requireBinding() as AmountInputDialogBinding).amountInput.text.toString()
                    // The text is dollars and becomes whole cents, so "12.34" gives 1234. Text
                    // that does not parse as a number becomes 0 and is then checked against the
                    // minimum.
                    val amountInCents = (
                        try {
                            (amountText.toFloat() * 100).roundToInt()
                        } catch (e: Exception) {
                            0
                        }
                    ).toLong()
                    val minTopupAmount = if (fragment.topUpPresenter != null) {
                        val response = fragment.topUpPresenter?.onboardResponse as OnboardResponse?
                        if (response != null) response.getMinTpuAmt() else 100L
                    } else {
                        100L
                    }
                    if (amountInCents < minTopupAmount) {
                        fragment.showError(fragment.getString(2131821349, AmountFormatter.formatAmount(response.getMinTpuAmt())))
                        return Unit
                    }
                    val maxTopupAmount = if (fragment.topUpPresenter != null) {
                        val response = fragment.topUpPresenter?.onboardResponse as OnboardResponse?
                        if (response != null) response.getMaxTpuAmt() else 100L
                    } else {
                        100L
                    }
                    if (amountInCents > maxTopupAmount) {
                        fragment.showError(fragment.getString(2131821338, AmountFormatter.formatAmount(response.getMaxTpuAmt())))
                        return Unit
                    }
                    val checkedButton = (fragment.requireBinding() as AmountInputDialogBinding).thresholdGroup
                        .findViewById<RadioButton>((fragment.requireBinding() as AmountInputDialogBinding).thresholdGroup.getCheckedRadioButtonId())
                    // The threshold comes from the checked button's tag, which must be numeric
                    // text. A button without a tag gives 0.
                    val settlementAmount = checkedButton?.getTag()?.toString()?.toLong() ?: 0L
                    val minThreshold = if (fragment.topUpPresenter != null) {
                        val response = fragment.topUpPresenter?.onboardResponse as OnboardResponse?
                        if (response != null) response.getMinThresholdAmt() else 100L
                    } else {
                        100L
                    }
                    if (settlementAmount < minThreshold) {
                        fragment.showError(fragment.getString(2131821695, AmountFormatter.formatAmount(response.getMinThresholdAmt())))
                        return Unit
                    }
                    val maxThreshold = if (fragment.topUpPresenter != null) {
                        val response = fragment.topUpPresenter?.onboardResponse as OnboardResponse?
                        if (response != null) response.getMaxThresholdAmt() else 100L
                    } else {
                        100L
                    }
                    if (settlementAmount > maxThreshold) {
                        fragment.showError(fragment.getString(2131821694, AmountFormatter.formatAmount(response.getMaxThresholdAmt())))
                        return Unit
                    }
                    val repository = fragment.topUpPresenter
                    if (repository != null) {
                        val cardNameSend = fragment.cardHome!!
                        val sofRegestration = cardNameSend.getPar()
                        val view = repository.view as PrepaidATUConfigFragment?
                        view?.showLoading()
                        val apiService = repository.serviceHolder as ServiceClientHolder?
                        if (apiService != null) {
                            val body = PrepaidATUBody(
                                sofRegestration,
                                (repository.sofResponse as CCSOFResponse?)!!.getCardId(),
                                settlementAmount,
                                amountInCents,
                            )
                            val okHttpClient = ApiClient.instance
                            if (okHttpClient != null) {
                                okHttpClient.executeCall(apiService.service.setupElmeLin(body), ApiCallback(apiService, 1))
                            }
                        }
                    }
                }
                return Unit
            }

            else -> {
                val fragment = target as OtpVerificationFragment
                val requestCode = input as String
                val debugEnabled = DiagnosticsLogger.enabled
                val sessionManager = UserSessionManager.instance
                val sessionId = if (sessionManager != null) {
                    // The session ID is read from preferences under this key. If there is no
                    // session manager, the ID is null and the check below fails.
                    sessionManager.prefs().preferences.getString("com.obvotix.nets.reader.prefs.PREF_SESSION_ID", null)
                } else {
                    null
                }
                val nonce = fragment.verificationData?.sendResponse?.getNextAction()?.getNonce()
                val userId = fragment.verificationData?.userId
                val url = fragment.verificationData?.sendResponse?.getNextAction()?.getUrl()
                // All four values must be non-empty. If any is missing, an error is shown and no
                // request is sent.
                if (nonce.isNullOrEmpty() || sessionId.isNullOrEmpty() || userId.isNullOrEmpty() || url.isNullOrEmpty()) {
                    fragment.showError("Missing required information for OTP validation")
                } else {
                    val request = OtpValidationParams(url, sessionId, nonce, requestCode, userId)
                    val service = fragment.presenter
                    if (service != null) {
                        // The retry action is stored before the call is made, so a later retry
                        // replays the same URL, session, nonce, code and user ID.
                        service.repository?.retryAction = RetryAction(8, service, request, false)
                        service.view?.showLoading()
                        val repository = service.repository
                        if (repository != null) {
                            val url = request.getUrl()
                            val requestBody = OtpValidateRequest(request.getOtp(), request.getUserId())
                            val userId = request.getUserId()
                            val okHttpClient = ApiClient.instance
                            if (okHttpClient != null) {
                                val call = AuthServiceProvider.service()
                                    .validateOtp(url, request.getSessionId(), request.getNonce(), requestBody)
                                okHttpClient.execute(call, ResponseHandler(repository, 16))
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }
}
