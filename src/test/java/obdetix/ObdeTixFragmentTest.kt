/*
 * Checks that tapping the action button on the vehicle-added confirmation finishes the hosting
 * activity with RESULT_OK.
 */
package obdetix

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.hostInMain

@RunWith(RobolectricTestRunner::class)
class ObdeTixFragmentTest {
    @Test
    fun vehicleAddedConfirmationClosesItsActivityWithOk() {
        val fragment = hostInMain(ObdeTixFragment())
        val activity = fragment.requireActivity()

        // The shadow keeps the result code set before finishing, so both the finishing flag and
        // the result can be read back afterwards.
        fragment.binding.actionButton.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
