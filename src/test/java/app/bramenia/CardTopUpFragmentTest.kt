/*
 * Runs CardTopUpFragment inside MainActivity against a local JDK HttpServer and points
 * HttpClients.backendUrl at it. One test keeps the body of the vcc/wallet/topup request made after
 * the top-up button is pressed, then checks the card id, the amount and the shown dialog. The
 * other test checks that the change-card link removes the fragment. After each test the server is
 * stopped and the backend URL is cleared.
 */
package app.bramenia

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import api.client.HttpClients
import com.google.gson.JsonParser
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CardTopUpFragmentTest {
    /**
     * Port 0 lets the OS pick a free port. The real port is read from server.address after the
     * server starts.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @Before
    fun keepVmAlive() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }

    @After
    fun tearDown() {
        server.stop(0)
        // backendUrl is shared static state. Clearing it keeps later tests from calling the
        // stopped server.
        HttpClients.backendUrl = null
    }

    /** A saved card tops the wallet up by $50 (vcc/wallet/topup) and the amount dialog follows. */
    @Test
    fun savedCardTopUpPostsTheAmountAndShowsIt() {
        var topUpBody = ""
        // Every path is answered 200 with an empty JSON object. Only the top-up request's body is
        // kept, and it is read before the reply is sent.
        server.createContext("/") { exchange ->
            val isTopUp = exchange.requestURI.path.endsWith("vcc/wallet/topup")
            if (isTopUp) topUpBody = exchange.requestBody.readBytes().decodeToString()
            val body = "{}".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The declared length must equal the byte count that is written, here 2 for "{}".
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = CardTopUpFragment().apply {
            // Card id 5 here is the cardId that the top-up body is expected to carry.
            arguments = Bundle().apply { putParcelable("args.ARG_SELECTED_CREDIT_CARD", CCSOFResponse(5L, "4111111111111111", "0")) }
        }
        activity.supportFragmentManager.beginTransaction().add(2131296700, fragment).commit()
        // The button ignores clicks within 700 ms of the clock's start (debounce).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        fragment.binding.btnTopUp.performClick()
        // The request runs off the main thread, so this polls up to 100 times with a 50 ms sleep,
        // about 5 s in all. Idling the main looper each round lets the reply's callback show the
        // AlertDialog.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowDialog.getLatestDialog() is AlertDialog) break
            Thread.sleep(50)
        }

        val json = JsonParser.parseString(topUpBody).asJsonObject
        assertEquals(5, json["cardId"].asInt)
        // The $50 top-up is sent as 5000, that is, in cents.
        assertEquals(5000L, json["topupAmount"].asLong)
        assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)
    }

    /** A saved card's change-card link goes back to the card list. */
    @Test
    fun changeCardLinkGoesBack() {
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = CardTopUpFragment().apply {
            arguments = Bundle().apply { putParcelable("args.ARG_SELECTED_CREDIT_CARD", CCSOFResponse(5L, "4111111111111111", "0")) }
        }
        // The add is put on the back stack, so going back removes this fragment, which the isAdded
        // check then shows.
        activity.supportFragmentManager.beginTransaction().add(2131296700, fragment).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()

        fragment.binding.txtChangeCard.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.isAdded)
    }
}
