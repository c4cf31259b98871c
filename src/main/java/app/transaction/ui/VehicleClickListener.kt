/*
 * One listener class serves three buttons, and kind chooses the action. Two of the actions post a
 * result to the parent fragment manager under the key SELECT_VEHICLES_REQUEST, so whatever
 * listener the parent registers for that key gets either a list of vehicles or a change request.
 */
package app.transaction.ui

import android.view.View
import androidx.core.os.bundleOf
import com.renretia.unified.nets.entities.vehicle.VehicleItem

/**
 * kind picks the action: 0 sends the chosen vehicles, 1 closes the activity, and any other value
 * asks to change Oblavo.
 */
class VehicleClickListener(val fragment:SelectVehiclesFragment, val kind:Int) : View.OnClickListener {
	override fun onClick(view:View):Unit { 
        when (kind) {
            0 -> {
                val vehicles = fragment.presenter?.vehicles;
                // When the presenter or its list is null, no result is posted at all.
                if (vehicles != null) {
                    val arrayList = ArrayList<VehicleItem>();
                    for (vehicle:VehicleItem in  vehicles) {
                        // Vehicles that are already existing are left out even if they are
                        // checked; when none qualify, an empty list is still posted.
                        if (vehicle.isSelected && !vehicle.isExisting) {
                            arrayList.add(vehicle);
                        }
                    }
                    val bundle = bundleOf(Pair("KEY_SELECTED_VEHICLES", arrayList));
                    fragment.parentFragmentManager.setFragmentResult("SELECT_VEHICLES_REQUEST", bundle);
                }
            }
            1 -> fragment.requireActivity().finish();
            else  -> {
                val bundle = bundleOf(Pair("KEY_CHANGE_OBLAVO", true));
                fragment.parentFragmentManager.setFragmentResult("SELECT_VEHICLES_REQUEST", bundle);
            }
        }
    }

}
