/*
 * Checks that a 400 reply from npc/refundToCC ends the loading and puts the reply's message into
 * the progress dialog's description. The scripted backend lists one refundable card, R1. The test
 * opens the card step with kind 0, submits with kind 3 without calling setSelectedIndex, and then
 * waits for the backend's reason.
 */
package app.payment.list

import android.os.Bundle
import android.os.Looper
import android.view.View
import app.ui.BaseDialogActivity
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class RefundToCardRejectedTest {
    private val backend = Backend()
        .reply("npc/listCCrefund", """{"refundItems":[{"maskedCCNumber":"4111 XXXX XXXX 1111","cardType":"0","refundTxnID":"R1"}]}""")
        .reply("npc/refundToCC", """{"message":"Refund not allowed"}""", status = 400)
        .start()

    @After
    fun stop() = backend.stop()

    /** A refund to the card that the backend rejects ends the loading and shows the backend's reason. */
    @Test
    fun rejectedRefundShowsTheBackendsReason() {
        val card = NPCHomeResponse(1000L, "1234567812345678", 0, "12/30", "PAR1", null, "ACTIVE", "#FFFFFF", "#000000", null)
        val screen = hostInMain(PrepaidRefundFragment().apply {
            arguments = Bundle().apply {
                putInt("args.ARG_CONTAINER_ID", 2131296700)
                putParcelable("prepaid.PREPAID_CARD_DATA", card)
            }
        })
        waitFor { screen.cards != null }
        RefundActionHandler(screen, 0).invoke(View(screen.requireContext()))
        shadowOf(Looper.getMainLooper()).idle()
        RefundActionHandler(screen, 3).invoke(View(screen.requireContext()))
        val activity = screen.requireActivity() as BaseDialogActivity
        // The wait ends once the description equals the message from the 400 body.
        waitFor { activity.progressFragment?.arguments?.getString(".args.ARG_DESCRIPTION") == "Refund not allowed" }

        // Exactly one POST, so the rejected refund is sent once and is not repeated.
        assertEquals(listOf("POST /api/rest/npc/refundToCC"), backend.requestsTo("npc/refundToCC"))
        assertEquals("Refund not allowed", activity.progressFragment?.arguments?.getString(".args.ARG_DESCRIPTION"))
    }
}
