package common

import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.splash.AppUpdateResponse

/**
 * Receives the app-version check (BaseActivity.appUpdateListener): [onSuccess] with the server's
 * answer (show or force an update), [onError] with the failed response. SharedHelper.handleFailure
 * also reports a TLS handshake failure here, as an answer asking to update Google Play Services.
 */
interface AppUpdateListener {
    fun onSuccess(response: AppUpdateResponse?)

    fun onError(response: BaseResponse<AppUpdateResponse>)
}
