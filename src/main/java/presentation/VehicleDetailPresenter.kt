package presentation

import app.api.uvmc.UvmcApiHolder
import app.navigation.NavigationHelper
import app.nets.vehicle.VehicleDetailFragment
import app.nets.vehicle.VehicleAction
import api.client.ApiClient
import api.client.RawResponseCallback
import api.client.VccApi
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

    /**
     * The confirmed action of VehicleActionDialog: removes or reinstates the vehicle's service; the
     * reply goes to the holder's uvmcService (TaggedAdapter kind 24).
     */
    fun performAction(action: VehicleAction) {
        val svcRegNo = vehicle?.svcregno ?: return
        val holder = uvmc ?: return
        val api = holder.prepaidService as VccApi? ?: return
        view?.showLoading()
        val call = when (action) {
            VehicleAction.REMOVE -> api.removeVehicle(svcRegNo)
            VehicleAction.REINSTATE -> api.reinstateVehicle(svcRegNo)
        }
        ApiClient.instance?.request(call, holder.uvmcService as RawResponseCallback)
    }

    /** Releases the API holder and drops the screen and its navigation. */
    override fun onDestroy() {
        uvmc?.clearRefs()
        uvmc = null
        navigation = null
        view = null
    }
}
