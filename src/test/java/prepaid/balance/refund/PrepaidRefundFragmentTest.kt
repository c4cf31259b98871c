/*
 * Opens the bank refund form for a prepaid card and checks three things: the form is visible, the
 * card detail shows its last four digits, and the bank list is asked for exactly once.
 */
package prepaid.balance.refund

import android.view.View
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

/** The bank refund form (no code opens it; opened here directly). */
@RunWith(RobolectricTestRunner::class)
class PrepaidRefundFragmentTest {
    /**
     * util/bank answers with an empty JSON array; only the request itself is checked.
     */
    private val backend = Backend().reply("util/bank", "[]").start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theFormOpensWithTheCardAndAsksForTheBanks() {
        val screen = hostInMain(PrepaidRefundFragment().apply { arguments = bundleOf("prepaid.PREPAID_CARD_DATA" to npcCard()) })
        waitFor { backend.requestsTo("util/bank").isNotEmpty() }

        assertEquals(View.VISIBLE, screen.binding.scrollForm.root.visibility)
        // npcCard's number 1111222233334444 gives "Card ending 4444".
        assertEquals("Card ending 4444", (screen.binding.mainScreen.includedPart as app.binding.DetailCardBinding).fifthLabel.text.toString())
        // Exactly one bank list request is made while the form opens.
        assertEquals(1, backend.requestsTo("util/bank").size)
    }
}
