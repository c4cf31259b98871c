/*
 * Drives the prepaid refund screen against a local HTTP server that answers every path:
 * npc/listCCrefund gets a refund list and any other path gets an empty object. Each test points
 * HttpClients at the server's port, starts the main activity, adds the refund screen for a prepaid
 * card, and waits for its cards. RefundActionHandler with kind 0 then opens the refundable cards,
 * and kind 3 submits. The first test checks the refund body and the submitted message; the second
 * checks that an item without a refund id is never sent. tearDown stops the server and clears the
 * backend URL.
 */
package app.payment.list

import android.os.Bundle
import android.os.Looper
import android.view.View
import api.client.HttpClients
import com.google.gson.JsonParser
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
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
class PrepaidRefundFragmentTest {
    /**
     * Port 0 lets the system choose a free port, which the tests read back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @Before
    fun keepVmAlive() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }

    @After
    fun tearDown() {
        server.stop(0)
        HttpClients.backendUrl = null
    }

    /** The refundable cards of the prepaid card are listed; submit refunds to the selected one. */
    @Test
    fun refundableCardsAreListedAndTheSelectedOneIsRefunded() {
        var refundBody = ""
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // The body is stored here on the server's thread, and the test thread polls for it in
            // waitFor below.
            if (path.endsWith("npc/refundToCC")) refundBody = exchange.requestBody.readBytes().decodeToString()
            val body = (if (path.endsWith("npc/listCCrefund"))
                """{"refundItems":[{"maskedCCNumber":"4111 XXXX XXXX 1111","cardType":"0","refundTxnID":"R1"},{"maskedCCNumber":"5500 XXXX XXXX 0004","cardType":"1","refundTxnID":"R2"}]}"""
            else "{}").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Its par, PAR1, is the value the refund body must carry.
        val card = NPCHomeResponse(1000L, "1234567812345678", 0, "12/30", "PAR1", null, "ACTIVE", "#FFFFFF", "#000000", null)
        val fragment = PrepaidRefundFragment().apply {
            arguments = Bundle().apply {
                putInt("args.ARG_CONTAINER_ID", 2131296700)
                putParcelable("prepaid.PREPAID_CARD_DATA", card)
            }
        }
        activity.supportFragmentManager.beginTransaction().add(2131296700, fragment).addToBackStack(null).commit()
        // cards becomes non-null once the listCCrefund reply is handled; this reply lists two
        // items, R1 and R2.
        waitFor { fragment.cards != null }
        assertEquals(2, fragment.cards!!.size)

        // Next on the refund-method list (credit card) opens the refundable cards.
        RefundActionHandler(fragment, 0).invoke(View(activity))
        // Idling lets the screen's queued work run before cardAdapter is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, fragment.cardAdapter!!.items.size)
        // Index 1 is the second item, so the body should name R2 and not R1.
        fragment.cardAdapter!!.setSelectedIndex(1)
        RefundActionHandler(fragment, 3).invoke(View(activity))
        // If the wait runs out, the body stays empty and the parse below fails.
        waitFor { refundBody.isNotEmpty() }

        val json = JsonParser.parseString(refundBody).asJsonObject
        assertEquals("PAR1", json["par"].asString)
        assertEquals("R2", json["refundTxnID"].asString)

        // The accepted refund ends the loading with the news that it was submitted.
        val host = activity as app.ui.BaseDialogActivity
        val submitted = activity.getString(com.renretia.unified.R.string.refund_request_submitted)
        // The home's startup replies may show their own message first.
        waitFor { host.progressFragment?.arguments?.getString(".args.ARG_DESCRIPTION") == submitted }
        assertEquals(submitted, host.progressFragment?.arguments?.getString(".args.ARG_DESCRIPTION"))
        // Its OK leaves the refund screen.
        (host.progressFragment as app.dialog.ImageDialogFragment).binding.button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog's OK is expected to remove the refund screen from the activity.
        assertFalse(fragment.isAdded)
    }

    /** A refundable card listed without its refund transaction id: submit says information is missing and sends no refund. */
    @Test
    fun aCardWithoutRefundIdIsNotSubmitted() {
        // Counted on the server's thread; it must stay at 0.
        var refunds = 0
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            if (path.endsWith("npc/refundToCC")) refunds++
            val body = (if (path.endsWith("npc/listCCrefund"))
                """{"refundItems":[{"maskedCCNumber":"4111 XXXX XXXX 1111","cardType":"0"}]}"""
            else "{}").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val card = NPCHomeResponse(1000L, "1234567812345678", 0, "12/30", "PAR1", null, "ACTIVE", "#FFFFFF", "#000000", null)
        val fragment = PrepaidRefundFragment().apply {
            arguments = Bundle().apply {
                putInt("args.ARG_CONTAINER_ID", 2131296700)
                putParcelable("prepaid.PREPAID_CARD_DATA", card)
            }
        }
        activity.supportFragmentManager.beginTransaction().add(2131296700, fragment).addToBackStack(null).commit()
        waitFor { fragment.cards != null }

        RefundActionHandler(fragment, 0).invoke(View(activity))
        shadowOf(Looper.getMainLooper()).idle()
        // Selects the only item, which has no refundTxnID.
        fragment.cardAdapter!!.setSelectedIndex(0)
        RefundActionHandler(fragment, 3).invoke(View(activity))
        // A single idle is enough: the toast is expected without waiting for any server reply.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Unable to submit, There is missing information", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(0, refunds)
    }

    /**
     * Idles the main looper and tests the condition up to 100 times, with 50 ms sleeps, which is
     * about 5 s. It returns silently on timeout, so callers depend on the assertions that follow.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }
}
