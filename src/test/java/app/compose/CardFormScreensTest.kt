/*
 * Renders the Compose CardNumberField in a bare ComponentActivity, with its value held in a state
 * the test owns. A Visa number is then typed through the node that has a set-text action.
 * onValueChange writes back into that state, so the grouped text is read from number.value
 * afterwards. The detected types and the filled numbers are collected in lists.
 */
package app.compose

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.text.input.TextFieldValue
import com.renretia.unified.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardFormScreensTest {
    @get:Rule val compose = createEmptyComposeRule()

    /** The test clock moves only when told: endless animations then do not keep Compose busy. */
    @Before
    fun holdTheClock() {
        compose.mainClock.autoAdvance = false
    }

    @Test
    fun typedCardNumberIsGroupedItsTypeReportedAndTheFullNumberHandedOn() {
        val number = mutableStateOf(TextFieldValue(""))
        val brands = mutableListOf<String>()
        val filled = mutableListOf<String>()
        // An empty compose rule brings no activity of its own, so Robolectric builds and sets one
        // up to receive the content.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CardNumberField(
                value = number.value,
                onValueChange = { number.value = it },
                cardTypeIcon = R.drawable.icon_secure,
                onCardTypeDetected = { brands += it },
                onCardNumberFilled = { filled += it },
                onCardNumberNotFilled = {},
                onScanCard = {},
                error = null,
            )
        }

        compose.onNode(hasSetTextAction()).performTextInput("4111111111111111")
        compose.waitForIdle()

        assertEquals("4111 1111 1111 1111", number.value.text)
        assertEquals("1", brands.last())   // "1" is the watcher's Visa type
        // The filled callback receives the grouped text and fires exactly once, for the complete
        // number.
        assertEquals(listOf("4111 1111 1111 1111"), filled)
    }
}
