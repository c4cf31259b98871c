/*
 * Renders the update screens that ScreenLambda objects produce, invoking each object as a
 * composable inside a Robolectric activity. It checks which UpdateAction each tapped button sends
 * through the callback. One construction takes a trailing flag; the other takes an expanded flag
 * first and reads it from Compose state, so a later change recomposes the screen. Sent actions are
 * collected in one list and compared in order.
 */
package app.compose

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.screens.UpdateAction
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreenLambdaTest {
    @get:Rule val compose = createEmptyComposeRule()

    /** The test clock moves only when told: endless animations then do not keep Compose busy. */
    @Before
    fun holdTheClock() {
        compose.mainClock.autoAdvance = false
    }

    @Test
    fun updateScreenButtonsSendTheirActions() {
        val sent = mutableListOf<Any?>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The screen object is built outside setContent and only invoked inside it.
        val screen = ScreenLambda({ sent += it }, "Version 2.0", "Faster top-up", "Fixes", true)
        activity.setContent { screen() }

        // Buttons are found by their text, read from raw resource ids; the expected order, Update
        // then Later, follows the click order.
        compose.onNodeWithText(activity.getString(2131820654)).performClick()
        compose.onNodeWithText(activity.getString(2131820655)).performClick()

        assertEquals(listOf<Any?>(UpdateAction.Update, UpdateAction.Later), sent)
    }

    /** Kind 0 picks the screen: release notes only when expanded; the fallback's close still answers Close. */
    @Test
    fun screenChoiceShowsTheNotesOnlyWhenExpanded() {
        val sent = mutableListOf<Any?>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val expanded = androidx.compose.runtime.mutableStateOf(false)
        // Reading expanded.value inside the content makes the composition depend on it, so the
        // later write triggers a recomposition.
        activity.setContent { ScreenLambda(expanded.value, { sent += it }, "Version 2.0", "Faster top-up", "Fixes")() }

        compose.onNodeWithText("Faster top-up").assertDoesNotExist()
        // Close is tapped while collapsed, and the action is still sent.
        compose.onNodeWithContentDescription("Close").performClick()
        expanded.value = true
        // With the clock held, the state write must be announced to the snapshot system and a
        // frame run before the notes can appear.
        androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText("Faster top-up").assertExists()

        // Only Close was sent: changing expanded sends no action.
        assertEquals(listOf<Any?>(UpdateAction.Close), sent)
    }
}
