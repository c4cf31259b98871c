package nets.prepaid2

import app.biometric4.SharedHelper
import app.ui.ResponseCallback

/**
 * Outcome of a statement export (PrepaidTransactionsCallable run as a Maybe; app.main.DispatchAdapter
 * hands the value on). Kind 0 gets the PDF file and gives it to the holder's callback as a success;
 * kind 1 gets the error and reports it through SharedHelper.handleFailure to the same callback.
 */
class PresenterCallback(@JvmField val holder: SharedHelper, @JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> (holder.callback as ResponseCallback?)?.onSuccess(value)
            else -> holder.handleFailure(value as Throwable, holder.callback as ResponseCallback?)
        }
        return Unit
    }
}
