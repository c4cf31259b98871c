package app.vehicle

import app.api.uvmc.UvmcApiHolder
import app.ui.Destroyable
import app.vehicle2.EditVehicleFragment
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse

/**
 * Presenter of the edit-vehicle screen: holds the vehicle being edited, the API holder that sends
 * the update, and the vehicle the backend returned.
 */
class VehiclePresenter : Destroyable {
    var fragment: EditVehicleFragment? = null
    var apiHolder: UvmcApiHolder? = null
    var vehicle: VccVehicleResponse? = null

    /**
     * Vehicle returned by the last update: it becomes [vehicle], which the screen hands back
     * (NEW_VEHICLE_INFO) once the success dialog closes; kept even when the screen is gone.
     */
    var response: VccVehicleResponse?
        get() = vehicle
        set(value) {
            vehicle = value
        }

    /** The screen that shows progress and results (app/ui3/ResponseHandler reads it as view). */
    val view: EditVehicleFragment?
        get() = fragment

    override fun onDestroy() {
        fragment = null
        apiHolder = null
    }
}
