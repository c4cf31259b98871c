package app.transaction.ui

import android.view.View
import bundles.BundleUtils
import com.renretia.unified.nets.entities.vehicle.VehicleItem
import tuples.KeyValuePair

/**
 * kind picks the action: 0 sends the chosen vehicles, 1 closes the activity, and any other value
 * asks to change Oblavo.
 */
class VehicleClickListener(val fragment:SelectVehiclesFragment, val kind:Int) : View.OnClickListener {
	override fun onClick(view:View):Unit { 
        when (kind) {
            0 -> {
                // Null vehicles sends nothing. An empty selection still sends an empty list.
                val vehicles = fragment.presenter?.vehicles;
                if (vehicles != null) {
                    val arrayList = ArrayList<VehicleItem>();
                    for (vehicle:VehicleItem in  vehicles) {
                        // Only vehicles that are selected and not already existing are sent.
                        if (vehicle.isSelected && !vehicle.isExisting) {
                            arrayList.add(vehicle);
                        }
                    }
                    val bundle = BundleUtils.bundleOf(KeyValuePair("KEY_SELECTED_VEHICLES", arrayList));
                    com.google.android.play.core.appupdate.b_2.G(bundle, fragment, "SELECT_VEHICLES_REQUEST");
                }
            }
            1 -> fragment.requireActivity().finish();
            else  -> {
                val bundle = BundleUtils.bundleOf(KeyValuePair("KEY_CHANGE_OBLAVO", true));
                com.google.android.play.core.appupdate.b_2.G(bundle, fragment, "SELECT_VEHICLES_REQUEST");
            }
        }
    }

}
