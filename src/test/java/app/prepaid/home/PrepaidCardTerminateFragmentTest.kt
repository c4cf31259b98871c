/*
 * Opens the card-termination screen with different balance and wallet-status pairs and checks
 * which of three panels is visible: app bar, content panel or side panel. A balance of -1250 with
 * status TRM1 shows only the app bar panel, and a zero balance with TRM1 shows only the content
 * panel. A zero balance with the default ACTV status has its side-panel texts read. Clicking that
 * panel's divider posts npc/refund and ends with the content panel showing.
 */
package app.prepaid.home

import android.view.View
import android.widget.TextView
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
    /**
     * Only npc/refund has a canned reply, an empty JSON object.
     */
    private val backend = Backend().reply("npc/refund", "{}").start()

    @After
    fun tearDown() = backend.stop()

    private fun open(balance: Long, status: String = "ACTV") = hostInMain(PrepaidCardTerminateFragment().apply {
        arguments = bundleOf("prepaid.PREPAID_CARD_DATA" to npcCard(balance = balance, walletStatus = status), "args.ARG_CONTAINER_ID" to R.id.fragmentContainer)
    })

    /**
     * The visibility flags come back in a fixed order: app bar, content panel, side panel.
     */
    private fun PrepaidCardTerminateFragment.shown() = listOf(binding.appBar.root, binding.contentPanel.container, binding.sidePanel.container).map { it.visibility == View.VISIBLE }

    /** The words of a panel's buttons and static texts. */
    private fun View.texts(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }

    @Test
    fun owedBalanceAndTerminatedCardsShowTheirPanelAndAZeroBalanceCardIsTerminatedAtOnce() {
        val owed = open(balance = -1250, status = "TRM1")
        assertEquals(listOf(true, false, false), owed.shown())
        assertTrue(owed.binding.appBar.root.texts(R.id.btn_terminate_positive, R.id.btn_terminate_negative, R.id.tv_terminate_sub).none { it.isBlank() })
        val terminated = open(balance = 0, status = "TRM1")
        assertEquals(listOf(false, true, false), terminated.shown())
        assertTrue(terminated.binding.contentPanel.container.texts(R.id.badgeButton, R.id.tv_title).none { it.isBlank() })

        val empty = open(balance = 0)
        assertTrue(empty.binding.sidePanel.container.texts(R.id.btnSubmitEmail, R.id.tv_title, R.id.tv_terminate_label_1, R.id.tv_terminate_label_2, R.id.tv_terminate_label).none { it.isBlank() })
        // The outcome of this click shows up later, so the test polls until the content panel
        // becomes visible.
        empty.binding.sidePanel.divider.performClick()
        waitFor { empty.binding.contentPanel.container.visibility == View.VISIBLE }

        // Exactly one npc request is made, the refund, and its body carries the card's PAR,
        // kycFlag false and refundTo as shown.
        assertEquals(listOf("POST /uvmcapi/rest/npc/refund"), backend.requestsTo("npc/"))
        assertEquals("""{"kycFlag":false,"par":"PAR1","refundTo":"00"}""", backend.bodies["/uvmcapi/rest/npc/refund"])
        // Terminated: the side panel gives way to the terminated panel.
        assertEquals(listOf(false, true, false), empty.shown())
    }
}
