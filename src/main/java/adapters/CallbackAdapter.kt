package adapters

import api.client.RawResponseCallback
import app.api.uvmc.UvmcApiHolder
import app.biometric4.SharedHelper
import app.callback.CallbackHolder
import android.view.View
import android.widget.TextView
import app.state.StateHolder
import app.ui.ResponseCallback
import com.renretia.unified.R
import com.renretia.unified.nets.entities.BaseResponse
import retrofit2.Response

/**
 * API callback of a screen's UvmcApiHolder: kind 7 (SelectVehiclesFragment's vehicle list) hands the
 * result or the error to the holder's uvmcService, the screen's CallbackHolder. Kind 9 (target the
 * StateHolder of PrepaidCardTerminateFragment) is the reply of the zero-balance termination
 * (npc/refund, "00"): the screen shows its terminated panel; an error is shown.
 */
class CallbackAdapter(val target: Any?, val kind: Int) : RawResponseCallback, ResponseCallback {

    override fun onSuccess(obj: Any?) {
        val fragment = (target as StateHolder).store ?: return
        val binding = fragment.getBinding()
        binding.sidePanel.container.visibility = View.GONE
        binding.toolbar.visibility = View.GONE
        binding.contentPanel.container.visibility = View.VISIBLE
        (binding.contentPanel.label as TextView).text = fragment.getString(R.string.prepaidCardTerminatedMessage, fragment.prepaidCardData?.cardNo?.takeLast(4))
    }

    override fun onFailure3(baseResponse: BaseResponse<*>) {
        (target as StateHolder).store?.showError(baseResponse, null)
    }

    override fun onSuccess2(apiResponse: Response<*>) {
        val holder = target as UvmcApiHolder
        SharedHelper.handleResponse(apiResponse, holder.uvmcService as CallbackHolder?)
    }

    override fun onFailure2(throwable: Throwable) {
        val holder = target as UvmcApiHolder
        holder.handleFailure(throwable, holder.uvmcService as CallbackHolder?)
    }
}
