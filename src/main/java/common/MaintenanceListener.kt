package common

import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.splash.MaintenanceResponse

/**
 * Receives the maintenance check (BaseActivity.presenter.maintenanceListener): [onSuccess] with the
 * server's answer, [onError] with the failed response.
 */
interface MaintenanceListener {
    fun onSuccess(response: MaintenanceResponse?)

    fun onError(response: BaseResponse<MaintenanceResponse>)
}
