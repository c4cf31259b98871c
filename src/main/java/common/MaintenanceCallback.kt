package common

import api.client.RawResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.splash.MaintenanceResponse
import retrofit2.Response

/**
 * Answer of GET maintenance for [presenter]: a 2xx body goes to maintenanceListener.onSuccess, an
 * HTTP error (its code, e.g. 502/503/504) or a failed request to onError.
 */
class MaintenanceCallback(val presenter: BasePresenter) : RawResponseCallback {
    override fun onSuccess2(apiResponse: Response<*>?) {
        if (apiResponse != null && apiResponse.isSuccessful) {
            presenter.maintenanceListener?.onSuccess(apiResponse.body() as? MaintenanceResponse)
        } else {
            presenter.maintenanceListener?.onError(BaseResponse(apiResponse?.code() ?: 0, apiResponse?.message(), null))
        }
    }

    override fun onFailure2(throwable: Throwable?) {
        presenter.maintenanceListener?.onError(BaseResponse(0, throwable?.message, null))
    }
}
