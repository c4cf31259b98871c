package app.compose

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurseDialogsTest {
    @get:Rule val compose = createEmptyComposeRule()

    /** The test clock moves only when told: endless animations then do not keep Compose busy. */
    @Before
    fun holdTheClock() {
        compose.mainClock.autoAdvance = false
    }
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun checklistRowsShowTheStatusOfTheirResultCode() {
        activity.setContent { ChecklistSection({}, {}, {}, 1, 4, 7) }

        compose.onNodeWithText("Approved", useUnmergedTree = true).assertExists()
        compose.onNodeWithText("Rejected", useUnmergedTree = true).assertExists()
        compose.onNodeWithText("Awaiting Verification", useUnmergedTree = true).assertExists()
    }

    @Test
    fun registerForTopUpConfirmClosesTheDialogFromTheButton() {
        val closed = mutableListOf<Boolean>()
        activity.setContent { ConfirmationDialog(false, { closed += it }, "", "", "Register", false) }

        compose.onNodeWithText("Do you wish to register the Cepas for top-up?").assertExists()
        compose.onNodeWithText("Register").performClick()

        assertEquals(listOf(false), closed)
    }
}
