/*
 * Handles the save click of the daily limit screen by building a PrepaidDayLimitRequest from the
 * par of the fragment's home response and sending it through the presenter's interactor. invoke
 * does not branch on kind. At click time it reads the fragment, its binding and its presenter,
 * then shows progress. It takes NpcCardApi from the interactor's refundService and passes the call
 * to ApiClient with a ResponseForwarder, which routes the reply to PresenterCallback kind 16. A
 * null at any step of that chain stops the send without a message.
 */
package actions

import android.view.View
import api.client.ApiClient
import api.client.NpcCardApi
import app.prepaid.ResponseForwarder
import callbacks.PresenterCallback
import com.renretia.unified.nets.entities.prepaid.PrepaidDayLimitRequest
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidLimitInfoResponse
import prepaid.limits.PrepaidLimitsFragment
import kotlin.math.roundToInt

/**
 * Save click of the daily spending limit screen (kind 6 of the merged click lambda
 * app.ui.lambdas.SwitchingLambda, moved here): [target] is the PrepaidLimitsFragment, [info] the
 * card's PrepaidLimitInfoResponse. Set by the limit reply (callbacks.PresenterCallback kind 18).
 * btnGroup is the day-limit switch, btnBase the notify option.
 *
 * When the day-limit switch is on, the typed limit is validated before a request is
 * sent. When it is off, a request carrying false is sent with no input check. A
 * missing response or par sends nothing.
 */
class ClickHandler(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val info: Any?) : (View) -> Any? {

    override fun invoke(view: View): Any? {
        val fragment = target as PrepaidLimitsFragment
        val response = fragment.homeResponse
        if (response != null) {
            val par = response.par
            if (par != null) {
                if (fragment.getBinding().btnGroup.isChecked) {
                    // String.valueOf turns the Editable into text; a null Editable would become
                    // the four characters "null", which passes this check and then fails to parse
                    // below.
                    val length = java.lang.String.valueOf(
                        fragment.getBinding().etLimit.text
                    ).length
                    val limitInfo = info as PrepaidLimitInfoResponse
                    if (length == 0) {
                        val title = fragment.getString(2131821024)
                        // The limit fields use the unit of the typed amount times 100, so dividing
                        // by 100 gives the display value: a maxLimit of 50000 formats as 500.0.
                        val message = fragment.getString(2131821308, limitInfo.maxLimit.toDouble() / 100)
                        fragment.showError(title, message, null)
                    } else {
                        val input = java.lang.String.valueOf(
                            fragment.getBinding().etLimit.text
                        )
                        var amount = 0
                        try {
                            // Multiplying by 100 and rounding maps "12.34" to 1234 even though the
                            // float product is slightly below it. Any parse or rounding exception,
                            // as for "abc" or "NaN", leaves amount at 0.
                            amount = (input.toFloat() * 100).roundToInt()
                        } catch (e: Exception) {
                        }
                        val limit = amount.toLong()
                        // Both bounds are inclusive: with minLimit 100 and maxLimit 50000, "500"
                        // gives 50000 and is sent, while "500.01" gives 50001 and shows the same
                        // error as an empty field.
                        if (limitInfo.minLimit <= limit && limit <= limitInfo.maxLimit) {
                            val checked = fragment.getBinding().btnBase.isChecked
                            val presenter = fragment.presenter
                            if (presenter != null) {
                                presenter.fragment?.showProgress()
                                val interactor = presenter.apiHolder
                                if (interactor != null) {
                                    // The enabled request carries par, true, the notify option
                                    // from btnBase and the limit in the same hundredths unit as
                                    // minLimit and maxLimit.
                                    val request = PrepaidDayLimitRequest(par, true, checked, limit)
                                    val service = interactor.refundService as NpcCardApi?
                                    if (service != null) {
                                        val call = service.setDayLimit(request)
                                        if (call != null) {
                                            // When ApiClient.instance is null the call is built
                                            // but never sent.
                                            ApiClient.instance?.request(
                                                call,
                                                ResponseForwarder(interactor, PresenterCallback(presenter, 16))
                                            )
                                        }
                                    }
                                }
                            }
                        } else {
                            val title = fragment.getString(2131821024)
                            val message = fragment.getString(2131821308, limitInfo.maxLimit.toDouble() / 100)
                            fragment.showError(title, message, null)
                        }
                    }
                } else {
                    val presenter = fragment.presenter
                    if (presenter != null) {
                        presenter.fragment?.showProgress()
                        val interactor = presenter.apiHolder
                        if (interactor != null) {
                            // With the switch off only par and false are passed; the typed text
                            // and the notify option are not read at all.
                            val request = PrepaidDayLimitRequest(par, false)
                            val service = interactor.refundService as NpcCardApi?
                            if (service != null) {
                                val call = service.setDayLimit(request)
                                if (call != null) {
                                    ApiClient.instance?.request(
                                        call,
                                        ResponseForwarder(interactor, PresenterCallback(presenter, 16))
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }
}
