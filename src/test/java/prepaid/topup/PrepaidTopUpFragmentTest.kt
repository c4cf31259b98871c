/*
 * Opens the prepaid top-up screen for an active wallet against a Backend with one default saved
 * card, fees with a waived-cards note, and an empty auto top-up promotion. It checks the listed
 * cards, the fee text and the promotion request. It then checks that Top up opens
 * TopUpAmountFragment with the selected card.
 */
package prepaid.topup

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

/** Choosing how to pay a prepaid top-up. */
@RunWith(RobolectricTestRunner::class)
class PrepaidTopUpFragmentTest {
    private val backend = Backend()
        .reply("paymentmethod/list", """{"ccSof":[{"cardId":7,"cardNo":"411111******1111","cardType":"1","isDefault":true,"expDate":"1230"}]}""")
        .reply("paymentmethod/fees", """{"npc":{"fee":50,"info":"Fee info","waivedCards":"DBS"},"vcc":{"fee":0,"info":"","waivedCards":""},"nfp":{"fee":0,"info":"","waivedCards":""}}""")
        .reply("npc/card/atu/promotion/PAR1", "{}")
        .start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun savedCardsAndFeesAreListedTheAtuPromotionIsCheckedAndTopUpOpensTheAmountScreen() {
        val fragment = hostInMain(PrepaidTopUpFragment().apply { arguments = bundleOf("prepaid.PREPAID_CARD_DATA" to npcCard(walletStatus = "ACTIVE")) })
        // Three separate loads are awaited together: the card list, the fee text naming the waived
        // cards, and the promotion request.
        waitFor { fragment.cardAdapter != null && fragment.binding.tviewVCCTitle.text.contains("DBS") && backend.requestsTo("promotion").isNotEmpty() }

        // The saved card and the "add new card" row; top-up is offered since a credit card exists.
        assertEquals(listOf(7L, -1L), fragment.cardAdapter!!.cards2.map { it.cardId })
        assertEquals(android.view.View.VISIBLE, fragment.binding.btnTopUp.visibility)
        assertEquals(fragment.getString(com.renretia.unified.R.string.message_no_fee_for_card, "DBS"), fragment.binding.tviewVCCTitle.text.toString())
        // The promotion, asked with the card's PAR1, is the only npc call this screen makes.
        assertEquals(listOf("GET /uvmcapi/rest/npc/card/atu/promotion/PAR1"), backend.requestsTo("npc/"))

        // Top up with the selected saved card: the amount screen opens with it.
        fragment.binding.btnTopUp.performClick()
        // Idling runs the replace queued by the tap, so the amount screen can be looked up by its
        // container.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        val amount = fragment.requireActivity().supportFragmentManager.findFragmentById(com.renretia.unified.R.id.fragment_container) as app.topup.TopUpAmountFragment
        // The amount screen receives card 7, the saved card marked isDefault in the list reply.
        assertEquals(7L, amount.requireArguments().getParcelable<com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse>("args.ARG_PAYMENT_METHOD")!!.cardId)
    }
}
