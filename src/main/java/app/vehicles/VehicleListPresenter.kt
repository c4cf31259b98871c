package app.vehicles

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import api.client.ApiClient
import api.client.RawResponseCallback
import api.client.VccApi
import app.api.prepaid.PrepaidApiHolder
import app.biometric4.SharedHelper
import app.callbacks.MultiTypeAdapter
import app.callbacks.VehicleDetailsFragment
import app.navigation2.FragmentNavigator
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import retrofit2.Response

/**
 * Presenter of the vehicle wallet's vehicle list (VehicleDetailsFragment). It asks the VCC API for
 * the vehicles when the view is created and lists them; requestHolder (kind 22: VccApi service)
 * carries the reply to PresenterAction(this, 19) and failures to PresenterCallback(this, 20).
 */
class VehicleListPresenter {
    @JvmField var vehicleView: VehicleDetailsFragment? = null
    @JvmField var isDeactivatingVcc: Boolean? = null
    @JvmField var requestHolder: PrepaidApiHolder? = null
    @JvmField var fragmentHelper: FragmentNavigator? = null
    /** Set once the list no longer holds a vehicle that the details screen reported removed. */
    @JvmField var isRemoved: Boolean = false

    private var vehicles: ArrayList<VccVehicleResponse> = ArrayList()

    fun getVehicleList(): List<VccVehicleResponse> = vehicles

    fun onViewCreated() {
        val view = vehicleView ?: return
        view.binding.vehicleList.layoutManager = LinearLayoutManager(view.requireContext())
        view.binding.vehicleList.adapter = MultiTypeAdapter(vehicles, view)
        loadVehicles()
    }

    /** Requests the vehicle list; the loading dialog stays up until the reply is handled. */
    fun loadVehicles() {
        val holder = requestHolder ?: return
        val api = holder.service as VccApi? ?: return
        vehicleView?.showLoading()
        ApiClient.instance?.request(api.listVehicles(), object : RawResponseCallback {
            override fun onSuccess2(response: Response<*>) {
                SharedHelper.handleResponse(response, holder.callback as ResponseCallback?)
            }

            override fun onFailure2(t: Throwable) {
                holder.handleFailure(t, holder.extraCallback as ResponseCallback?)
            }
        })
    }

    fun onVehiclesLoaded(list: List<VccVehicleResponse>?) {
        val view = vehicleView ?: return
        view.hideLoading()
        val removedVehicle = view.vehicle
        vehicles.clear()
        if (list != null) vehicles.addAll(list)
        isRemoved = removedVehicle != null && vehicles.none { it.vehno == removedVehicle.vehno }
        view.binding.vehicleList.adapter?.notifyDataSetChanged()
        view.binding.emptyText.visibility = if (vehicles.isEmpty()) View.VISIBLE else View.GONE
    }

    fun onVehiclesFailed(response: BaseResponse<*>?) {
        val view = vehicleView ?: return
        view.hideLoading()
        if (response != null) view.showError(response, null) else view.showErrorDialogRes(com.renretia.unified.R.string.response_unknown_error)
    }

    fun onDestroy() {
        requestHolder?.clearRefs()
        requestHolder = null
        fragmentHelper = null
        vehicleView = null
    }
}
