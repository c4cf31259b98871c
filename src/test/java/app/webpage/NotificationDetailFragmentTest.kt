/*
 * Drives the notification detail page, a WebView screen, in three ways and checks what it loads
 * and what it sends to the backend. In the first test it is added by hand with a session token,
 * and the loaded URL, header and JavaScript setting are checked. In the second it is reached from
 * the home's bell through the inbox, marked seen, closed with back, then opened again and deleted.
 * In the third it is reached from a received push message and deleted. The local backends answer
 * the endpoints each test names, and every test stops them when it ends.
 */
package app.webpage

import androidx.core.os.bundleOf
import app.home3.HomeFragment
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testhost.MainHost
import testhost.waitFor
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class NotificationDetailFragmentTest {
    // The screens' own calls get 404 here instead of going out to the hosts the code names.
    private val backend = testhost.LocalBackend("/none").start()

    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    @After
    fun tearDown() {
        // Stops the auth manager's token refresh timer so it does not keep running after the
        // test's session.
        app.authManager.stopTokenRefreshTimer()
        backend.stop()
    }

    /** With a live session the page loads the notification's detail page with the bearer token, JavaScript on. */
    @Test
    fun detailPageLoadsWithTheBearerTokenOfTheSession() {
        // The token has three dot-separated parts, and its middle is Base64 JSON claims with exp
        // 3600 seconds after iat.
        val payload = java.util.Base64.getEncoder().encodeToString("""{"iat":1000,"exp":4600}""".toByteArray())
        val token = "h.$payload.s"
        // The auth manager is given the session before the host activity starts, and the same
        // token is then saved to the session store.
        runBlocking { app.authManager.onLoginSuccess(token) }
        val activity = MainHost.start()
        com.renretia.unified.nets.UserSessionManager.instance!!.saveTokens(token, "r", "u1", false)
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment

        val page = NotificationDetailFragment().apply {
            // The id 42 given here is the id that appears in the expected detail URL below.
            arguments = bundleOf("args.ARG_NOTIFICATION_ID" to 42L, "args.ARG_NOTIFICATION_TITLE" to "Top-up", "args.ARG_NOTIFICATION_TYPE" to "TXN")
        }
        home.addFragment(home.parentFragmentManager, 2131296700, page)
        // Waits until the page reports it has loaded, so the WebView's last URL and headers can be
        // read.
        waitFor { page.loaded }

        val web = shadowOf(page.binding.webView)
        // The raw offset in milliseconds divided by 60000 gives minutes, so UTC+8 gives 28800000 /
        // 60000 = 480 and the query reads tz=480.
        val tz = TimeZone.getDefault().rawOffset / 60000
        assertEquals("https://prepaid.example/uvmcapi/rest/notification/42/detail.html?tz=$tz", web.lastLoadedUrl)
        assertEquals("Bearer $token", web.lastAdditionalHttpHeaders["Authorization"])
        assertTrue(page.binding.webView.settings.javaScriptEnabled)
    }

    /**
     * A notification opened from the home's bell and its inbox is marked seen once its page has loaded and stays
     * open; back shows its row still listed, seen; opened again and deleted from its page: the page closes, the inbox
     * drops its row.
     */
    @Test
    fun aLoadedNotificationIsMarkedSeenAndStaysOpenThenDeletingItClosesItsPageAndDropsItsRow() {
        // The inbox list has two rows, 7 and 8, so after 7 is deleted only 8 should remain.
        val server = prepaidhost.Backend().reply("notification/seen", "{}").reply("notification/delete", "{}")
            .reply("notification/list", """[{"id":7,"title":"Top-up done","type":"TXN","createdAt":1700000000000},{"id":8,"title":"Promo","type":"PRM","createdAt":1700000100000}]""").start()
        try {
            val activity = prepaidhost.startSignedIn()
            val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment
            prepaidhost.waitShown { home.accountViewModel.tokenLive.value == true }
            home.binding.notificationIcon.performClick()
            // The inbox is app.notification.NotificationDetailFragment, a different class from the
            // page under test in this package; the wait needs more than one row before it picks
            // one.
            prepaidhost.waitShown { activity.supportFragmentManager.fragments.any { it is app.notification.NotificationDetailFragment && it.adapter.items.size > 1 } }
            val inbox = activity.supportFragmentManager.fragments.filterIsInstance<app.notification.NotificationDetailFragment>().single()
            val rows = inbox.binding.recyclerView
            // RecyclerView only has view holders for rows that are laid out, so without this the
            // lookup below would return null.
            vcc.layOut(rows)
            rows.findViewHolderForAdapterPosition(inbox.adapter.items.indexOfFirst { it?.id == 7L })!!.itemView.performClick()
            prepaidhost.waitShown { activity.supportFragmentManager.fragments.any { it is NotificationDetailFragment && it.loaded } }
            val opened = activity.supportFragmentManager.fragments.filterIsInstance<NotificationDetailFragment>().single()

            // The web page finishes loading: the message is marked seen and its page stays open.
            val web = opened.binding.webView
            // Robolectric's WebView does not really load pages, so the client's onPageFinished is
            // called directly to stand for the end of the load.
            shadowOf(web).webViewClient.onPageFinished(web, web.url)
            // Waits for either outcome, so if the page closes instead of marking the row seen, the
            // wait ends and the assertion below reports it.
            prepaidhost.waitShown { inbox.adapter.items.any { it?.id == 7L && it.seenAt > 0 } || !opened.isAdded }
            assertEquals(listOf("POST /uvmcapi/rest/notification/seen"), server.requestsTo("notification/seen"))
            assertTrue("the page closed itself once loaded", opened.isAdded)
            activity.onBackPressed()
            prepaidhost.waitShown { !opened.isAdded }
            assertTrue("the row is listed, seen", inbox.adapter.items.single { it?.id == 7L }!!.seenAt > 0)

            // Laid out again after back, so the row's holder can be found in the list as it now
            // stands.
            vcc.layOut(inbox.binding.recyclerView)
            inbox.binding.recyclerView.findViewHolderForAdapterPosition(inbox.adapter.items.indexOfFirst { it?.id == 7L })!!.itemView.performClick()
            prepaidhost.waitShown { activity.supportFragmentManager.fragments.any { it is NotificationDetailFragment && it.loaded } }
            val page = activity.supportFragmentManager.fragments.filterIsInstance<NotificationDetailFragment>().single()

            // Tapping the subtitle starts the delete; the confirmation dialog must be showing
            // before its OK button is tapped.
            page.binding.subtitleText.performClick()
            prepaidhost.waitShown { page.loadingDialog?.isAdded == true }
            page.loadingDialog!!.binding.btnOk.performClick()
            // Both must hold: the page has gone and row 7 has left the inbox's items.
            prepaidhost.waitShown { !page.isAdded && inbox.adapter.items.none { it?.id == 7L } }

            assertEquals(listOf("POST /uvmcapi/rest/notification/delete"), server.requestsTo("notification/delete"))
            assertTrue("the page stays open", !page.isAdded)
            // Items may hold null entries, so filterNotNull drops them; of the rows without time
            // text, only 8 is left.
            assertEquals(listOf(8L), inbox.adapter.items.filterNotNull().filter { it.timeText.isNullOrEmpty() }.map { it.id })
            // The activity's own loading dialog is gone once the deletion has finished.
            assertEquals(null, activity.loadingDialog)
        } finally {
            server.stop()
        }
    }

    /** A message opened from its push is deleted from its page: the page closes and the home shows again. */
    @Test
    fun deletingANotificationOpenedFromItsPushClosesItsPage() {
        val server = prepaidhost.Backend().reply("notification/delete", "{}").start()
        try {
            val activity = prepaidhost.startSignedIn()
            // The push service is set up through Robolectric and given a message whose id is 7,
            // the same id used to look up the posted notification below.
            org.robolectric.Robolectric.setupService(com.renretia.unified.nets.FCMService::class.java).onMessageReceived(
                com.google.firebase.messaging.RemoteMessage(bundleOf("id" to "7", "type" to "TXN", "title" to "Top-up done", "content" to "Done")))
            val manager = app.getSystemService(android.app.NotificationManager::class.java)
            // Takes the intent inside the posted notification's PendingIntent, which is what a tap
            // on the notification would send.
            val tapped = shadowOf(shadowOf(manager).getNotification(7).contentIntent).savedIntent
            // Delivered as a new intent to the running activity, as a tap does when the app is
            // already open.
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, tapped)
            prepaidhost.waitShown { activity.supportFragmentManager.fragments.any { it is NotificationDetailFragment && it.loaded } }
            val page = activity.supportFragmentManager.fragments.filterIsInstance<NotificationDetailFragment>().single()

            page.binding.subtitleText.performClick()
            prepaidhost.waitShown { page.loadingDialog?.isAdded == true }
            page.loadingDialog!!.binding.btnOk.performClick()
            prepaidhost.waitShown { server.requestsTo("notification/delete").isNotEmpty() && !page.isAdded }

            assertEquals(listOf("POST /uvmcapi/rest/notification/delete"), server.requestsTo("notification/delete"))
            assertTrue("the page stays open", !page.isAdded)
            // After the page closes, the home screen must be the current fragment again.
            assertTrue(activity.getCurrentFragment() is HomeFragment)
        } finally {
            server.stop()
        }
    }
}
