/*
 * Checks the debounced click listener on Robolectric's controllable clock: clicks at 10 s, 10.7 s
 * and 10.701 s count as two, so a gap of exactly 700 ms is accepted and a click 1 ms after an
 * accepted one is dropped.
 */
package com.renretia.unified.nets

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DebouncedClickTest {

    @Test
    fun clicksWithin700msOfTheLastAcceptedOneAreDropped() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        view.setDebouncedClickListener { clicks++ }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))

        view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(700))
        view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(1))
        view.performClick()

        assertEquals(2, clicks)
    }
}
