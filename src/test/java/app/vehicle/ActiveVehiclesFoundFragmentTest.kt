/*
 * Tests the active-vehicles screen. Given two vehicles, the adapter holds two items and two rows
 * are laid out. Given an empty list while added over home, the screen removes itself, home stays
 * and the activity is not finishing. laidOutRows forces a full-screen measure and layout, so the
 * list's children can be counted.
 */
package app.vehicle

import androidx.core.os.bundleOf
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.hostInMain

@RunWith(RobolectricTestRunner::class)
class ActiveVehiclesFoundFragmentTest {
    /**
     * Builds a vehicle whose registration is R- followed by its number, with the given status and
     * Active as the other status field.
     */
    private fun vehicle(no: String, status: String) = VccVehicleResponse(null, null, "R-$no", status, "Active", no)

    @Test
    fun activeVehiclesAreListed() {
        val fragment = hostInMain(ActiveVehiclesFoundFragment().apply {
            // One vehicle is ACTV and one is TERM; both are counted, so the TERM status removes no
            // row here.
            arguments = bundleOf("args.ARG_ACTIVE_VEHICLES" to arrayListOf(vehicle("SBA1A", "ACTV"), vehicle("SBB2B", "TERM")))
        })

        assertEquals(2, fragment.binding.vehicleList.adapter!!.itemCount)
        assertEquals(2, laidOutRows(fragment.binding.vehicleList))
    }

    @Test
    fun withNoVehiclesGivenTheScreenClosesAndHomeStays() {
        // Added over home as the smart prompt (event 10002) adds it, here with no vehicle active.
        val activity = prepaidhost.startMain()
        val home = activity.supportFragmentManager.findFragmentById(com.renretia.unified.R.id.fragmentContainer) as app.home3.HomeFragment
        val fragment = ActiveVehiclesFoundFragment().apply { arguments = bundleOf("args.ARG_ACTIVE_VEHICLES" to arrayListOf<VccVehicleResponse>()) }
        home.addFragment(home.parentFragmentManager, 2131296700, fragment)
        // Waits until the fragment has taken itself off.
        prepaidhost.waitFor { !fragment.isAdded }

        // The screen is gone, but the activity under it is not finishing.
        assertFalse(fragment.isAdded || activity.isFinishing)
    }

    /** The list as the screen lays it out: rows appear only with a layout manager. */
    private fun laidOutRows(list: androidx.recyclerview.widget.RecyclerView): Int {
        // Exact 1080 by 1920 specs make the list's size independent of any parent.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.childCount
    }
}
