/*
 * Exercises PaymentFragment, which shows the gateway's payment page in a WebView and acts on the
 * result URLs that its PageWebClient intercepts. Both tests host it with an amount of 2000 and a
 * PurseRecord built from 62 raw bytes. They wait for viewReady, then feed a result URL straight
 * into shouldOverrideUrlLoading. A failure URL brings up a dialog with the gateway's message and
 * code. A success URL hands over to MainActivity's update_balance flow for the same card.
 */
package payment2

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.renretia.unified.cepas.purse.PurseRecord
import nets.webview.PageWebClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.compat2.IsoDepCardReader
import app.nfc.ui.CompleteProcessFragment
import com.renretia.unified.R
import com.renretia.unified.nets.modules.main.view.MainActivity
import org.robolectric.shadows.ShadowIsoDep
import prepaidhost.hostInMain
import prepaidhost.waitFor

/** The purse top-up paid in the gateway's web page. */
@RunWith(RobolectricTestRunner::class)
class PaymentFragmentTest {
    @Test
    fun pageIsPostedAndAFailedPaymentShowsTheGatewaysError() {
        val fragment = hostInMain(PaymentFragment().apply {
            arguments = Bundle().apply {
                putInt(PaymentFragment.ARG_AMOUNT, 2000)
                putParcelable(PaymentFragment.ARG_PURSE_RECORD, PurseRecord(ByteArray(62).also { it[8] = 0x11; it[9] = 0x17 }))
            }
        })
        // The WebView's client is read only after viewReady turns true. waitFor gives up silently
        // after 100 tries of 50 ms (about 5 seconds), leaving the assertions below to fail.
        waitFor { fragment.viewReady }
        val activity = fragment.requireActivity()
        val webView = fragment.binding.webView
        val client = shadowOf(webView).webViewClient

        assertTrue(client is PageWebClient)
        // A true result means the fragment took the URL over. Its query values errorCode=05 and
        // errorMsg=Declined are what the dialog description is checked against.
        assertTrue(client.shouldOverrideUrlLoading(webView,
            "https://gateway.example/nfpm-micro/mobilePymtFailure01.action?errorCode=05&errorMsg=Declined"))
        waitFor { activity.supportFragmentManager.fragments.any { it is DialogFragment } }

        val descriptions = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .map { it.arguments?.getString(".args.ARG_DESCRIPTION") }
        // The message comes first, with the code in parentheses: Declined and 05 give
        // "Declined(05)". A one-element list also proves that exactly one dialog is shown.
        assertEquals(listOf("Declined(05)"), descriptions)
    }

    /**
     * A paid top-up is written onto the card it was paid for: MainActivity gets the record's CAN and
     * opens the update_balance process for it. Transactions are run directly: that screen's scan
     * animation never lets the main looper idle.
     */
    @Test
    fun paidTopUpOpensTheBalanceUpdateOfThatCard() {
        val record = PurseRecord(ByteArray(62).also { it[8] = 0x11; it[9] = 0x17; it[15] = 0x42 })
        val fragment = hostInMain(PaymentFragment().apply {
            arguments = Bundle().apply {
                putInt(PaymentFragment.ARG_AMOUNT, 2000)
                putParcelable(PaymentFragment.ARG_PURSE_RECORD, record)
            }
        })
        waitFor { fragment.viewReady }
        val activity = fragment.requireActivity() as MainActivity
        // The card tapped before paying is still at the reader.
        activity.cepasCard = IsoDepCardReader().apply { isoDep = ShadowIsoDep.newInstance() }
        val webView = fragment.binding.webView

        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
            "https://gateway.example/nfpm-micro/mobilePymtOK.action"))
        // Commits the transaction queued by the success URL without idling the main looper.
        activity.supportFragmentManager.executePendingTransactions()

        val update = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as CompleteProcessFragment
        assertEquals("update_balance", update.requireArguments().getString("args.ARG_ACTION_TYPE"))
        // The update screen receives ARG_AMOUNT's 2000 unchanged, and its can matches the record's
        // CAN byte for byte.
        assertEquals(2000, update.pendingAmount)
        assertArrayEquals(record.can, update.can)
    }
}
