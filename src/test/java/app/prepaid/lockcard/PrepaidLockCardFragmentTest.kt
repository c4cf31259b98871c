/*
 * Opens the lock screen for a card with balance 1250 and a given wallet status, then presses its
 * action button. A LOCKED card shows the card face and the locked label. The button then posts
 * npc/unlock/PAR1 and switches the label to active. An ACTV card instead posts npc/lock/PAR1 and
 * ends with the fragment's progressDialog added.
 */
package app.prepaid.lockcard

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
class PrepaidLockCardFragmentTest {
    /**
     * Only the unlock and lock paths for PAR1 have replies; requestsTo("npc/") later shows which
     * of them a test used.
     */
    private val backend = Backend().reply("npc/unlock/PAR1", "{}").reply("npc/lock/PAR1", "{}").start()

    @After
    fun tearDown() = backend.stop()

    private fun open(status: String) =
        hostInMain(PrepaidLockCardFragment().apply { arguments = bundleOf("prepaid.PREPAID_CARD_DATA" to npcCard(balance = 1250, walletStatus = status)) })

    @Test
    fun aLockedCardIsShownLockedAndTheButtonUnlocksIt() {
        val fragment = open("LOCKED")
        val card = fragment.binding.card
        // A balance of 1250 is shown as 12.50, that is divided by 100 with two decimals. The card
        // number keeps only its last four digits.
        assertEquals("12.50", card.firstLabel.text.toString())
        assertEquals("**** **** **** 4444", card.thirdLabel.text.toString())
        assertEquals("12/29", card.fourthLabel.text.toString())
        assertEquals(fragment.getString(R.string.label_nsp_card_locked), fragment.binding.statusText.text.toString())

        fragment.binding.actionButton.performClick()
        waitFor { fragment.binding.statusText.text.toString() == fragment.getString(R.string.label_nsp_card_active) }

        assertEquals(listOf("POST /uvmcapi/rest/npc/unlock/PAR1"), backend.requestsTo("npc/"))
        assertEquals(fragment.getString(R.string.label_nsp_card_active), fragment.binding.statusText.text.toString())
    }

    @Test
    fun anActiveCardIsLockedAndTheLockedDialogShown() {
        val fragment = open("ACTV")

        fragment.binding.actionButton.performClick()
        // The lock outcome is seen through progressDialog becoming non-null, which happens after
        // the request returns, hence the polling.
        waitFor { fragment.progressDialog != null }

        assertEquals(listOf("POST /uvmcapi/rest/npc/lock/PAR1"), backend.requestsTo("npc/"))
        assertTrue(fragment.progressDialog!!.isAdded)
    }
}
