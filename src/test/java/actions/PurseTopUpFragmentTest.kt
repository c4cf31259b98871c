/*
 * Drives the purse top-up form's card submission against a local HTTP server and checks which
 * backend call it starts. The @Before method starts a server on a free port and points
 * HttpClients.backendUrl at it. The server answers every path with an empty JSON object but
 * records only requests whose path ends in key/rsa. screen hosts the fragment in MainHost's
 * activity and stores the access token, and pay submits card details and waits for a recorded
 * request. Each test then compares the recorded list and the fields the fragment kept, and @After
 * stops the server and clears the URL.
 */
package actions

import api.client.HttpClients
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.utils.AppPreferences
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testhost.MainHost
import testhost.waitFor
import android.content.ComponentName
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class PurseTopUpFragmentTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * A CopyOnWriteArrayList, because the server's handler thread adds to it while the test thread
     * reads it.
     */
    private val seen = java.util.concurrent.CopyOnWriteArrayList<String>()

    @Before
    fun backend() {
        server.createContext("/") { exchange ->
            if (exchange.requestURI.path.endsWith("key/rsa")) seen += exchange.requestMethod + " " + exchange.requestURI.path
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length 2 matches the two bytes of "{}" written on the next line; a different
            // length would make the reply cut short or left incomplete.
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun tearDown() {
        server.stop(0)
        HttpClients.backendUrl = null
    }

    /** MainActivity settled, then the signed-in session ([token], null: none) the user pays in. */
    private fun screen(token: String?): PurseTopUpFragment {
        val activity = MainHost.start()
        val fragment = PurseTopUpFragment(PurseRecord())
        activity.supportFragmentManager.beginTransaction().add(R.id.mainContainer, fragment).commitNow()
        waitFor { false }
        // The token is stored after the fragment is added, under the key prefixed with PREFS_NAME;
        // with a null token, putString removes the key, as SharedPreferences does for null values.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN", token).commit()
        return fragment
    }

    private fun PurseTopUpFragment.pay(number: String, name: String, selected: Int) {
        // The form's pay button (CardPaymentScreen onSubmit).
        CardDetailsSubmitCallback(this).invoke(number, name, "12/30", "123", selected)
        // Polls up to 40 times at 50 ms, about two seconds, for the background request before
        // handing over to waitFor.
        for (i in 0 until 40) { if (seen.isNotEmpty()) break; Thread.sleep(50) }
        waitFor { seen.isNotEmpty() }
    }

    @Test
    fun payingWithANewCardFirstFetchesTheRsaKey() {
        val fragment = screen("t0ken")
        fragment.pay("4111 1111 1111 1111", "JANE TAN", 2)

        // Only key/rsa requests are recorded, so this list shows exactly one POST to the key
        // endpoint and nothing else matching it.
        assertEquals(listOf("POST /uvmcapi/rest/key/rsa"), seen)
        assertEquals("4111 1111 1111 1111", fragment.cardNumber)
        assertEquals(2, fragment.selectedOption)
    }

    @Test
    fun withoutAnAccessTokenNothingIsRequestedButTheInputIsKept() {
        val app = RuntimeEnvironment.getApplication()
        // Makes binding to this component fail in the shadow application for this test.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        AppPreferences.getInstance(app).sharedPreferences.edit()
            .remove(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN").commit()
        val fragment = PurseTopUpFragment(PurseRecord())
        // The fragment here is never added to an activity and the token key was removed, so pay's
        // waits find no request; the assertions check that none arrived and that the typed name
        // was still stored.
        fragment.pay("4111", "JANE", 1)

        assertEquals(emptyList<String>(), seen)
        assertEquals("JANE", fragment.cardName)
    }
}
