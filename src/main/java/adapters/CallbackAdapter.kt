package adapters

import api.client.ResultCallback2
import app.api.uvmc.UvmcApiHolder
import app.biometric4.SharedHelper
import app.callback.CallbackHolder
import retrofit2.Response

/**
 * API callback of a screen's UvmcApiHolder: kind 7 (SelectVehiclesFragment's vehicle list) hands the
 * result or the error to the holder's uvmcService, the screen's CallbackHolder.
 */
class CallbackAdapter(val target: Any?, val kind: Int) : ResultCallback2 {

    override fun onSuccess2(apiResponse: Response<*>) {
        val holder = target as UvmcApiHolder
        SharedHelper.handleResponse(apiResponse, holder.uvmcService as CallbackHolder?)
    }

    override fun onFailure2(throwable: Throwable) {
        val holder = target as UvmcApiHolder
        holder.handleFailure(throwable, holder.uvmcService as CallbackHolder?)
    }
}
