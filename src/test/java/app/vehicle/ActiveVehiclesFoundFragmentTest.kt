package app.vehicle

import androidx.core.os.bundleOf
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.hostInMain

@RunWith(RobolectricTestRunner::class)
class ActiveVehiclesFoundFragmentTest {
    private fun vehicle(no: String, status: String) = VccVehicleResponse(null, null, "R-$no", status, "Active", no)

    @Test
    fun activeVehiclesAreListedAndContinueClosesTheScreen() {
        val fragment = hostInMain(ActiveVehiclesFoundFragment().apply {
            arguments = bundleOf("args.ARG_ACTIVE_VEHICLES" to arrayListOf(vehicle("SBA1A", "ACTV"), vehicle("SBB2B", "TERM")))
        })

        assertEquals(2, fragment.binding.vehicleList.adapter!!.itemCount)
        assertEquals(2, laidOutRows(fragment.binding.vehicleList))
        assertFalse(fragment.requireActivity().isFinishing)
        fragment.binding.button.performClick()
        assertTrue(fragment.requireActivity().isFinishing)
    }

    @Test
    fun withNoVehiclesGivenTheHostIsClosedWithoutACrash() {
        // As the smart prompt (event 10002) opens it: no arguments.
        val fragment = hostInMain(ActiveVehiclesFoundFragment())

        assertTrue(fragment.requireActivity().isFinishing)
    }

    /** The list as the screen lays it out: rows appear only with a layout manager. */
    private fun laidOutRows(list: androidx.recyclerview.widget.RecyclerView): Int {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.childCount
    }
}
