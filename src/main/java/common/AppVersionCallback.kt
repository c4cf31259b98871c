package common

import api.client.RawResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.splash.AppUpdateResponse
import retrofit2.Response

/**
 * Answer of GET appversion/android for [presenter]: a 2xx body goes to appUpdateListener.onSuccess,
 * an HTTP error or a failed request to onError.
 */
class AppVersionCallback(val presenter: BasePresenter) : RawResponseCallback {
    override fun onSuccess2(apiResponse: Response<*>?) {
        if (apiResponse != null && apiResponse.isSuccessful) {
            presenter.appUpdateListener?.onSuccess(apiResponse.body() as? AppUpdateResponse)
        } else {
            presenter.appUpdateListener?.onError(BaseResponse(apiResponse?.code() ?: 0, apiResponse?.message(), null))
        }
    }

    override fun onFailure2(throwable: Throwable?) {
        presenter.appUpdateListener?.onError(BaseResponse(0, throwable?.message, null))
    }
}
