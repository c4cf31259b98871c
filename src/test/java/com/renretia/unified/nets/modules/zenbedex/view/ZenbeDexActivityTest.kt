package com.renretia.unified.nets.modules.zenbedex.view

import android.content.Intent
import android.widget.Button
import com.renretia.unified.nets.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ZenbeDexActivityTest {
    @get:org.junit.Rule
    val uncaught = app.start.UncaughtCheck()

    private fun tour(param: String?): ZenbeDexActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ZenbeDexActivity::class.java)
        if (param != null) intent.putExtra("QUICK_TOUR_PARAM", param)
        return Robolectric.buildActivity(ZenbeDexActivity::class.java, intent).setup().get()
    }

    /** START-10: the tour has four pages, three for scan-and-pay only; the last says "Got it", then it closes. */
    @Test
    fun tourPagesThroughToGotItAndScanPayOnlyDropsOnePage() {
        for ((param, pages) in listOf(null to 4, "SCAN_PAY_ONLY" to 3)) {
            val activity = tour(param)
            val next = activity.findViewById<Button>(R.id.btnSkipZenbeDex)
            repeat(pages - 1) { next.performClick() }
            assertEquals("Got it", next.text.toString())
            assertFalse(activity.isFinishing)
            next.performClick()
            assertTrue(param.toString(), activity.isFinishing)
        }
    }
}
