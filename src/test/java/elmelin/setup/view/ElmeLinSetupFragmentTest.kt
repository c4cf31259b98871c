/*
 * Starts the wallet screen as a wallet user against a Backend stub with one saved card. It clicks
 * the card footer and builds the VCCElmeLinActivity that the click asked for. It checks the setup
 * fragment's card list, then presses Next and expects PromoCodeFragment to show the card's last
 * digits.
 */
package elmelin.setup.view

import android.os.Looper
import app.payment.fragments.PromoCodeFragment
import com.renretia.unified.R
import com.renretia.unified.nets.modules.vcc.elmelin.VCCElmeLinActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import prepaidhost.startAsWalletUser
import prepaidhost.waitFor
import testhost.MainHost
import vcc.history.ui.WalletFragment

/** The wallet's auto top-up card choice lists the saved cards; Next shows the picked card on the promo code step. */
@RunWith(RobolectricTestRunner::class)
class ElmeLinSetupFragmentTest {
    /**
     * One saved card, id 7, marked default, whose number ends in 1111 like the wallet's
     * defaultCard.
     */
    private val backend = Backend()
        .reply("vcc/wallet", """{"balance":500,"defaultCard":"4111111111111111","cardType":"1","depositAmt":0,"sofId":1,"thresholdAmount":0,"topupAmt":0,"expDate":"1230","walletStatus":"ACTIVE"}""")
        .reply("vcc/transaction/list", "[]")
        .reply("paymentmethod/list", """{"ccSof":[{"cardId":7,"cardNo":"411111******1111","cardType":"1","isDefault":true,"expDate":"1230"}]}""")
        .reply("paymentmethod/fees", """{"npc":{"fee":0,"info":"","waivedCards":""},"vcc":{"fee":0,"info":"","waivedCards":""},"nfp":{"fee":0,"info":"","waivedCards":""}}""")
        .start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun savedCardsAreListedAndNextShowsThePickedCardOnThePromoStep() {
        val wallet = WalletFragment()
        val main = startAsWalletUser(wallet)
        // The footer is clicked only once the wallet reply has arrived and the footer is enabled.
        waitFor { backend.requestsTo("vcc/wallet").isNotEmpty() && wallet.binding.footer.frCard.isEnabled }
        wallet.binding.footer.frCard.performClick()
        // Robolectric does not launch started activities itself, so the intent recorded by the
        // main activity's shadow is used to build the next one.
        val host = MainHost.open(Robolectric.buildActivity(VCCElmeLinActivity::class.java, shadowOf(main).nextStartedActivity)).get()

        val setup = host.supportFragmentManager.findFragmentById(R.id.container) as ElmeLinSetupFragment
        waitFor { setup.adapter != null }
        // Expected order: the saved card 7, then an entry with cardId -1.
        assertEquals(listOf(7L, -1L), setup.adapter!!.cards2.map { it.cardId })

        setup.binding.btnNext.performClick()
        // Runs the queued transaction that puts PromoCodeFragment into the container.
        shadowOf(Looper.getMainLooper()).idle()
        val promo = host.supportFragmentManager.findFragmentById(R.id.container) as PromoCodeFragment
        // The card number is filled in later, so the test waits until the text is not empty.
        waitFor { promo.binding.tvCardNumber.text.isNotEmpty() }
        assertTrue(promo.binding.tvCardNumber.text.toString(), promo.binding.tvCardNumber.text.contains("1111"))
    }
}
