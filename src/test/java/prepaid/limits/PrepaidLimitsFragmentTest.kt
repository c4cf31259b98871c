package prepaid.limits

import androidx.core.os.bundleOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.npcCard
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class PrepaidLimitsFragmentTest {
    private val backend = Backend()
        .reply("npc/card/limit/PAR1", """{"limitEnabled":true,"maxLimit":50000,"userLimit":12345}""")
        .reply("npc/card/limit/PAR2", """{"limitEnabled":false,"maxLimit":50000,"userLimit":0}""")
        .start()

    @After
    fun tearDown() = backend.stop()

    private fun open(par: String) = hostInMain(PrepaidLimitsFragment().apply { arguments = bundleOf("prepaid.PREPAID_CARD_DATA" to npcCard(par)) })

    @Test
    fun theCardsDailyLimitIsReadAndShownInDollarsWithTheMaximumAsHint() {
        val fragment = open("PAR1")
        waitFor { fragment.binding.etLimit.text.toString().isNotEmpty() }

        assertEquals(listOf("GET /uvmcapi/rest/npc/card/limit/PAR1"), backend.requestsTo("npc/"))
        assertEquals("123.45", fragment.binding.etLimit.text.toString())
        assertEquals(fragment.getString(2131821308, 500.0), fragment.binding.etLimit.hint.toString())
    }

    @Test
    fun noLimitSetLeavesTheFieldEmpty() {
        val fragment = open("PAR2")
        waitFor { backend.requestsTo("npc/").isNotEmpty() }
        prepaidhost.settle()

        assertEquals("", fragment.binding.etLimit.text.toString())
    }
}
