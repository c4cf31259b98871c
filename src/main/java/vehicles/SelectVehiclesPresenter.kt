package vehicles

import app.api.uvmc.UvmcApiHolder
import app.transaction.ui.SelectVehiclesFragment
import app.ui.Destroyable
import com.renretia.unified.nets.entities.vehicle.VehicleItem

/**
 * Presenter of the select-vehicles screen: the vehicles passed in, the API holder that loads the
 * account's vehicles, and how many more vehicles may still be picked.
 */
class SelectVehiclesPresenter : Destroyable {
    lateinit var fragment: SelectVehiclesFragment
    var apiHolder: UvmcApiHolder? = null
    var vehicles: ArrayList<VehicleItem>? = null

    /** Free vehicle slots left after the active ones are counted (never below 0). */
    var remainingSlots = 0

    /** How many vehicles the list lets the user tick. */
    var selectableCount = 0

    /** The screen, as app/callback/CallbackHolder reads it. */
    val view: SelectVehiclesFragment
        get() = fragment

    override fun onDestroy() {
        apiHolder = null
    }
}
