package app.prepaid.home

import android.view.View
import androidx.core.os.bundleOf
import com.renretia.unified.R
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

@RunWith(RobolectricTestRunner::class)
class PrepaidCardTerminateFragmentTest {
    private val backend = Backend().reply("npc/refund", "{}").start()

    @After
    fun tearDown() = backend.stop()

    private fun open(balance: Long, status: String = "ACTV") = hostInMain(PrepaidCardTerminateFragment().apply {
        arguments = bundleOf("prepaid.PREPAID_CARD_DATA" to npcCard(balance = balance, walletStatus = status), "args.ARG_CONTAINER_ID" to R.id.fragmentContainer)
    })

    private fun PrepaidCardTerminateFragment.shown() = listOf(binding.appBar.root, binding.contentPanel.container, binding.sidePanel.container).map { it.visibility == View.VISIBLE }

    @Test
    fun owedBalanceAndTerminatedCardsShowTheirPanelAndAZeroBalanceCardIsTerminatedAtOnce() {
        assertEquals(listOf(true, false, false), open(balance = -1250, status = "TRM1").shown())
        assertEquals(listOf(false, true, false), open(balance = 0, status = "TRM1").shown())

        val empty = open(balance = 0)
        empty.binding.sidePanel.divider.performClick()
        waitFor { empty.binding.contentPanel.container.visibility == View.VISIBLE }

        assertEquals(listOf("POST /uvmcapi/rest/npc/refund"), backend.requestsTo("npc/"))
        assertEquals("""{"kycFlag":false,"par":"PAR1","refundTo":"00"}""", backend.bodies["/uvmcapi/rest/npc/refund"])
        // Terminated: the side panel gives way to the terminated panel.
        assertEquals(listOf(false, true, false), empty.shown())
    }
}
