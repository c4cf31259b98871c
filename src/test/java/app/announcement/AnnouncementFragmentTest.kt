/*
 * Checks the announcement banner inside MainActivity against a local HttpServer. Paths ending in
 * announcement/banner get the test's reply, a JSON array, and every other path gets an empty
 * object. show builds the activity and adds the fragment to a container by its numeric id. Each
 * test then turns the main looper in a bounded loop until the adapter appears or the layout is
 * hidden, and checks the page count or the visibility.
 */
package app.announcement

import android.os.Looper
import android.view.View
import api.client.HttpClients
import app.binding.AnnouncementBinding
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class AnnouncementFragmentTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * The default empty array is what the no-announcement test relies on; the other test replaces
     * it before calling show.
     */
    private var reply = "[]"

    @Before
    fun setUp() {
        // Uncaught exceptions on any thread are printed to standard error with the thread's name.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }
        server.createContext("/") { exchange ->
            val body = (if (exchange.requestURI.path.endsWith("announcement/banner")) reply else "{}").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun tearDown() {
        server.stop(0)
        HttpClients.backendUrl = null
    }

    private fun show(): AnnouncementFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = AnnouncementFragment()
        // commit rather than commitNow, so the transaction runs when the looper turns in the
        // test's loop.
        activity.supportFragmentManager.beginTransaction().add(2131296700, fragment).commit()
        return fragment
    }

    /** The announcements from announcement/banner fill the pager. */
    @Test
    fun announcementsFillThePager() {
        reply = """[{"notifType":"INFO","title":"New","content":"c","url":"https://news.example/1"},{"notifType":"INFO","title":"Two","content":"d","url":null}]"""
        val fragment = show()
        // At most 100 rounds of 50 ms, about five seconds; if adapter is still null after that,
        // the !! below fails the test.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fragment.adapter != null) break
            Thread.sleep(50)
        }

        assertEquals(2, fragment.adapter!!.itemCount)
        assertEquals(View.VISIBLE, (fragment.getBinding() as AnnouncementBinding).rootLayout.visibility)
    }

    /** No announcements: the banner area is hidden. */
    @Test
    fun noAnnouncementsHideTheBanner() {
        val fragment = show()
        // Up to 40 rounds; the binding may still be null before the view exists, hence the safe
        // calls.
        for (i in 0 until 40) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((fragment.getBinding() as AnnouncementBinding?)?.rootLayout?.visibility == View.GONE) break
            Thread.sleep(50)
        }

        assertEquals(View.GONE, (fragment.getBinding() as AnnouncementBinding).rootLayout.visibility)
    }
}
