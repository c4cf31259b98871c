/*
 * Routes card-input events and network replies to whichever screen or presenter is stored in the
 * untyped delegate, choosing the behaviour by the integer type fixed at construction. Card-input
 * callbacks treat the delegate as an AddCardFragment and edit its view binding. onSuccess and
 * onFailure3 serve types 1, 2 and 7, and onSuccess2 and onFailure2 serve type 19. The delegate
 * must be set to the class that type expects before any callback fires, or the cast throws. A type
 * that a method's when does not list makes that method do nothing.
 */
package app.ui.holder

import app.api.prepaid.PrepaidApiHolder as AccountApiCall
import app.ui.ResponseCallback as AccountCallback
import app.cardpayment.CreditCardFragment as AddCardFragment
import api.client.RawResponseCallback
import retrofit2.Response
import presenter.ScanQrPresenter as IpAddressPresenter
import app.ui.ResponseCallback
import app.webpage.PageSession as NotificationDetailPresenter
import app.prepaid.PrepaidPresenter as CardInfoPresenter
import app.biometric4.SharedHelper as ResponseHandler
import textformat.NameFormatter as TextFormatter
import kotlin.Pair
import app.cardpayment.CardInputListener
import androidx.core.content.ContextCompat

import android.app.NotificationManager
import android.content.Context
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager


import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.IpPublicResponse
import com.renretia.unified.nets.entities.prepaid.NpcCardInfo

import okhttp3.ResponseBody

/** Multi-purpose callback whose behaviour is chosen by [type]. */
class TaggedHolder(@JvmField val type: Int): CardInputListener, RawResponseCallback, ResponseCallback {
    /**
     * Its class depends on the callback: AddCardFragment for card input, CardInfoPresenter for
     * type 1, IpAddressPresenter for 2, NotificationDetailPresenter for 7 and AccountApiCall for
     * 19.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Sets the delegate right after the primary constructor; with the other constructors it stays
     * null until assigned.
     */
    constructor(delegate: Any?, types: Int): this(type = types) {
        this.delegate = delegate
    }

    /** Type 19 (prepaid.balance.refund.PrepaidRefundFragment): a request holder; the flag is unused. */
    constructor(types: Int, flag: Boolean): this(type = types)

    /** Type 19: the bank refund screen's service (NpcCardApi) and its two reply handlers. */
    @JvmField
    var api: Any? = null

    @JvmField
    var successCallback: Any? = null

    @JvmField
    var errorCallback: Any? = null

    /**
     * The update is posted to the card number field, so it runs on the UI thread after the current
     * input event.
     */
    override fun onCardNumberValidated(isValid: Boolean) {
        val f = delegate as AddCardFragment
        val binding = f.getBinding()
        binding.cardNumberEditText.post {
            // A valid number enables submit and moves the keyboard action on to the next field.
            binding.addCardButton.isEnabled = isValid
            binding.cardNumberEditText.imeOptions = if (isValid) EditorInfo.IME_ACTION_NEXT else EditorInfo.IME_ACTION_DONE
        }
    }

    /**
     * Clearing the number also empties the CVV and expiry fields and disables submit.
     */
    override fun onCardNumberCleared() {
        val f = delegate as AddCardFragment
        f.getBinding().cvvEditText.setText("")
        f.getBinding().expDateEditText.setText("")
        f.getBinding().addCardButton.isEnabled = false
        f.getBinding().cardNumberEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        val cardNumberInput = f.getBinding().cardNumberEditText
        // restartInput makes the keyboard pick up the changed imeOptions; without it the open
        // keyboard keeps its old action.
        val imm = f.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.restartInput(cardNumberInput)
    }

    override fun onCardTypeChanged(fromPayment: String?) {
        val f = delegate as AddCardFragment
        f.paymentToken = fromPayment

        // Only "0", "1" and "2" get their own icon; null or any other code falls to the else icon.
        val drawableResId = when (fromPayment) {
            "0" -> 2131231048
            "1" -> 2131231136
            "2" -> 2131230972
            else -> 2131231009
        }

        val icon =
            ContextCompat.getDrawable(f.requireContext(), drawableResId)
        f.getBinding().cardNumberEditText
            .setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        // Security code length depends on the card type
        f.expectedLength = if (fromPayment == "2") 4 else 3

        // For "2" expectedLength is 4, so the CVV field accepts at most 4 characters; any other
        // code gives 3. Assigning a new array drops any earlier filters on the field.
        f.getBinding().cvvEditText.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(f.expectedLength))
    }

    override fun onSuccess(o: Any?) {
        when (type) {
            1 -> {
                // A null info or null cardName becomes an empty name, which leaves the field
                // untouched.
                val info = o as NpcCardInfo?
                val d = delegate as CardInfoPresenter
                d.view?.hideLoading()
                val f = d.view
                if (f != null) {
                    val cardName = info?.cardName ?: ""
                    if (cardName.length != 0) {
                        val s = TextFormatter.formatName(cardName)
                        f.getBinding().nameEditText.setText(s)
                        // The cursor goes to the end of the formatted text, so it uses that text's
                        // length, not the raw name's.
                        f.getBinding().nameEditText.setSelection(s.length)
                    }
                }
            }
            2 -> {
                val response = o as IpPublicResponse?
                val ip = response?.ip ?: "NA"
                val f = (delegate as IpAddressPresenter).view
                if (f != null) {
                    f.scanReady = true
                    f.shareInformation.ipAddress = ip
                }
            }
            7 -> {
                // The body is never read; a success reply alone triggers the delete steps.
                val responseBody = o as ResponseBody?
                val d = delegate as NotificationDetailPresenter
                d.view?.hideLoading()
                val f = d.view
                if (f != null) {
                    val notificationId = f.notificationId
                    // The result is set before the back stack is popped, so the parent receives
                    // the deleted id as the screen closes.
                    f.parentFragmentManager.setFragmentResult("NotificationDetailRequest", androidx.core.os.bundleOf(Pair("Notification_Deleted", notificationId)))
                    val manager = f.requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The system notification is cancelled by the notificationId converted to Int.
                    manager.cancel(f.notificationId!!.toInt())
                    f.parentFragmentManager.popBackStack()
                }
            }
        }
    }

    override fun onSuccess2(response: Response<*>) {
        when (type) {
            // Type 19 hands the raw response, with the AccountApiCall's extraCallback, to
            // ResponseHandler.
            19 -> ResponseHandler.dispatchResult(response, (delegate as AccountApiCall).extraCallback as AccountCallback)
        }
    }

    override fun onFailure2(t: Throwable) {
        when (type) {
            19 -> {
                // The failure goes to the same AccountApiCall's handleFailure, again with its
                // extraCallback.
                val call = delegate as AccountApiCall
                call.handleFailure(t, call.extraCallback as AccountCallback)
            }
        }
    }

    override fun onFailure3(response: BaseResponse<*>) {
        when (type) {
            // A null error message is shown as an empty string.
            1 -> {
                (delegate as CardInfoPresenter).view?.hideLoading()
                (delegate as CardInfoPresenter).view?.showError(response.errorResponse.message.orEmpty())
            }
            2 -> {
                val f = (delegate as IpAddressPresenter).view
                if (f != null) {
                    // Failure leaves the IP-address screen in the same state as a success with no
                    // ip.
                    f.scanReady = true
                    f.shareInformation.ipAddress = "NA"
                }
            }
            // Type 7 passes the whole response to showError.
            7 -> {
                (delegate as NotificationDetailPresenter).view?.hideLoading()
                (delegate as NotificationDetailPresenter).view?.showError(response, null)
            }
        }
    }

}
