/*
 * Runs the notification inbox against a local HTTP server and checks three things in one pass: it
 * asks for the first page and lists what it gets, a row opens that notification's detail, and
 * select all plus delete sends the selected ids and empties the list. A single catch-all handler
 * records each request's path and query, keeps the body of a delete call, answers the list path
 * with two notifications and answers every other path with a count. HttpClients.backendUrl is
 * pointed at the server before the activity is built and cleared afterwards. The inbox works
 * asynchronously, so each stage alternates idling the main looper with short sleeps until the
 * expected state appears or the rounds run out.
 */
package app.notification

import android.os.Looper
import android.view.View.MeasureSpec
import com.renretia.unified.R
import api.client.HttpClients
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class InboxTest {
    /**
     * Port 0 lets the system choose a free port, which is read back from server.address once the
     * server has started.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Written from the server's handler threads and read on the test thread, so the list must
     * tolerate concurrent use.
     */
    private val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
    /**
     * Volatile so the test thread sees the body the handler thread stores; an empty value means no
     * delete call has arrived yet.
     */
    @Volatile private var deleted = ""

    /**
     * Swaps in a handler that only prints, so an exception thrown on a background thread is logged
     * rather than ending the run.
     */
    @Before
    fun keepVmAlive() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }

    @After
    fun tearDown() {
        // A zero delay stops the server at once.
        server.stop(0)
        // Cleared so a later test does not keep calling this stopped server.
        HttpClients.backendUrl = null
    }

    /** The inbox asks for the first page of 20 and lists the notifications it gets; a row opens its detail; select all and delete remove them from the list. */
    @Test
    fun inboxListsTheFirstPageOpensARowAndDeletesTheSelected() {
        // One context at "/" receives every path, and the branches below pick the reply by path
        // suffix.
        server.createContext("/") { exchange ->
            requests.add(exchange.requestURI.path + "?" + exchange.requestURI.query)
            // The raw body is kept as text so the test can compare the exact ids sent, for example
            // "[7,8]".
            if (exchange.requestURI.path.endsWith("notification/delete")) deleted = exchange.requestBody.readBytes().decodeToString()
            // Only the list path gets the array of notifications 7 and 8; any other path,
            // including delete, gets the same count object.
            val body = (if (exchange.requestURI.path.endsWith("notification/list"))
                """[{"id":7,"title":"Top-up done","type":"TXN","createdAt":1700000000000},{"id":8,"title":"Promo","type":"PRM","createdAt":1700000100000}]"""
            else """{"count":2}""").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The declared length is the body's byte count, so the client reads exactly these
            // bytes.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // Set before the activity is built so that its very first calls reach this server.
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val inbox = NotificationDetailFragment()
        activity.supportFragmentManager.beginTransaction().add(2131296700, inbox).commit()
        // Up to 100 rounds of 50 ms each, about 5 s. Each round runs posted work and then gives
        // the network reply time to arrive, stopping once id 8 is listed.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (inbox.adapter.items.filterNotNull().any { it.id == 8L }) break
            Thread.sleep(50)
        }

        assertTrue(requests.any { it.endsWith("notification/list?limit=20&start=0") })
        // Only entries with empty time text are compared, and ids 7 and 8 must appear in the
        // server's order.
        assertEquals(listOf(7L, 8L), inbox.adapter.items.filterNotNull().filter { it.timeText.isNullOrEmpty() }.map { it.id })

        // The rows on screen (a header, then the two notifications); a tap opens the notification's detail.
        val list = inbox.binding.recyclerView
        // A RecyclerView creates child views only after measure and layout. A 1080 by 1920 frame
        // holds every row, so the child count should match the item count.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(inbox.adapter.itemCount, list.childCount)
        // The position of id 7 is looked up rather than assumed, because another entry comes
        // before it.
        list.findViewHolderForAdapterPosition(inbox.adapter.items.indexOfFirst { it?.id == 7L })!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The detail screen lands in R.id.container and receives the id under
        // args.ARG_NOTIFICATION_ID.
        val detail = activity.supportFragmentManager.findFragmentById(R.id.container) as app.webpage.NotificationDetailFragment
        assertEquals(7L, detail.requireArguments().getLong("args.ARG_NOTIFICATION_ID"))

        // Select, select all, delete and confirm: the selected notifications are deleted.
        inbox.binding.selectionBar.performClick()
        // The selection bar switches the adapter into selection mode; select all then marks both
        // notifications.
        assertTrue(inbox.adapter.selectionMode)
        inbox.binding.selectAllButton.performClick()
        assertEquals(2, inbox.adapter.selectedItems.size)
        inbox.binding.deleteButton.performClick()
        // Idling lets the confirmation dialog be created before its OK button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        inbox.confirmDialog!!.binding.btnOk.performClick()
        // Waits, up to about 5 s, for the handler to record the delete body.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (deleted.isNotEmpty()) break
            Thread.sleep(50)
        }
        assertEquals("[7,8]", deleted)
        // Then waits until id 7 is gone from the adapter.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (inbox.adapter.items.filterNotNull().none { it.id == 7L }) break
            Thread.sleep(50)
        }
        // No notification rows remain, and the selected-count label ends up GONE.
        assertEquals(emptyList<Long>(), inbox.adapter.items.filterNotNull().filter { it.timeText.isNullOrEmpty() }.map { it.id })
        assertEquals(android.view.View.GONE, inbox.binding.selectedCount.visibility)
    }
}
