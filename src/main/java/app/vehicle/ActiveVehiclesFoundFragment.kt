package app.vehicle

import android.os.Bundle
import android.view.View
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import app.binding.FragmentActiveVehiclesFoundBinding
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse

class ActiveVehiclesFoundFragment : BaseViewBindingFragment<FragmentActiveVehiclesFoundBinding>(FragmentActiveVehiclesFoundInflater) {
    override fun getLayoutResId() = R.layout.fragment_active_vehicles_found
    override fun getTitleResId() = R.string.scroll_active_vehicles_found
    override fun getToolbar() = (binding as FragmentActiveVehiclesFoundBinding).toolbar

    var activeVehicles: ArrayList<VccVehicleResponse>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one the caller used when putting the vehicle list into the
        // arguments.
        activeVehicles = arguments?.getParcelableArrayList("args.ARG_ACTIVE_VEHICLES")
        // An absent or empty list closes the host activity, since the screen has nothing to list.
        if (activeVehicles == null || activeVehicles!!.isEmpty()) {
            requireActivity().finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as FragmentActiveVehiclesFoundBinding).vehicleList.run {
            // viewType 0 makes every row a vehicle row bound by ActiveVehicleViewHolder.
            adapter = VehicleListAdapter(0, activeVehicles ?: arrayListOf())
        }

        (binding as FragmentActiveVehiclesFoundBinding).vehicleList.isNestedScrollingEnabled = false
        (binding as FragmentActiveVehiclesFoundBinding).button1.setOnClickListener(ActiveVehiclesClickListener(this, 0))
        (binding as FragmentActiveVehiclesFoundBinding).button.setOnClickListener(ActiveVehiclesClickListener(this, 1))
    }
}
