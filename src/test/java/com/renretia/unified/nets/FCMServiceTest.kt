/*
 * Hands RemoteMessages built from Bundles straight to a Robolectric-created FCMService and reads
 * the outcome from shadows: broadcast intents, SharedPreferences and posted notifications. For
 * token registration a local HttpServer on a loopback port receives the backend calls. The token
 * tests feed an already-completed Task to the session manager's fcmTokenCallback through
 * CallbackAdapter, then idle the main looper and poll until the request arrives. tearDown stops
 * the server and clears the backend URL.
 */
package com.renretia.unified.nets

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import api.client.HttpClients
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.RemoteMessage
import com.renretia.unified.nets.entities.vcc.account.VccUser
import com.renretia.unified.nets.utils.CallbackAdapter
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class FCMServiceTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        HttpClients.backendUrl = null
    }

    /** An ATU event is kept as pending PAR, rebroadcast and posted as a notification. */
    @Test
    fun atuPushIsRebroadcastKeptAsPendingParAndNotified() {
        // setupService creates the service and runs its onCreate.
        val service = Robolectric.setupService(FCMService::class.java)
        val data = Bundle().apply {
            // The string id "7" becomes the notification id read back below.
            putString("id", "7"); putString("type", "ATU"); putString("event", "20300")
            putString("par", "PAR9"); putString("title", "Top-up"); putString("content", "Done")
        }

        service.onMessageReceived(RemoteMessage(data))

        val app = RuntimeEnvironment.getApplication() as Application
        val actions = shadowOf(app).broadcastIntents.map { it.action }
        // Both broadcasts are sent, in this order.
        assertEquals(listOf("ACTION_PUSH_NOTIFICATION_RECEIVED", "ACTION_PUSH_NOTIFICATION_EVENT"), actions)
        // The par field is stored under the pending PAR key of the session preferences.
        assertEquals("PAR9", UserSessionManager.instance!!.getPreferences().sharedPreferences
            .getString("com.obvotix.nets.reader.prefs.PREF_NPC_ATU_PROMOTION_PENDING_PAR", null))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("Top-up", shadowOf(manager).getNotification(7).extras.getString("android.title"))
    }

    /** Each notification opens its own message: after a newer one arrives, the older keeps its id and title. */
    @Test
    fun eachNotificationOpensItsOwnMessage() {
        val service = Robolectric.setupService(FCMService::class.java)
        // Two INFO messages, ids 7 and 8, with different titles.
        for ((id, title) in listOf("7" to "Top-up", "8" to "New promotion")) {
            service.onMessageReceived(RemoteMessage(Bundle().apply {
                putString("id", id); putString("type", "INFO"); putString("title", title); putString("content", "Open")
            }))
        }

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification 7's content PendingIntent is unwrapped to the Intent it would start, read
        // after message 8 has been posted.
        val opens = shadowOf(shadowOf(manager).getNotification(7).contentIntent).savedIntent
        assertEquals(7, opens.getIntExtra("EXTRA_NOTIFICATION_ID", 0))
        assertEquals("Top-up", opens.getStringExtra("EXTRA_NOTIFICATION_TITLE"))
    }

    /** A new push token is registered with the backend as an ANDROID device token. */
    @Test
    fun newPushTokenIsPostedToNotificationToken() {
        var seen = ""
        server.createContext("/") { exchange ->
            seen = exchange.requestURI.path + " " + exchange.requestBody.readBytes().decodeToString()
            // The length 2 matches the "{}" body.
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"

        // Tasks.forResult gives an already-completed task; the cast only widens its type for the
        // adapter.
        @Suppress("UNCHECKED_CAST")
        CallbackAdapter(UserSessionManager.instance!!.fcmTokenCallback, 0).onComplete(Tasks.forResult("tok-1") as Task<Any?>)
        // The POST may be queued on the main looper, so each round idles it before checking what
        // the server saw, for at most 100 × 50 ms.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (seen.isNotEmpty()) break
            Thread.sleep(50)
        }

        assertEquals("""/rest/notification/token {"deviceType":"ANDROID","token":"tok-1"}""", seen)
    }

    /** A token already registered for the signed-in user is not posted again; a changed one is. */
    @Test
    fun onlyAChangedPushTokenIsPostedAgain() {
        // A signed-in user with id u1, under which the sent token is recorded.
        UserSessionManager.instance!!.vccUser = VccUser(1L, null, "ACTIVE", "u1", 0, false)
        // The server thread appends while the test thread reads.
        val posted = java.util.concurrent.CopyOnWriteArrayList<String>()
        server.createContext("/") { exchange ->
            posted += exchange.requestBody.readBytes().decodeToString()
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"

        // Cumulative post counts: the second tok-1 adds no post, tok-2 adds one.
        for ((token, expected) in listOf("tok-1" to 1, "tok-1" to 1, "tok-2" to 2)) {
            @Suppress("UNCHECKED_CAST")
            CallbackAdapter(UserSessionManager.instance!!.fcmTokenCallback, 0).onComplete(Tasks.forResult(token) as Task<Any?>)
            // The reply stores the token for the user; the next token is handed in only after that.
            val prefs = UserSessionManager.instance!!.preferences()!!
            for (i in 0 until 200) {
                shadowOf(Looper.getMainLooper()).idle()
                // Waits for both the post and the token stored under the user id key, so the next
                // round compares against the updated record.
                if (posted.size >= expected && prefs.prefs.getString(prefs.currentUser()!!.userId, null) == token) break
                Thread.sleep(50)
            }
            // The token names the failing round in the message.
            assertEquals(token, expected, posted.size)
        }
    }
}
