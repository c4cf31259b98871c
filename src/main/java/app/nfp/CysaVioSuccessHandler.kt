package app.nfp

import app.nfp.NetsTopupPresenter as CysaVioPresenter
import com.renretia.unified.nets.entities.BaseResponse

import app.dialog.ConfirmListener

import app.ui.ResponseCallback as ApiCallback

/**
 * Only onError and onSuccess act. The other hooks are empty.
 */
class CysaVioSuccessHandler(private val holder: CysaVioPresenter) : ConfirmListener, ApiCallback {
    override fun onStart() {
    }

    override fun onFailure3(response: BaseResponse<*>) {
        this.holder.fragment?.hideLoading()
        this.holder.fragment?.showResponseError(response, null)
    }

    /**
     * Resumes the top-up with the stored tpuAmt. nfpRequest must be set, and a detached fragment
     * or missing netsTopupPresenter drops the call.
     */
    override fun onSuccess(o: Any?) {
        val paymentFragment = this.holder.fragment ?: return
        val topupPresenter = paymentFragment.netsTopupPresenter ?: return
        proceedTopup(
            topupPresenter,
            paymentFragment.nfpRequest!!.tpuAmt
        )
    }

    override fun onConfirm() {
    }

    override fun onDismiss() {
    }
}
