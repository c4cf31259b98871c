/*
 * Opens screens for a host fragment: each method builds a fragment, attaches its arguments and
 * hands it, with the host's parentFragmentManager, to the host's addFragment or replaceFragment.
 * host is a mutable field that callers set before use.
 */
package app.navigation

import android.os.Bundle
import androidx.core.os.bundleOf
import app.nfc.ui.CompleteProcessFragment
import app.ui.BaseFragment
import app.vehicle2.EditVehicleFragment
import app.vehicle2.VehicleType
import com.renretia.unified.R
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import ui.permissions.AnonymousPermissionsFragment
import ui.permissions.PermissionsFragment

class NavigationHelper(var host: BaseFragment? = null) {
    fun showPanel(anonymous: Boolean) {
        // The !! throws when host is null, whereas the two methods below silently do nothing in
        // that case.
        host!!.run {
            addFragment(
                parentFragmentManager,
                R.id.container,
                if (anonymous) {
                    AnonymousPermissionsFragment()
                } else {
                    PermissionsFragment()
                }
            )
        }
    }

    fun showActionSheet(actionType: String) {
        host?.run {
            val args = bundleOf("args.ARG_ACTION_TYPE" to actionType)
            val fragment = CompleteProcessFragment()
            fragment.arguments = args
            // In the host's own container: the process screen takes its place (the card tap and the
            // screens it opens next find it there).
            replaceFragment(parentFragmentManager, id, fragment)
        }
    }

    /**
     * The caller picks the container here, whereas showActionSheet always uses the host's own id.
     */
    fun showVehicleUpdate(
        containerId: Int,
        vehicle: VccVehicleResponse,
        updateType: VehicleType
    ) {
        host?.run {
            val fragmentManager = parentFragmentManager
            val bundle = Bundle()
            bundle.putParcelable("args.ARG_VEHICLE", vehicle)
            // updateType reaches the fragment through its constructor; only the vehicle goes into
            // the arguments bundle.
            val fragment = EditVehicleFragment(updateType)
            fragment.arguments = bundle
            replaceFragment(fragmentManager, containerId, fragment)
        }
    }
}
