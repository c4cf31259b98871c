package app.handlers

import android.os.Bundle
import android.util.Base64
import app.compat2.IsoDepCardReader
import app.nfc.ui.CompleteProcessFragment
import app.threeds.ThreeDsFragment
import com.renretia.unified.nets.modules.main.view.MainActivity
import org.robolectric.shadows.ShadowIsoDep
import com.renretia.unified.R
import com.renretia.unified.nets.entities.nfp.CysaVioRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.startMain
import prepaidhost.waitFor
import java.security.KeyPairGenerator

/** The purse top-up payment screen (Views), saved credit card path. */
@RunWith(RobolectricTestRunner::class)
class NfpPaymentFragmentTest {
    private val publicKey = Base64.encodeToString(
        KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().public.encoded, Base64.NO_WRAP)
    private val backend = Backend()
        .reply("paymentmethod/list", """{"ccSof":[{"cardId":11,"cardNo":"4111111111111111","cardType":"0","expDate":"12/30"}],"ncDetails":[]}""")
        .reply("key/rsa", "{}", headers = mapOf("public_key" to publicKey))
        .start()

    @After
    fun tearDown() = backend.stop()

    /** Next with the saved card asks for its CVV; with it the body goes encrypted to the card payment page. */
    @Test
    fun savedCardWithCvvOpensTheEncryptedPaymentPage() {
        val fragment = hostInMain(NfpPaymentFragment().apply {
            arguments = Bundle().apply {
                putInt("args.ARG_CONTAINER_ID", R.id.fragmentContainer)
                putParcelable("args.ARG_NFP_DATA", CysaVioRequest("1117000011112222", 1000L, 2000L, "", ""))
                putBoolean("args.ARG_NETSCLICK_FEATURE", true)
            }
        })
        waitFor { fragment.cardAdapter != null }

        fragment.binding.btnTopUp.performClick()
        waitFor { fragment.cardDialog?.isAdded == true }
        fragment.cardDialog!!.onConfirm!!("123")
        val manager = fragment.parentFragmentManager
        waitFor { manager.findFragmentById(R.id.fragmentContainer) is ThreeDsFragment }

        assertEquals(1, backend.requestsTo("key/rsa").size)
        val page = manager.findFragmentById(R.id.fragmentContainer)!!.requireArguments()
        assertEquals("npc/topupwithccForNFP", page.getString("args.ARG_URL"))
        assertEquals("nfp", page.getString("args.ARG_TRANS_TYPE"))
        assertEquals("AES_GCM_NoPadding-RSA_OAEPWithSHA256", page.getString("args.ARG_X_ENCRYPTION"))
        val body = page.getString("args.ARG_BODY_DATA")!!
        assertTrue(body, "\"cvv\":\"123\"" in body && "\"tpuAmt\":2000" in body)
    }

    /** E98: a request without amount (or card number) is refused: a toast, and the screen leaves. */
    @Test
    fun requestWithoutAmountLeavesWithE98() {
        val fragment = NfpPaymentFragment().apply {
            arguments = Bundle().apply { putParcelable("args.ARG_NFP_DATA", CysaVioRequest("1117000011112222", 1000L, 0L, "", "")) }
        }
        // Opened over the card screen, as the top-up flow opens it (on the back stack).
        startMain().supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment).addToBackStack(null).commit()
        waitFor { fragment.isRemoving || !fragment.isAdded }

        assertEquals("Data not found(E98)", ShadowToast.getTextOfLatestToast())
        assertTrue(fragment.isRemoving || !fragment.isAdded)
    }

    /** A paid top-up is written onto the card of the request: the update_balance process gets its CAN. */
    @Test
    fun paidTopUpOpensTheBalanceUpdateOfThatCard() {
        val fragment = hostInMain(NfpPaymentFragment().apply {
            arguments = Bundle().apply { putParcelable("args.ARG_NFP_DATA", CysaVioRequest("1117000011112222", 1000L, 2000L, "", "")) }
        })
        waitFor { fragment.cardAdapter != null }
        val activity = fragment.requireActivity() as MainActivity
        activity.cepasCard = IsoDepCardReader().apply { isoDep = ShadowIsoDep.newInstance() }

        fragment.startPayment()
        // Run directly: the update screen's scan animation never lets the main looper idle.
        activity.supportFragmentManager.executePendingTransactions()

        val update = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as CompleteProcessFragment
        assertEquals("update_balance", update.requireArguments().getString("args.ARG_ACTION_TYPE"))
        assertEquals(2000, update.pendingAmount)
        assertEquals("1117000011112222", codec.ResultUtils.toHex(update.can))
    }

    /**
     * Next without a saved card to pay with goes to the card entry, over the payment screen. Opened
     * over the card screen (on the back stack), the screen is the current one while it starts: it stays.
     */
    @Test
    fun nextOpensTheCardEntry() {
        val fragment = NfpPaymentFragment().apply {
            arguments = Bundle().apply { putParcelable("args.ARG_NFP_DATA", CysaVioRequest("1117000011112222", 1000L, 2000L, "", "")) }
        }
        startMain().supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment).addToBackStack(null).commit()
        waitFor { fragment.cardAdapter != null }
        assertTrue(fragment.isAdded)

        fragment.proceedPayment()
        fragment.parentFragmentManager.executePendingTransactions()

        assertTrue(fragment.parentFragmentManager.findFragmentById(R.id.flContainer) is app.cardpayment.CreditCardFragment)
    }
}
