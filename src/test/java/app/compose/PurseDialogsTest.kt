/*
 * Renders purse composables in a Robolectric activity and checks their visible text and the values
 * their close callbacks receive. The pieces tested are ChecklistSection, both pages of
 * ConfirmationDialog and UserInfoCard. JUnit makes a new instance for each test, so each test gets
 * its own activity, built in a field initializer, and sets its own content.
 */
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
    /**
     * Built in the field initializer, so the activity already exists when holdTheClock runs.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun checklistRowsShowTheStatusOfTheirResultCode() {
        // Three result codes go in: 1, 4 and 7. Each of the three statuses must appear, but this
        // test does not check which code yields which status.
        activity.setContent { ChecklistSection({}, {}, {}, 1, 4, 7) }

        // useUnmergedTree finds a status text even when its row merges its children's semantics
        // into one node.
        compose.onNodeWithText("Approved", useUnmergedTree = true).assertExists()
        compose.onNodeWithText("Rejected", useUnmergedTree = true).assertExists()
        compose.onNodeWithText("Awaiting Verification", useUnmergedTree = true).assertExists()
    }

    @Test
    fun registerForTopUpConfirmClosesTheDialogFromTheButton() {
        val closed = mutableListOf<Boolean>()
        // The first argument is false, which shows the confirm page. Amount and reference are
        // empty there, and Register is the button label.
        activity.setContent { ConfirmationDialog(false, { closed += it }, "", "", "Register", false) }

        compose.onNodeWithText("Do you wish to register the Cepas for top-up?").assertExists()
        compose.onNodeWithText("Register").performClick()

        // Exactly one close call, and it carries false.
        assertEquals(listOf(false), closed)
    }

    /** The success page of the same dialog: new balance and reference; Done closes it with true. */
    @Test
    fun registeredPageShowsBalanceAndReferenceAndDoneClosesWithTrue() {
        val closed = mutableListOf<Boolean>()
        activity.setContent { ConfirmationDialog(true, { closed += it }, "12.30", "REF42", "Register", true) }

        compose.onNodeWithText("12.30").assertExists()
        compose.onNodeWithText("REF42").assertExists()
        compose.onNodeWithText("Done").performClick()

        assertEquals(listOf(true), closed)
    }

    /** The owner card shows the identity number, and the service's birth date as day/month/year. */
    @Test
    fun ownerCardShowsIdentityNumberAndBirthDate() {
        // Fields are passed by position. The fourth field, "1990-01-31", must be shown reordered
        // as 31/01/1990, and the third field must be shown as given.
        val user = com.renretia.unified.nets.entities.vcc.account.UserInfoResponse("Jane Tan", "81234567", "S1234567D", "1990-01-31", "1 Main Road")
        activity.setContent { UserInfoCard(selectedUser = user) }

        compose.onNodeWithText("S1234567D").assertExists()
        compose.onNodeWithText("31/01/1990").assertExists()
    }
}
