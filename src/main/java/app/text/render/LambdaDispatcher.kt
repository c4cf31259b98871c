/*
 * Runs a one-argument callback on a target object, choosing the branch by an integer kind; the
 * branches are click and response handlers from several screens. Each branch casts target and
 * input to the types it expects, so a mismatched pair throws ClassCastException. Branches that
 * send a network request first show loading, then build a request body. They then pass the call to
 * ApiClient.instance with a handler object for the result. Every branch returns Unit.
 */
package app.text.render

import formatting.AmountFormat
import android.view.View
import android.widget.RadioButton
import android.graphics.drawable.Drawable
import api.client.ApiClient
import api.client.NpcCardApi
import app.prepaid.ResponseForwarder
import app.ralneno.PrepaidEditNameFragment
import services.ServiceProvider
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
import handlers.ResultHandler
import app.interactor.HistoryInteractor as NetsHolder
import app.ui.ResponseCallback as CallbackDispatcher
import app.otp.OtpVerificationFragment
import app.api.callbacks.ApiCallback
import app.callbacks2.ServiceClientHolder
import app.storage.migration.SchemaMigrationHandler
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
    // Any kind not matched below falls into the else branch, which needs an
    // OtpVerificationFragment target and a String input.
    when (kind) {
            // Kinds 3 (forget-user-id), 6 (vehicle register) and 10 (country pick) are constructed nowhere:
            // they are in LambdaDispatcherUnusedKinds.kt too.
            // Kinds 0, 1, 7, 9 and 11-15 (Compose semantics, slider, menu, drawing and layout internals
            // merged into this class) are kept in LambdaDispatcherUnusedKinds.kt, not built.
            2 -> {
                val fragment = target as PrepaidEditNameFragment
                val view = input as View
                // Reads the nickname field, formats it with NameFormatter and sends it with the
                // card's par to setNpcNickname; nothing happens without a presenter.
                val amountText = fragment.requireBinding().nameEditText.text.toString()
                val amountInCents = NameFormatter.format(amountText)
                val presenter = fragment.presenter
                if (presenter != null) {
                    val prepaidCardData = fragment.prepaidCardData
                    val par = prepaidCardData?.par ?: ""
                    // The formatted name must be non-null; a null result throws here before
                    // loading is shown.
                    amountInCents!!
                    presenter.view?.showLoading()
                    val repository = presenter.interactor
                    if (repository != null) {
                        val prepaidService = repository.service as NpcCardApi?
                        if (prepaidService != null) {
                            val call = prepaidService.setNpcNickname(SetNameRequest(par, amountInCents))
                            if (call != null) {
                                // The response goes through ResponseForwarder with the
                                // interactor's extraCallback; without an ApiClient instance no
                                // request is sent.
                                ApiClient.instance?.request(call, ResponseForwarder(repository, repository.extraCallback as CallbackDispatcher?))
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
                // Kinds 4 and 5 do the same for the two tips pages: close the parent tips dialog
                // reached through the fragment's callback delegate, or do nothing when no callback
                // is set.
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
                // Only a successful export reaches the callback stored in the holder's value,
                // which receives Boolean TRUE; a null callback is skipped.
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
                // Validates the auto top-up form in a fixed order and stops at the first failure:
                // empty amount, no threshold chosen, amount outside the top-up limits, threshold
                // outside its limits. Only then is the configuration sent. Without a view model or
                // onboard response nothing happens.
                val verificationData = fragment.viewModel ?: return Unit
                val response = verificationData.onboardResponse as OnboardResponse?
                if (response != null) {
                    if (fragment.requireBinding().etAmount.text.toString().length == 0) {
                        fragment.showError(fragment.getString(2131821349, AmountFormat.format(response.minTpuAmt)))
                        return Unit
                    }
                    // No selection (-1) returns without an error message.
                    if (fragment.requireBinding().rgThreshold.getCheckedRadioButtonId() == -1) {
                        return Unit
                    }
                    val amountText = fragment.requireBinding().etAmount.text.toString()
                    // The amount is typed in currency units and converted to cents: "12.34" gives
                    // 1234, and text that does not parse as a float gives 0, which then fails the
                    // minimum check whenever that minimum is above 0.
                    val amountInCents = (
                        try {
                            (amountText.toFloat() * 100).roundToInt()
                        } catch (e: Exception) {
                            0
                        }
                    ).toLong()
                    // Each limit is re-read from the view model's onboard response, with 100 used
                    // when either is null. The error messages instead format the limits of the
                    // response captured at the start of this branch.
                    val minTopupAmount = if (fragment.viewModel != null) {
                        val response = fragment.viewModel?.onboardResponse as OnboardResponse?
                        if (response != null) response.minTpuAmt else 100L
                    } else {
                        100L
                    }
                    if (amountInCents < minTopupAmount) {
                        fragment.showError(fragment.getString(2131821349, AmountFormat.format(response.minTpuAmt)))
                        return Unit
                    }
                    val maxTopupAmount = if (fragment.viewModel != null) {
                        val response = fragment.viewModel?.onboardResponse as OnboardResponse?
                        if (response != null) response.maxTpuAmt else 100L
                    } else {
                        100L
                    }
                    if (amountInCents > maxTopupAmount) {
                        fragment.showError(fragment.getString(2131821338, AmountFormat.format(response.maxTpuAmt)))
                        return Unit
                    }
                    val checkedButton = fragment.requireBinding().rgThreshold
                        .findViewById<RadioButton>(fragment.requireBinding().rgThreshold.getCheckedRadioButtonId())
                    // The threshold comes from the checked radio button's tag, which must parse as
                    // a Long; a missing button or tag gives 0.
                    val settlementAmount = checkedButton?.getTag()?.toString()?.toLong() ?: 0L
                    val minThreshold = if (fragment.viewModel != null) {
                        val response = fragment.viewModel?.onboardResponse as OnboardResponse?
                        if (response != null) response.minThresholdAmt else 100L
                    } else {
                        100L
                    }
                    if (settlementAmount < minThreshold) {
                        fragment.showError(fragment.getString(2131821695, AmountFormat.format(response.minThresholdAmt)))
                        return Unit
                    }
                    val maxThreshold = if (fragment.viewModel != null) {
                        val response = fragment.viewModel?.onboardResponse as OnboardResponse?
                        if (response != null) response.maxThresholdAmt else 100L
                    } else {
                        100L
                    }
                    if (settlementAmount > maxThreshold) {
                        fragment.showError(fragment.getString(2131821694, AmountFormat.format(response.maxThresholdAmt)))
                        return Unit
                    }
                    val repository = fragment.viewModel
                    if (repository != null) {
                        // npcResponse and the view model's card must both be set here, since both
                        // are dereferenced with !!.
                        val cardNameSend = fragment.npcResponse!!
                        val sofRegestration = cardNameSend.par
                        val view = repository.view as PrepaidATUConfigFragment?
                        view?.showLoading()
                        val apiService = repository.serviceHolder as ServiceClientHolder?
                        if (apiService != null) {
                            // Arguments in order: the par of npcResponse, the card id, the
                            // threshold from the radio button and the amount in cents.
                            val body = PrepaidATUBody(
                                sofRegestration,
                                (repository.card as CCSOFResponse?)!!.cardId,
                                settlementAmount,
                                amountInCents,
                            )
                            val okHttpClient = ApiClient.instance
                            if (okHttpClient != null) {
                                // The result goes to ApiCallback built with the service holder and
                                // 1; nothing is sent without an ApiClient instance.
                                okHttpClient.request(apiService.apiClient.configureAtu(body), ApiCallback(apiService, 1))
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
                    // The session id comes from stored preferences and is null when no
                    // UserSessionManager instance exists.
                    sessionManager.getPreferences().sharedPreferences.getString("com.obvotix.nets.reader.prefs.PREF_SESSION_ID", null)
                } else {
                    null
                }
                val nonce = fragment.verificationData?.response?.nextAction?.nonce
                val userId = fragment.verificationData?.userId
                val url = fragment.verificationData?.response?.nextAction?.url
                // All four values must be present and non-empty; otherwise the user sees an error
                // and no request is made.
                if (nonce.isNullOrEmpty() || sessionId.isNullOrEmpty() || userId.isNullOrEmpty() || url.isNullOrEmpty()) {
                    fragment.showError("Missing required information for OTP validation")
                } else {
                    val request = OtpValidationParams(url, sessionId, nonce, requestCode, userId)
                    val service = fragment.presenter
                    if (service != null) {
                        // The retry action is stored on the repository before the request, so a
                        // SchemaMigrationHandler holding the same params is already in place when
                        // the response arrives.
                        service.repository?.retryAction = SchemaMigrationHandler(8, service, request, false)
                        service.view?.showLoading()
                        val repository = service.repository
                        if (repository != null) {
                            val url = request.url
                            // The body carries only the OTP and user id; url, session id and nonce
                            // are separate arguments to validateOtp.
                            val requestBody = OtpValidateRequest(request.otp, request.userId)
                            val userId = request.userId
                            val okHttpClient = ApiClient.instance
                            if (okHttpClient != null) {
                                val call = ServiceProvider.ciamService()
                                    .validateOtp(url, request.sessionId, request.nonce, requestBody)
                                // The result is handled by ResultHandler built with the repository
                                // and 16; nothing is sent without an ApiClient instance.
                                okHttpClient.request(call, ResultHandler(repository, 16))
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }
}
