/*
 * Drives ConsentScreen inside a Robolectric activity through its four callbacks: dismiss, next,
 * terms and privacy. Each callback appends a label to one list, so the final assertion checks both
 * which callbacks fired and in what order. The Compose clock is held, so the tick's effect on Next
 * becomes visible only after a frame is advanced by hand.
 */
package app.compose

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.renretia.unified.nets.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsentScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun holdTheClock() {
        // With auto-advance off, frames run only when the test advances the clock.
        compose.mainClock.autoAdvance = false
    }

    /** Next stays off until the consent box is ticked; then it goes on; close dismisses the sheet. */
    @Test
    fun nextWaitsForTheConsentTickAndCloseDismisses() {
        val heard = mutableListOf<String>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ConsentScreen({ heard += "dismiss" }, { heard += "next" }, { heard += "terms" }, { heard += "privacy" }) }
        val next = compose.onNodeWithText(activity.getString(R.string.next))

        // The click on the disabled button must not reach next; if it did, the list would begin
        // with an extra "next".
        next.assertIsNotEnabled().performClick()
        // onNode fails if more than one node matches, so the screen must hold exactly one
        // toggleable node, the consent box.
        compose.onNode(isToggleable()).performClick()
        // One frame lets the tick's state change recompose Next before it is checked again.
        compose.mainClock.advanceTimeByFrame()
        next.assertIsEnabled().performClick()
        compose.onNodeWithContentDescription(activity.getString(R.string.insufficient_balance_close)).performClick()

        // Only one "next" appears: the click made before the tick is ignored.
        assertEquals(listOf("next", "dismiss"), heard)
    }
}
