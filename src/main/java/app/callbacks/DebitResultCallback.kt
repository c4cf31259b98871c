package app.callbacks

import app.nfp.interactor.NfpInteractor
import app.ui.ResponseCallback
import com.quamera.nofsdk.request.StatusCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger

/**
 * Result of the purse top-up Debit (NETS Click cryptogram). The cryptogram (t0205) or the failure
 * goes to the interactor's top-up step callback (purseApi / onTopupStep), which sends the NC top-up
 * or shows the error; 9992 (cancelled) keeps its code so the step callback can tell it apart.
 * Kind 6 is the Compose payment screen (CysaVioPresenter), kind 7 the View screen
 * (NetsTopupPresenter); both route the same way.
 */
class DebitResultCallback(
    private val interactor: NfpInteractor,
    private val amount: Long,
    private val kind: Int
) : StatusCallback<Any?, Any?> {

    /** The View screen's form (NetsTopupPresenter). */
    constructor(interactor: NfpInteractor, amount: Long) : this(interactor, amount, 7)

    override fun success(response: Any?) {
        (interactor.purseApi as ResponseCallback?)?.onSuccess(response as String?)
    }

    override fun failure(error: Any?) {
        val errorCode = error as String?
        val code = if ((errorCode ?: "").contains("9992", false)) errorCode?.toInt() ?: 0 else 0
        (interactor.purseApi as ResponseCallback?)?.onFailure3(
            BaseResponse<Any>(code, "Top-up Failed (N002-$errorCode)", null)
        )
        DiagnosticsLogger.setCustomKey("errorCode", errorCode)
        DiagnosticsLogger.setCustomKey("errorDesc", "top up failed (N002-$errorCode) for amount $amount")
        DiagnosticsLogger.setCustomKey("id1", "Prepaid top up - netsclick invoke")
        DiagnosticsLogger.recordException(Exception("NETSClick-Debit"))
    }
}
