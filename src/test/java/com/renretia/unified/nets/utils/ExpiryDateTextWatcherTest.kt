/*
 * Feeds text straight into ExpiryDateTextWatcher.afterTextChanged and reads back the edited text.
 * The watcher's callback appends each validity result in order to results.
 */
package com.renretia.unified.nets.utils

import android.text.SpannableStringBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExpiryDateTextWatcherTest {
    private val results = ArrayList<Boolean>()
    private val watcher = ExpiryDateTextWatcher { results.add(it) }

    private fun type(text: String): String {
        val editable = SpannableStringBuilder(text)
        // The watcher edits the Editable in place, so its text after the call shows the
        // formatting.
        watcher.afterTextChanged(editable)
        return editable.toString()
    }

    @Test
    fun fourDigitsBecomeMonthSlashYearAndAreValid() {
        assertEquals("12/25", type("1225"))
        assertEquals(listOf(true), results)
    }

    @Test
    fun monthOutsideOneToTwelveAndSingleDigitMonthsAreInvalid() {
        assertEquals("13/25", type("1325"))
        // A first digit of 2-9 can only be a month, so it gets its leading zero at once.
        assertEquals("03", type("3"))
        // Each call adds one result, so the two inputs give two falses.
        assertEquals(listOf(false, false), results)
    }
}
