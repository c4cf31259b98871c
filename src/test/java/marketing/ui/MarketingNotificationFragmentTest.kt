/*
 * Starts a JDK HttpServer on a loopback port chosen by the OS and points the global
 * HttpClients.backendUrl at it. It adds MarketingNotificationFragment to a real MainActivity, sets
 * the three toggles and calls submitPreferences. The test polls the main looper until the fragment
 * is gone, then checks the method, path and JSON body the server recorded. The server thread
 * writes the recorded request into local variables that the test reads after polling.
 */
package marketing.ui

import android.os.Looper
import api.client.HttpClients
import com.google.gson.JsonParser
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class MarketingNotificationFragmentTest {
    // The protection library's crash handler ends the VM on any uncaught exception (e.g. the
    // push-session client of the analytics library on this simulated device): print instead.
    @Before
    fun keepVmAlive() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }

    /**
     * Port 0 lets the OS pick a free port; each test object gets its own server.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        // backendUrl is shared by every test in the VM, so it is cleared to keep later tests off
        // this stopped server.
        HttpClients.backendUrl = null
    }

    /** Submit posts the three toggles (promoFlg always true) to user/preference and closes on success. */
    @Test
    fun submitPostsTheTogglesAndClosesOnSuccess() {
        var seen = ""
        var body = ""
        // Runs on the server's thread and keeps the method, path and body of the last request.
        server.createContext("/") { exchange ->
            seen = exchange.requestMethod + " " + exchange.requestURI.path
            body = exchange.requestBody.readBytes().decodeToString()
            val reply = "{}".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length sent matches the reply bytes, so the client reads a complete "{}" body.
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = MarketingNotificationFragment()
        // Added to a container given by numeric id, with a back-stack entry. The test then expects
        // the fragment to be removed after success.
        activity.supportFragmentManager.beginTransaction().add(2131296700, fragment).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        // From the assertions: first maps to promotionCall, second to promotionEmail, third to
        // promotionSms.
        fragment.binding.firstToggle.isChecked = true
        fragment.binding.secondToggle.isChecked = false
        fragment.binding.thirdToggle.isChecked = true

        fragment.submitPreferences()
        // Up to 100 rounds of 50 ms, about 5 seconds. Each round runs the main looper so the reply
        // is delivered, and the loop stops as soon as the fragment is no longer added.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!fragment.isAdded) break
            Thread.sleep(50)
        }

        assertEquals("POST /uvmcapi/rest/user/preference", seen)
        val json = JsonParser.parseString(body).asJsonObject
        assertEquals(true, json["promotionCall"].asBoolean)
        assertEquals(false, json["promotionEmail"].asBoolean)
        assertEquals(true, json["promotionSms"].asBoolean)
        // promoFlg is true even though none of the toggles sets it.
        assertEquals(true, json["promoFlg"].asBoolean)
        assertFalse(fragment.isAdded)
    }
}
