/*
 * Turns fragment results into actions on one screen, picked by caseIndex at construction. The same
 * object works both as a Kotlin function of (requestKey, bundle) and as a FragmentManager result
 * listener, and both paths end in invoke. Each branch reads its own bundle keys and casts target
 * to a screen type. It then posts a delayed card hand-off, updates a presenter, shows a dialog or
 * toast, publishes another fragment result, submits login data or starts an API request.
 * requestKey is never read, so the branch depends on caseIndex alone.
 */
package app.callbacks

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import api.client.ApiClient
import api.client.VccApi
import app.base.dialog.BaseLoginFragment
import app.base.dialog.LoginFragment
import app.dispatch2.ResultDispatcher
import app.payment.fragments.SofConfigBaseFragment
import app.topup.TopUpAmountFragment
import elmelin.setup.view.ElmeLinSetupFragment
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.prepaid.Prepaid3DSCallbackData
import com.renretia.unified.nets.utils.DiagnosticsLogger
import androidx.fragment.app.FragmentResultListener
import prepaid.atu.setup.CallbackRunnable
import prepaid.atu.setup.PrepaidAtuSetUpFragment
import purse2.PurseFragment
import androidx.core.os.bundleOf
import vcc.intro.VccIntroFragment

/**
 * A single fragment-result listener (requestKey, bundle) whose behaviour is chosen by caseIndex. Each case casts target to
 * its own type, so a caseIndex paired with the wrong target fails with a ClassCastException.
 */
class CallbackDispatcher(
    @JvmField val target: Any,
    @JvmField val caseIndex: Int
) : (String, Bundle) -> Unit, FragmentResultListener {

    constructor(target: Any, unused: Int, caseIndex: Int) : this(target, caseIndex)

    /** Registered as a FragmentManager result listener: the request key and bundle go to [invoke]. */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        invoke(requestKey, result)
    }

    /**
     * Only the kinds that screens construct are handled here (1, 5, 10, 12, 13, 15, 16, 24).
     */
    override fun invoke(requestKey: String, bundle: Bundle) {
        // Every handled branch ends in return Unit, and any other caseIndex reaches the else
        // branch and throws, so a new kind needs its own branch here.
        when (caseIndex) {
            1 -> {
                // getParcelable yields null when the key is missing, and then this branch does
                // nothing.
                val cardInfo: CCSOFResponse? =
                    bundle.getParcelable("KEY_CARD_INFO")
                if (cardInfo != null) {
                    val fragment = target as PrepaidAtuSetUpFragment
                    val containerId = fragment.containerId
                    if (containerId != null) {
                        val id = containerId.toInt()
                        // The card is passed on with cardId -1 in place of the id it arrived with;
                        // case 10 does the same.
                        cardInfo.cardId = -1L
                        // The hand-off runs on the main thread 500 ms later rather than inside
                        // this callback, and a null containerId skips it entirely.
                        Handler(Looper.getMainLooper())
                            .postDelayed(
                                CallbackRunnable(fragment, cardInfo, id, 0),
                                500
                            )
                    }
                }
                return Unit
            }
            5 -> {
                val cardInfo: CCSOFResponse? =
                    bundle.getParcelable("KEY_CARD_INFO")
                if (cardInfo != null) {
                    val fragment = target as SofConfigBaseFragment<*>
                    val presenter = fragment.presenter
                    // With a null presenter both steps are skipped; otherwise the stored card is
                    // read back and its cardId set to -1, so the presenter keeps the card with id
                    // -1.
                    presenter?.selectedCard = cardInfo
                    (presenter?.selectedCard as CCSOFResponse?)?.cardId = -1L
                }
                return Unit
            }
            10 -> {
                // The cast comes before the bundle is read, so a wrong target throws here even
                // when no card is present.
                val fragment = target as ElmeLinSetupFragment
                val listener = DiagnosticsLogger.flushPending
                val cardInfo: CCSOFResponse? =
                    bundle.getParcelable("KEY_CARD_INFO")
                if (cardInfo != null) {
                    val containerId = fragment.containerId
                    if (containerId != null) {
                        val id = containerId.toInt()
                        cardInfo.cardId = -1L
                        // Same delayed hand-off as case 1, with 2 instead of 0 as the last
                        // CallbackRunnable argument.
                        Handler(
                                Looper.getMainLooper()
                            )
                            .postDelayed(
                                CallbackRunnable(fragment, cardInfo, id, 2),
                                500
                            )
                    }
                }
                return Unit
            }
            12 -> {
                // A missing key gives null and nothing happens, while a value of another type
                // under this key throws ClassCastException at the cast.
                val result =
                    bundle.get("KEY_3DS_RESULT") as Prepaid3DSCallbackData?
                if (result != null) {
                    // contains uses equals, so an errorCode of Int 0, an empty string or null
                    // takes the success path, but a String "0" does not, because Int 0 never
                    // equals a String.
                    if (listOf(0, "", null).contains(result.errorCode)) {
                        val fragment = target as TopUpAmountFragment
                        // topupAmount is divided by 100 and shown with two decimals, so 1234
                        // becomes "12.34"; String.format uses the default locale, which may print
                        // a comma separator.
                        val amount =
                            String.format(
                                "%.2f",
                                fragment.topupAmount / 100f
                            )
                        val title = fragment.getString(2131821814)
                        val desc =
                            fragment.getString(
                                2131821813,
                                amount,
                                fragment.maskedCardNo
                            )
                        // The dialog gets a ResultDispatcher of kind 15 built on the same
                        // fragment.
                        fragment.showSuccessDialog(
                            title,
                            desc,
                            ResultDispatcher(fragment, 15)
                        )
                    } else {
                        (target as TopUpAmountFragment).showErrorDescription(
                            result.errorMessage ?: ""
                        )
                    }
                }
                return Unit
            }
            // A null presenter makes this case a no-op, and the bundle is not read.
            13 -> {
                (target as VccIntroFragment)
                    .presenter
                    ?.onAccepted()
                return Unit
            }
            15 -> {
                // getBoolean gives false for a missing key, so an absent result takes the toast
                // path.
                val status = bundle.getBoolean("KEY_CIAM_LOGIN_RESULT")
                val fragment = target as LoginFragment
                if (status) {
                    val listener = DiagnosticsLogger.flushPending
                    // The parent FragmentManager receives ACCOUNT_REQUEST with
                    // ACCOUNT_REQUEST_RESULT true before any pop, so its listeners get the result
                    // whether or not the fragment is dismissed.
                    fragment.parentFragmentManager.setFragmentResult("ACCOUNT_REQUEST", bundleOf(
                            "ACCOUNT_REQUEST_RESULT" to status
                        ))
                    // A null shouldDismiss leaves the fragment open.
                    if (fragment.shouldDismiss == true) {
                        fragment.parentFragmentManager.popBackStack()
                    }
                } else {
                    Toast.makeText(
                            fragment.requireContext(),
                            "Login failed!",
                            Toast.LENGTH_LONG
                        )
                        .show()
                }
                return Unit
            }
            16 -> {
                // Missing keys come back as null and are passed on as null.
                val authCode = bundle.getString("KEY_AUTH_CODE")
                val authState = bundle.getString("KEY_AUTH_STATE")
                val sessionId = bundle.getString("KEY_SESSION_ID")
                val nonce = bundle.getString("KEY_NONCE")
                val actionUrl = bundle.getString("KEY_NEXT_ACTION_URL")
                val fragment = target as BaseLoginFragment
                val listener = DiagnosticsLogger.flushPending
                // Arguments go in the order authCode, actionUrl, sessionId, nonce, which differs
                // from the order they are read, so match this parameter order when changing the
                // call.
                fragment.submitOblavoAuth(
                    authCode,
                    actionUrl,
                    sessionId,
                    nonce
                )
                return Unit
            }
            24 -> {
                // When a model exists, its service is cast to VccApi and verifyProfile is sent
                // through ApiClient, with the model itself as target of a kind-16
                // ResultDispatcher; a service of another type throws ClassCastException.
                val fragment = target as PurseFragment
                // Nothing is requested when the presenter, its model or ApiClient.instance is
                // null.
                fragment.presenter?.model?.let { listener ->
                    ApiClient.instance?.request(
                        (listener.service as VccApi).verifyProfile(),
                        ResultDispatcher(listener, 16)
                    )
                }
                return Unit
            }
            else -> throw IllegalStateException("CallbackDispatcher: no screen registers kind $caseIndex")
        }
    }
}
