package app.cysavio

import androidx.compose.runtime.Y_2
import app.dialog.ConfirmListener
import nets.initialize.ApiCallback
import com.renretia.unified.nets.entities.BaseResponse

/**
 * Success hands the controller and the top-up amount to Y_2.L. Failure shows the error with no
 * follow-up listener.
 */
class TopupResultListener(val presenter: CysaVioPresenter) : ConfirmListener, ApiCallback {

    override fun onStart() {
    }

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
                Y_2.L(controller, fragment.cysaVioRequest.tpuAmt)
            }
        }
    }
}
