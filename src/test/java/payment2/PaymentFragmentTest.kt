package payment2

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.renretia.unified.cepas.purse.PurseRecord
import nets.webview.PageWebClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.hostInMain
import prepaidhost.waitFor

/** TOPUP-4: the purse top-up paid in the gateway's web page. */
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
        waitFor { fragment.viewReady }
        val activity = fragment.requireActivity()
        val webView = fragment.binding.webView
        val client = shadowOf(webView).webViewClient

        assertTrue(client is PageWebClient)
        assertTrue(client.shouldOverrideUrlLoading(webView,
            "https://gateway.example/nfpm-micro/mobilePymtFailure01.action?errorCode=05&errorMsg=Declined"))
        waitFor { activity.supportFragmentManager.fragments.any { it is DialogFragment } }

        val descriptions = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .map { it.arguments?.getString(".args.ARG_DESCRIPTION") }
        assertEquals(listOf("Declined(05)"), descriptions)
    }
}
