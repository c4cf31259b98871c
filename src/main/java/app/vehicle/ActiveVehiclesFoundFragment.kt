/*
 * Lists the vehicles handed in through the fragment's arguments. The companion's open fetches
 * those vehicles, keeps the ones not terminated, and adds a new instance with them bundled under
 * the args key. onCreate reads the list back and pops the screen when nothing arrived.
 * onViewCreated feeds the list to a VehicleListAdapter in vehicle mode and hands both buttons to
 * ActiveVehiclesClickListener.
 */
package app.vehicle

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import api.client.ApiClient
import api.client.RawResponseCallback
import api.client.ServiceFactory
import api.client.VccApi
import app.biometric4.SharedHelper
import app.ui.BaseFragment
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import app.binding.FragmentActiveVehiclesFoundBinding
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import retrofit2.Response

class ActiveVehiclesFoundFragment : BaseViewBindingFragment<FragmentActiveVehiclesFoundBinding>(FragmentActiveVehiclesFoundInflater) {
    override fun getLayoutResId() = R.layout.fragment_active_vehicles_found
    override fun getTitleResId() = R.string.scroll_active_vehicles_found
    override fun getToolbar() = binding.toolbar

    var activeVehicles: ArrayList<VccVehicleResponse>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This key must match the one open writes with bundleOf; otherwise the list reads as null
        // and the screen pops itself.
        activeVehicles = arguments?.getParcelableArrayList("args.ARG_ACTIVE_VEHICLES")
        // An absent or empty list closes the screen, since it has nothing to list.
        if (activeVehicles == null || activeVehicles!!.isEmpty()) {
            parentFragmentManager.popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.vehicleList.run {
            // popBackStack only queues the pop, so the view can still be built while the list is
            // null, and the empty fallback covers that case. View type 0 selects the vehicle row
            // layout and holder.
            adapter = VehicleListAdapter(0, activeVehicles ?: arrayListOf())
        }

        binding.vehicleList.isNestedScrollingEnabled = false
        // Both buttons share one listener class, told apart by the second argument.
        binding.button1.setOnClickListener(ActiveVehiclesClickListener(this, 0))
        binding.button.setOnClickListener(ActiveVehiclesClickListener(this, 1))
    }

    companion object {
        /**
         * The smart prompt's "View vehicles" (event 10002): the wallet's vehicles are asked for
         * (vcc/vehicle/list, the entity this screen lists) and those not terminated are shown over
         * [host].
         */
        fun open(host: BaseFragment) {
            val api = ServiceFactory.createService(VccApi::class.java, null, "https://prepaid.example/uvmcapi/rest/") as VccApi
            val reply = object : ResponseCallback {
                override fun onSuccess(obj: Any?) {
                    @Suppress("UNCHECKED_CAST")
                    val active = ArrayList((obj as List<VccVehicleResponse>?).orEmpty().filter { it.isNotTerminated() })
                    // If the host's view is gone when the reply arrives, no new screen is added;
                    // onFailure3 applies the same check before showing an error.
                    if (host.view == null) return
                    host.addFragment(host.parentFragmentManager, 2131296700, ActiveVehiclesFoundFragment().apply {
                        arguments = bundleOf("args.ARG_ACTIVE_VEHICLES" to active)
                    })
                }

                override fun onFailure3(baseResponse: BaseResponse<*>) {
                    if (host.view != null) host.showError(baseResponse, null)
                }
            }
            // If there is no ApiClient instance, the safe call skips the request and neither
            // callback runs.
            ApiClient.instance?.request(api.listVehicles(), object : RawResponseCallback {
                override fun onSuccess2(apiResponse: Response<*>) = SharedHelper.handleResponse(apiResponse, reply)

                override fun onFailure2(throwable: Throwable) = SharedHelper(0).handleFailure(throwable, reply)
            })
        }
    }
}
