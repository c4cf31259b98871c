/*
 * Tests ZenbeDexActivity's quick tour, launched through tour() with an optional QUICK_TOUR_PARAM
 * extra. One test pages through the tour with the single next button for each variant. The other
 * collects the descriptions of the ImageDialogFragments whose dialogs are showing.
 */
package com.renretia.unified.nets.modules.zenbedex.view

import android.content.Intent
import android.os.Looper
import android.widget.Button
import app.dialog.ImageDialogFragment
import com.renretia.unified.nets.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZenbeDexActivityTest {
    @get:org.junit.Rule
    val uncaught = app.start.UncaughtCheck()

    private fun tour(param: String?): ZenbeDexActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ZenbeDexActivity::class.java)
        // For null the extra is left out entirely rather than put as null, so the activity gets
        // the default tour.
        if (param != null) intent.putExtra("QUICK_TOUR_PARAM", param)
        return Robolectric.buildActivity(ZenbeDexActivity::class.java, intent).setup().get()
    }

    /** The tour has four pages, three for scan-and-pay only; the last says "Got it", then it closes. */
    @Test
    fun tourPagesThroughToGotItAndScanPayOnlyDropsOnePage() {
        // Each pair gives a param and its page count: null gives 4 pages and SCAN_PAY_ONLY gives
        // 3.
        for ((param, pages) in listOf(null to 4, "SCAN_PAY_ONLY" to 3)) {
            val activity = tour(param)
            val next = activity.findViewById<Button>(R.id.btnSkipZenbeDex)
            // pages - 1 clicks reach the last page: 3 clicks for the default tour, 2 for
            // scan-and-pay.
            repeat(pages - 1) { next.performClick() }
            assertEquals("Got it", next.text.toString())
            assertFalse(activity.isFinishing)
            next.performClick()
            // The message names the failing case, with "null" for the default tour.
            assertTrue(param.toString(), activity.isFinishing)
        }
    }

    /** Google Play services are missing on this device: once the tour shows, it says so (the message is asked for in onCreate). */
    @Test
    fun missingPlayServicesIsToldOnceTheTourShows() {
        val activity = tour(null)
        shadowOf(Looper.getMainLooper()).idle()

        val shown = activity.supportFragmentManager.fragments.filterIsInstance<ImageDialogFragment>()
            .filter { it.dialog?.isShowing == true }.map { it.requireArguments().getString(".args.ARG_DESCRIPTION") }
        // Exactly one showing dialog, with this message, is expected.
        assertEquals(listOf(activity.getString(R.string.google_play_server_required)), shown)
    }
}
