/*
 * Tests the prepaid top-up confirm screen inside MainActivity, backed by a JDK HttpServer on a
 * loopback port. setUp points HttpClients at that server, and tearDown stops it and clears the
 * URL. Every reply carries a public_key header. Only the unlinked-card history path returns a
 * balance; every other path returns an empty object. One test checks that an unlinked card asks
 * for the key, then for its history, and shows the balance. The other calls the presenter's top-up
 * error callback directly with two codes.
 */
package app.ui2

import android.os.Bundle
import android.os.Looper
import api.client.HttpClients
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import app.network.callbacks.TopUpResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class PrepaidVelneRaFragmentTest {
    // The protection library's crash handler ends the VM on any uncaught exception (e.g. the
    // push-session client of the analytics library on this simulated device): print instead.
    @Before
    fun keepVmAlive() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }

    /**
     * Port 0 lets the system choose a free port, which setUp reads back from the server address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * The server's handler threads add to this list while the test thread reads it, so a
     * copy-on-write list is used.
     */
    private val paths = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val publicKey = android.util.Base64.encodeToString(
        java.security.KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().public.encoded, android.util.Base64.NO_WRAP)

    @Before
    fun setUp() {
        server.createContext("/") { exchange ->
            paths.add(exchange.requestURI.path)
            // 4321 is the balance in cents; it is the only non-empty reply.
            val body = (if (exchange.requestURI.path.endsWith("listUnlinkedCardTxns"))
                """{"balance":4321,"atuFlag":false,"npcExpDate":"12/30"}""" else "{}").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.responseHeaders.add("public_key", publicKey)
            // The declared length is exactly the body's byte count, so the client reads the whole
            // reply.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun tearDown() {
        server.stop(0)
        // Cleared so that later tests are not pointed at the stopped server.
        HttpClients.backendUrl = null
    }

    /** Prepaid top-up confirm, unlinked card (no PAR): the key step, then the card's history reply shows its balance. */
    @Test
    fun unlinkedCardFetchesItsBalanceAfterTheKey() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The balance is null and there is no PAR, which makes this the unlinked-card case.
        val card = NPCHomeResponse(null, "1234567812345678", 0, "12/30", "", null, "ACTIVE", "#FFFFFF", "#000000", null)
        val fragment = PrepaidVelneRaFragment().apply {
            arguments = Bundle().apply {
                putInt("args.ARG_CONTAINER_ID", 2131296700)
                putParcelable("args.ARG_PAYMENT_METHOD", CCSOFResponse(1L))
                putParcelable("prepaid.PREPAID_CARD_DATA", card)
                putBoolean("IS_BACK_TO_REFUND", false)
                putLong("args.ARG_TOPUP_AMOUNT", 3000L)
            }
        }
        activity.supportFragmentManager.beginTransaction().add(2131296700, fragment).commit()
        // Polls up to 100 times, 50 ms apart (about 5 s). Each pass idles the main looper so reply
        // callbacks run, and the loop stops as soon as the balance is set.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fragment.prepaidCard.balance != null) break
            Thread.sleep(50)
        }

        assertTrue(paths.contains("/rest/key/rsa"))
        assertTrue(paths.any { it.endsWith("/rest/npc/transaction/listUnlinkedCardTxns") })
        assertEquals(4321L, fragment.prepaidCard.balance)
        // 4321 cents is shown as 43.21, that is, divided by 100 with two decimals.
        assertEquals("43.21", fragment.binding.cardDetail.secondLabel.text.toString())
    }

    /** NETS Click top-up errors: 9992 toasts and lets the user confirm again; other codes show no toast. */
    @Test
    fun code9992ToastsAndReenablesConfirm() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val card = NPCHomeResponse(1000L, "1234567812345678", 0, "12/30", "PAR1", null, "ACTIVE", "#FFFFFF", "#000000", null)
        val fragment = PrepaidVelneRaFragment().apply {
            arguments = Bundle().apply {
                putParcelable("args.ARG_PAYMENT_METHOD", CCSOFResponse(1L))
                putParcelable("prepaid.PREPAID_CARD_DATA", card)
                putBoolean("IS_BACK_TO_REFUND", false)
                putLong("args.ARG_TOPUP_AMOUNT", 3000L)
            }
        }
        activity.supportFragmentManager.beginTransaction().add(2131296700, fragment).commit()
        shadowOf(Looper.getMainLooper()).idle()
        // The callback is taken from the presenter, so error codes can be fed in without any
        // network reply.
        val onError = fragment.presenter!!.requestHub!!.onTopUpError as TopUpResponseCallback

        // Code 51 must not raise a toast.
        onError.onFailure3(BaseResponse<Any>(51, "Declined", null))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getLatestToast())

        // The button is disabled first, so the later check proves that the 9992 path enabled it
        // again.
        fragment.binding.confirmButton.isEnabled = false
        onError.onFailure3(BaseResponse<Any>(9992, "Retry", null))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ShadowToast.getLatestToast())
        assertTrue(fragment.binding.confirmButton.isEnabled)
    }
}
