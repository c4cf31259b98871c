/*
 * Robolectric tests for the vehicle detail screen. The show helper builds a MainActivity and adds
 * VehicleDetailFragment with a vehicle of the given status and a wallet status, then runs the main
 * looper. Each test reads the fragment's binding for the shown text and for which of the remove
 * and reinstate buttons are visible.
 */
package app.nets.vehicle

import android.os.Bundle
import android.os.Looper
import android.view.View
import app.binding.FragmentVehicleDetailBinding
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VehicleDetailFragmentTest {
    /**
     * Replaces the default handler for uncaught exceptions with one that only prints the thread's
     * name and the exception to standard error.
     */
    @Before
    fun keepVmAlive() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }

    private fun show(status: String, walletStatus: String): Pair<MainActivity, VehicleDetailFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val vehicle = VccVehicleResponse("1234567890", "S1234567A", "R1", status, "ACTIVE", "SBA1234A")
        val fragment = VehicleDetailFragment().apply {
            arguments = Bundle().apply {
                // The same id is given as the container argument and used as the add target below,
                // so the two match.
                putInt("args.ARG_CONTAINER_ID", 2131296700)
                putString("args.ARG_WALLET_STATUS", walletStatus)
                putParcelable("args.ARG_VEHICLE", vehicle)
            }
        }
        activity.supportFragmentManager.beginTransaction().add(2131296700, fragment).commit()
        // commit() is asynchronous; idling the main looper runs the transaction, so the view and
        // binding exist when show returns.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    /** An active vehicle shows its details masked and offers remove, which asks for confirmation. */
    @Test
    fun activeVehicleOffersRemoveWithConfirmation() {
        val (activity, fragment) = show("ACTV", "ACTIVE")
        val binding = fragment.getBinding() as FragmentVehicleDetailBinding
        assertEquals("SBA1234A", binding.vehicleNumberText.text.toString())
        // The owner id "S1234567A" shows only its last three characters, behind six asterisks.
        assertEquals("******67A", binding.ownerIdText.text.toString())
        assertEquals(View.VISIBLE, binding.removeButton.visibility)
        assertEquals(View.GONE, binding.reinstateButton.visibility)

        binding.removeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirmation is looked for among the activity's fragments only after the looper has
        // run the click's work.
        assertTrue(activity.supportFragmentManager.fragments.any { it is VehicleActionDialog })
    }

    /** Wallet rule: an OUTSTANDING wallet hides remove and reinstate. */
    @Test
    fun outstandingWalletHidesRemoveAndReinstate() {
        val (_, fragment) = show("ACTV", "OUTSTANDING")
        val binding = fragment.getBinding() as FragmentVehicleDetailBinding
        assertEquals(View.GONE, binding.removeButton.visibility)
        assertEquals(View.GONE, binding.reinstateButton.visibility)
    }
}
