package presentation

import app.api.uvmc.UvmcApiHolder
import app.navigation.NavigationHelper
import app.nets.vehicle.VehicleDetailFragment
import app.ui.Destroyable
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse

/**
 * Presenter of the vehicle detail screen (VehicleDetailFragment): the screen, its VCC API holder
 * (UvmcApiHolder kind 17), the navigation to the vehicle/IU number update screens and the vehicle
 * shown (from args.ARG_VEHICLE, replaced by the update screen's NEW_VEHICLE_INFO result).
 */
class VehicleDetailPresenter : Destroyable {
    var view: VehicleDetailFragment? = null
    var uvmc: UvmcApiHolder? = null
    var navigation: NavigationHelper? = null
    var vehicle: VccVehicleResponse? = null

    /** Releases the API holder and drops the screen and its navigation. */
    override fun onDestroy() {
        uvmc?.clearRefs()
        uvmc = null
        navigation = null
        view = null
    }
}
