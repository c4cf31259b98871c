/*
 * Checks the vehicle picker. It is hosted with a holder id and two vehicles the user owns, and it
 * must fetch the vehicle list once, show a masked id and a count line, and list the owned
 * vehicles. On Continue it must return, as a fragment result, only the vehicles marked selected.
 * The backend's list reply holds one vehicle that is not among the two passed in.
 */
package app.transaction.ui

import androidx.core.os.bundleOf
import com.renretia.unified.nets.entities.vehicle.Vehicle
import com.renretia.unified.nets.entities.vehicle.VehicleItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class SelectVehiclesFragmentTest {
    private val backend = Backend().reply("vcc/vehicle/list", """[{"svcRegNo":"R9","svcStatus":"ACTV","vehNo":"SXX9X"}]""").start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theUsersVehiclesAreListedWithFreeSlotsAndTheSelectedOnesReturned() {
        val mine = arrayListOf(VehicleItem(null, null, null, "SBA1A"), VehicleItem(null, null, null, "SBB2B"))
        val fragment = hostInMain(SelectVehiclesFragment().apply { arguments = bundleOf("args.ARG_VEHICLES" to Vehicle("S1234567A", mine)) })
        var picked: ArrayList<VehicleItem>? = null
        // The activity is the lifecycle owner, so the listener is live while the test runs; the
        // callback keeps the returned list in picked.
        fragment.parentFragmentManager.setFragmentResultListener("SELECT_VEHICLES_REQUEST", fragment.requireActivity()) { _, b ->
            picked = b.getParcelableArrayList("KEY_SELECTED_VEHICLES")
        }
        // The labels and the list are read only after the adapter is attached.
        waitFor { fragment.binding.rvVehicleList.adapter != null }

        // Exactly one request goes under vcc/: a GET on the list path with its /uvmcapi/rest
        // prefix.
        assertEquals(listOf("GET /uvmcapi/rest/vcc/vehicle/list"), backend.requestsTo("vcc/"))
        // Only the last three of the id's nine characters stay visible.
        assertEquals("******67A", fragment.binding.txtOblavoLabel.text.toString())
        assertEquals("Showing 2 vehicle(s) in history", fragment.binding.txtOblavoNric.text.toString())
        // The count is 2, the vehicles passed in, not the one vehicle in the backend reply.
        assertEquals(2, fragment.binding.rvVehicleList.adapter!!.itemCount)

        // The flag is set on the very item passed in the arguments, and Continue must return
        // exactly that one (SBB2B).
        mine[1].isSelected = true
        fragment.binding.btnContinue.performClick()
        assertEquals(listOf("SBB2B"), picked!!.map { it.vehicleNo })
    }
}
