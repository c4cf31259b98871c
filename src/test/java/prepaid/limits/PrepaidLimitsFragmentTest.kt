/*
 * Tests a prepaid card's daily limit screen against a Backend serving two cards. PAR1 has its
 * limit on at 12345 cents out of 50000, and PAR2 has its limit off. Each test opens the screen
 * through open(par) and waits for the limit reply to be applied. It then checks either the values
 * shown or the setlimit body that Apply posts.
 */
package prepaid.limits

import androidx.core.os.bundleOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.npcCard
import prepaidhost.waitFor
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PrepaidLimitsFragmentTest {
    private val backend = Backend()
        .reply("npc/card/limit/PAR1", """{"limitEnabled":true,"maxLimit":50000,"userLimit":12345}""")
        .reply("npc/card/limit/PAR2", """{"limitEnabled":false,"maxLimit":50000,"userLimit":0}""")
        .start()

    @After
    fun tearDown() = backend.stop()

    /**
     * The PAR inside the prepaid.PREPAID_CARD_DATA parcel picks which limit reply the screen gets.
     */
    private fun open(par: String) = hostInMain(PrepaidLimitsFragment().apply { arguments = bundleOf("prepaid.PREPAID_CARD_DATA" to npcCard(par)) })

    @Test
    fun theCardsDailyLimitIsReadAndShownInDollarsWithTheMaximumAsHint() {
        val fragment = open("PAR1")
        waitFor { fragment.binding.etLimit.text.toString().isNotEmpty() }

        assertEquals(listOf("GET /uvmcapi/rest/npc/card/limit/PAR1"), backend.requestsTo("npc/"))
        // Cents are shown as dollars with two decimals: 12345 becomes 123.45.
        assertEquals("123.45", fragment.binding.etLimit.text.toString())
        // maxLimit fills the hint's placeholder the same way: 50000 cents gives 500.0.
        assertEquals(fragment.getString(2131821308, 500.0), fragment.binding.etLimit.hint.toString())
    }

    @Test
    fun noLimitSetLeavesTheFieldEmpty() {
        val fragment = open("PAR2")
        waitFor { backend.requestsTo("npc/").isNotEmpty() }
        // The field should stay empty, so there is no condition to wait on; settle gives the reply
        // half a second to be applied.
        prepaidhost.settle()

        assertEquals("", fragment.binding.etLimit.text.toString())
    }

    /** The save button (wired by the limit reply) posts the new limit in cents; out of range sends nothing. */
    @Test
    fun savingSendsTheNewDailyLimitInCentsAndAnAmountAboveTheMaximumSendsNothing() {
        backend.reply("npc/setlimit", "{}")
        val fragment = open("PAR1")
        waitFor { fragment.binding.etLimit.text.toString().isNotEmpty() }
        // The checked switch reflects limitEnabled true in PAR1's reply.
        assertTrue(fragment.binding.btnGroup.isChecked)

        fragment.binding.etLimit.setText("600")
        fragment.binding.btnApply.performClick()
        prepaidhost.settle()
        // 600 dollars is 60000 cents, above the 50000 maximum, so no setlimit request may appear.
        assertEquals(emptyList<String>(), backend.requestsTo("setlimit"))

        // Moves the clock on so the second Apply tap counts as a fresh tap and is not dropped as a
        // repeat of the first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        fragment.binding.etLimit.setText("20.5")
        fragment.binding.btnApply.performClick()
        waitFor { backend.requestsTo("setlimit").isNotEmpty() }

        assertEquals(listOf("POST /uvmcapi/rest/npc/setlimit"), backend.requestsTo("setlimit"))
        val body = backend.bodies["/uvmcapi/rest/npc/setlimit"]!!
        // 20.5 dollars goes out as 2050 cents. The body is matched as text, so the order of fields
        // in the JSON does not matter.
        assertTrue(body, body.contains("\"par\":\"PAR1\"") && body.contains("\"isEnableLimit\":true") && body.contains("\"perDayLimit\":2050"))
    }

    /** With the day-limit switch off (limitEnabled false), save turns the limit off whatever is typed. */
    @Test
    fun savingWithTheLimitSwitchedOffSendsLimitOffWithoutAnAmount() {
        backend.reply("npc/setlimit", "{}")
        val fragment = open("PAR2")
        waitFor { backend.requestsTo("npc/card/limit").isNotEmpty() }
        prepaidhost.settle()

        // "abc" is not an amount, yet a request is still expected, because the switch is off.
        fragment.binding.etLimit.setText("abc")
        fragment.binding.btnApply.performClick()
        waitFor { backend.requestsTo("setlimit").isNotEmpty() }

        val body = backend.bodies["/uvmcapi/rest/npc/setlimit"]!!
        // perDayLimit must be absent altogether, not sent as zero.
        assertTrue(body, body.contains("\"par\":\"PAR2\"") && body.contains("\"isEnableLimit\":false") && !body.contains("perDayLimit"))
    }
}
