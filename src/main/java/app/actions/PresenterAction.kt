package app.actions

import app.ui.ResponseCallback
import app.vehicles.VehicleListPresenter
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse

/**
 * Response callback of a presenter's API holder; kind picks the presenter and its step:
 * 19 = VehicleListPresenter's vehicle list reply, 20 = its request failure.
 */
class PresenterAction(@JvmField val presenter: Any?, @JvmField val kind: Int) : ResponseCallback {

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(obj: Any?) {
        when (kind) {
            19 -> (presenter as VehicleListPresenter).onVehiclesLoaded(obj as List<VccVehicleResponse>?)
            else -> (presenter as VehicleListPresenter).onVehiclesFailed(null)
        }
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        (presenter as VehicleListPresenter).onVehiclesFailed(baseResponse)
    }
}
