/*
 * Hosts the top-up confirm screen in the main activity with saved card 7, the card from npcCard()
 * and an amount of 3000. It clicks confirm and waits for the top-up request. It then checks the
 * npc request list and the fields of the posted body.
 */
package app.ui2

import android.os.Bundle
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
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

/** Confirming a top-up of a linked card with a saved card posts the top-up by PAR. */
@RunWith(RobolectricTestRunner::class)
class PrepaidTopUpConfirmTest {
    /**
     * Only the top-up path gets a scripted reply, an empty JSON object.
     */
    private val backend = Backend().reply("npc/topup", "{}").start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun savedCardPostsTheTopUpWithTheCardsParAndTheAmountInCents() {
        val fragment = hostInMain(PrepaidVelneRaFragment().apply {
            arguments = Bundle().apply {
                putParcelable("args.ARG_PAYMENT_METHOD", CCSOFResponse(7L))
                putParcelable("prepaid.PREPAID_CARD_DATA", npcCard())
                putBoolean("IS_BACK_TO_REFUND", false)
                // Sent unchanged as tpuAmt 3000.
                putLong("args.ARG_TOPUP_AMOUNT", 3000L)
            }
        })

        fragment.binding.confirmButton.performClick()
        waitFor { backend.requestsTo("npc/topup").isNotEmpty() }

        // The top-up is the only request under npc/, so nothing else there is called before it.
        assertEquals(listOf("POST /rest/npc/topup"), backend.requestsTo("npc/"))
        val body = backend.bodies["/rest/npc/topup"]!!
        // The PAR comes from the npcCard() fixture, and sofCardId 7 comes from CCSOFResponse(7L).
        // The type is N.
        assertTrue(body, listOf("\"par\":\"PAR1\"", "\"sofCardId\":7", "\"tpuAmt\":3000", "\"topupType\":\"N\"").all { it in body })
    }
}
