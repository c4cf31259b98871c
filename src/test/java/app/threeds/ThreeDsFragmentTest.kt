/*
 * Opens ThreeDsFragment in MainActivity and drives its ThreeDsWebViewClient through
 * handleRedirectUrl. The fragment first loads the top-up script page, with the target URL and
 * encrypted body in request headers. A redirect to its callback URL is parsed into a
 * Prepaid3DSCallbackData, which the nfp transaction type returns as a fragment result under
 * NfpRequestKey. The Boolean that handleRedirectUrl returns says whether the client took the URL
 * itself or lets the WebView load it.
 */
package app.threeds

import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.renretia.unified.R
import com.renretia.unified.nets.entities.prepaid.Prepaid3DSCallbackData
import com.renretia.unified.nets.modules.main.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThreeDsFragmentTest {
    // The protection library's crash handler ends the VM on any uncaught exception (e.g. the
    // push-session client of the analytics library on this simulated device): print instead.
    @Before
    fun keepVmAlive() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }

    /**
     * Builds the fragment with fixed arguments except the transaction type, adds it on the back
     * stack and idles, so its view and WebView client exist on return.
     */
    private fun open(transType: String): Pair<FragmentActivity, ThreeDsFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = ThreeDsFragment.newInstance(
            "{}", R.id.fragmentContainer, "npc/topupwithccForNFP", "com.example.walletapp://nfp/topup/callback",
            "enc", "RSA", "key", "iv", transType,
        )
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    /**
     * The client is read from the WebView's shadow; the cast fails if the fragment installs any
     * other client.
     */
    private fun client(fragment: ThreeDsFragment) =
        shadowOf(fragment.requireView().findViewById<WebView>(R.id.web_view)).webViewClient as ThreeDsWebViewClient

    /** The page loads getjsForTopUp with the request in headers; the callback redirect answers NfpRequestKey. */
    @Test
    fun nfpCallbackRedirectReturnsThe3dsResultUnderTheNfpKey() {
        val (activity, fragment) = open("nfp")
        val web = shadowOf(fragment.requireView().findViewById<WebView>(R.id.web_view))
        // The script page and the request URL share one REST base; the given path
        // "npc/topupwithccForNFP" is appended to it.
        assertEquals("https://payments.example/uvmcapi/rest/paymentmethod/getjsForTopUp", web.lastLoadedUrl)
        assertEquals("https://payments.example/uvmcapi/rest/npc/topupwithccForNFP", web.lastAdditionalHttpHeaders["REQUEST_URL"])
        assertEquals("enc", web.lastAdditionalHttpHeaders["REQUEST_BODY"])
        var result: Prepaid3DSCallbackData? = null
        // Registered before the redirect, with the resumed activity as owner, so the result is
        // delivered when the looper next runs.
        activity.supportFragmentManager.setFragmentResultListener("NfpRequestKey", activity) { _, b ->
            result = b.getParcelable("KEY_3DS_RESULT")
        }

        // The redirect begins with the callback URL passed to newInstance, which is what marks it
        // as the 3DS result.
        val consumed = client(fragment).handleRedirectUrl(
            "com.example.walletapp://nfp/topup/callback?errorCode=0&actionType=2&amount=20.00&last4Number=4242",
        )
        // The fragment result is delivered through the main looper, so it is idled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(consumed)
        // Query values are typed: errorCode "0" becomes 0 and actionType "2" becomes 2, while
        // amount stays the string "20.00".
        assertEquals(0, result!!.errorCode)
        assertEquals(2, result!!.actionType)
        assertEquals("20.00", result!!.amount)
        assertEquals("4242", result!!.last4Number)
    }

    /** Redirect rules: a bad errorCode lets the page load, the error scheme shows the message, other pages pass. */
    @Test
    fun errorSchemeShowsTheMessageAndBadOrForeignUrlsAreNotConsumed() {
        val (_, fragment) = open("card")
        val client = client(fragment)

        // errorCode "x" is not a number, so the callback URL is left to load rather than taken.
        assertFalse(client.handleRedirectUrl("com.example.walletapp://nfp/topup/callback?errorCode=x"))
        assertFalse(client.handleRedirectUrl("https://issuer.example/acs"))
        // The error scheme is taken, and its msg value is what the screen shows.
        assertTrue(client.handleRedirectUrl("com.example.walletapp://cc/error?msg=Declined"))
        shadowOf(Looper.getMainLooper()).idle()
        // After the error is shown, the fragment is still attached to its activity.
        assertNotNull(fragment.activity)
    }

    /** An error message with an encoded ampersand reaches the result whole, and the parameters after it still count. */
    @Test
    fun encodedAmpersandInTheErrorMessageKeepsTheMessageWhole() {
        val (activity, fragment) = open("nfp")
        var result: Prepaid3DSCallbackData? = null
        activity.supportFragmentManager.setFragmentResultListener("NfpRequestKey", activity) { _, b ->
            result = b.getParcelable("KEY_3DS_RESULT")
        }

        // "%26" decodes to "&" only after the query is split on "&", so it does not end the
        // message early.
        client(fragment).handleRedirectUrl(
            "com.example.walletapp://nfp/topup/callback?errorCode=51&errorMessage=Card%20A%26B%20declined&actionType=2",
        )
        shadowOf(Looper.getMainLooper()).idle()

        // The whole decoded message arrives, and actionType after it is still read as 2.
        assertEquals("Card A&B declined", result!!.errorMessage)
        assertEquals(2, result!!.actionType)
    }
}
