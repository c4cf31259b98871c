/*
 * Tests the edit-vehicle screen for vehicle R1, whose number is SBA123A, against a Backend
 * scripted for the vehno, newvehno and iuno paths. One test checks that a valid new number is
 * posted to vehno. After the shown dialogs are dismissed, a fragment result delivers the vehicle
 * from the reply. The other test checks that invalid or unchanged inputs send nothing, that an IU
 * number goes to iuno and that a NEW vehicle goes to newvehno.
 */
package app.vehicle2

import androidx.core.os.bundleOf
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class EditVehicleFragmentTest {
    private val backend = Backend().reply("/vehno", """{"svcRegNo":"R1","vehNo":"SBA999Z"}""").reply("/newvehno", "{}").reply("/iuno", "{}").start()

    @After
    fun tearDown() = backend.stop()

    /**
     * The status defaults to ACTIVE. The vehicle's first field, 1234567890, is the value that the
     * IU case types again as unchanged.
     */
    private fun open(type: VehicleType, status: String = "ACTIVE") =
        hostInMain(EditVehicleFragment(type).apply {
            arguments = bundleOf("args.ARG_VEHICLE" to VccVehicleResponse("1234567890", null, "R1", status, null, "SBA123A"))
        })

    @Test
    fun aNewVehicleNumberIsPostedForTheVehicleAndTheSuccessDialogThenReturnsTheUpdatedVehicle() {
        val fragment = open(VehicleType.VEHNO)
        var returned: VccVehicleResponse? = null
        // The listener is tied to the activity's lifecycle and keeps the updated vehicle parcel it
        // receives.
        fragment.parentFragmentManager.setFragmentResultListener("UPDATE_VEHICLE_INFO_REQUEST", fragment.activity!!) { _, b ->
            returned = b.getParcelable("NEW_VEHICLE_INFO")
        }

        fragment.binding.inputEditText.setText("SBA999Z")
        fragment.binding.updateButton.performClick()
        waitFor { backend.requestsTo("vcc/").isNotEmpty() }
        // Lets the reply's work finish before the request list is checked.
        prepaidhost.settle()

        assertEquals(listOf("POST /uvmcapi/rest/vcc/vehicle/R1/vehno"), backend.requestsTo("vcc/"))
        // The body holds only the typed number.
        assertEquals("""{"vehNo":"SBA999Z"}""", backend.bodies["/uvmcapi/rest/vcc/vehicle/R1/vehno"])
        // The success dialog (among any the home screen behind opened) returns the vehicle when closed.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }
        waitFor { returned != null }
        // Both values match the vehno reply's fields.
        assertEquals("R1", returned?.svcregno)
        assertEquals("SBA999Z", returned?.vehno)
    }

    @Test
    fun invalidOrUnchangedNumbersSendNothingAndNewVehiclesAndIuNumbersUseTheirOwnCalls() {
        val vehicle = open(VehicleType.VEHNO)
        // The rejected inputs are: empty, containing a hyphen, 14 letters, and the lowercase form
        // of the current SBA123A.
        for (typed in listOf("", "SBA-123", "ABCDEFGHIJKLMN", "sba123a")) {
            vehicle.binding.inputEditText.setText(typed)
            vehicle.binding.updateButton.performClick()
        }
        val iu = open(VehicleType.IUNO)
        // The rejected inputs are: 11 digits, digits with a letter, and the vehicle's current
        // 1234567890.
        for (typed in listOf("12345678901", "12A4", "1234567890")) {
            iu.binding.inputEditText.setText(typed)
            iu.binding.updateButton.performClick()
        }
        prepaidhost.settle()
        // None of the seven inputs reached the backend.
        assertTrue(backend.requestsTo("vcc/").isEmpty())

        // 99 is accepted for an IU number.
        iu.binding.inputEditText.setText("99")
        iu.binding.updateButton.performClick()
        // The NEW status makes the vehicle number go to newvehno instead of vehno.
        val fresh = open(VehicleType.VEHNO, status = "NEW")
        fresh.binding.inputEditText.setText("SBB1C")
        fresh.binding.updateButton.performClick()
        // Two fragments each send one request, so the check waits for both and compares them as a
        // set, without depending on their order.
        waitFor { backend.requestsTo("vcc/").size == 2 }
        assertEquals(
            setOf("POST /uvmcapi/rest/vcc/vehicle/R1/iuno", "POST /uvmcapi/rest/vcc/vehicle/R1/newvehno"),
            backend.requestsTo("vcc/").toSet(),
        )
    }
}
