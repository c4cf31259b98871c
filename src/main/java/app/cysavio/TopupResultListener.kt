package app.cysavio

import app.dialog.ConfirmListener
import app.ui.ResponseCallback as ApiCallback
import com.renretia.unified.nets.entities.BaseResponse

/**
 * Success starts the debit of the top-up amount on the controller. Failure shows the error with no
 * follow-up listener.
 */
class TopupResultListener(val presenter: CysaVioPresenter) : ConfirmListener, ApiCallback {

    override fun onStart() {
    }

    /** The error dialog's button only closes it. */
    override fun onConfirm() {}

    override fun onFailure3(response: BaseResponse<*>) {
        presenter.fragment?.dismissProgress()
        presenter.fragment?.showResponseError(response, null)
    }

    override fun onCancel() {
        val fragment = presenter.fragment
    }

    override fun onDismiss() {
    }

    override fun onSuccess(result: Any?) {
        // Nothing happens unless both the fragment and its controller are present.
        presenter.fragment?.let { fragment ->
            fragment.controller?.let { controller ->
                controller.submitDebit(fragment.cysaVioRequest.tpuAmt, "", "")
            }
        }
    }
}
