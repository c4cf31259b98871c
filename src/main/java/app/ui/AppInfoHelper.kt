package app.ui

import api.client.ApiClient
import api.client.RawResponseCallback
import api.client.ServiceFactory
import api.client.UserAccountApi
import app.update.AppUpdateListener
import com.renretia.unified.nets.entities.splash.AppUpdateResponse
import com.renretia.unified.nets.entities.splash.MaintenanceResponse
import io.reactivex.Observable
import retrofit2.Response
import java.net.HttpURLConnection

/**
 * The foreground checks of BaseDialogActivity (its rxSubs): the maintenance status goes to
 * resultListener, the app version check to updateListener. Both listeners hold the activity, so
 * onDestroy drops them with clearRefs().
 */
class AppInfoHelper {
    var updateListener: AppUpdateListener? = null
    var resultListener: AppResultListener? = null

    val apiService: Lazy<UserAccountApi> = lazy {
        ServiceFactory.createService(UserAccountApi::class.java, null, "https://prepaid.example/uvmcapi/rest/")
    }

    fun handleAppInfo(response: Response<MaintenanceResponse>) {
        resultListener?.onMaintenanceStatus(response)
    }

    fun handleAppVersion(response: Response<AppUpdateResponse>) {
        updateListener?.onAppVersion(response)
    }

    fun clearRefs() {
        updateListener = null
        resultListener = null
    }
}

/**
 * Maintenance status on a foreground entry: a maintenance schedule or a gateway error (502, 503,
 * 504) shows the maintenance alert; anything else goes on to the app version check.
 */
class AppResultListener(val activity: BaseDialogActivity, val versionChecked: Boolean) {

    fun onMaintenanceStatus(response: Response<MaintenanceResponse>) {
        val code = response.code()
        if (code == HttpURLConnection.HTTP_BAD_GATEWAY || code == HttpURLConnection.HTTP_UNAVAILABLE || code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || response.body()?.maintenanceSchedule != null) {
            activity.showSessionExpiredDialog()
        } else if (!versionChecked) {
            activity.checkAppVersion()
        }
    }
}

/**
 * Runs [request] through the ApiClient and hands the response to [onResult]; a request that
 * fails without a response (no connection) is left to the next foreground entry.
 */
fun <T> ApiClient.execute(request: Observable<Response<T>>, onResult: (Response<T>) -> Unit) {
    request(request, object : RawResponseCallback {
        override fun onSuccess2(response: Response<*>?) {
            @Suppress("UNCHECKED_CAST")
            response?.let { onResult(it as Response<T>) }
        }

        override fun onFailure2(t: Throwable?) {
        }
    })
}
