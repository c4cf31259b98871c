/*
 * Robolectric tests for MainActivity that check the fragment it hosts, the dialogs that
 * handleErrorResponse raises, the sign-out on a 401, and the install of a downloaded forced
 * update. Most tests build the activity through start(), which idles the main looper in timed
 * rounds so that work posted from other threads lands before the assertions run. Dialog checks
 * read the description argument of the newest ImageDialogFragment. The 401 test points the shared
 * HttpClients.backendUrl at a local HttpServer and sets it back to null afterwards.
 */
package com.renretia.unified.nets.modules.main.view

import android.content.Intent
import android.content.pm.PackageManager
import api.client.HttpClients
import com.renretia.unified.nets.UserSessionManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertFalse
import android.os.Looper
import app.dialog.ImageDialogFragment
import app.home3.HomeFragment
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.error.ErrorDetail
import com.renretia.unified.nets.entities.ErrorResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:org.junit.Rule
    val uncaught = app.start.UncaughtCheck()

    private fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // NFC is reported as a system feature before the activity is built, so any check made
        // during setup already sees it.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        // setup() drives the activity through create, start, resume and visible before get()
        // returns it.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home screen's first requests fail (no backend here) and show their error first.
        for (i in 0 until 20) {
            // idle() runs only what is already queued, so 20 rounds with 50 ms sleeps give
            // background work about a second to post its results.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return activity
    }

    /**
     * Returns null if the dialog's arguments hold no string under exactly this key.
     */
    private fun ImageDialogFragment.description() = requireArguments().getString(".args.ARG_DESCRIPTION")

    /** The host screen shows home, marks itself active and shows the card error on a multi-tap broadcast. */
    @Test
    fun hostShowsHomeAndAMultiTapBroadcastShowsTheCardError() {
        val activity = start()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is HomeFragment)
        assertTrue(MainActivity.isActive)
        // Entries are matched by prefix, so any suffix after the class name is accepted.
        assertTrue((activity.application as MainApplication).openActivities.any { it.startsWith("MainActivity") })

        activity.sendBroadcast(Intent("com.obvotix.nets.reader.action.MULTI_TAP_FOUND"))
        // Idling delivers the broadcast and commits the fragment transaction that adds the dialog.
        shadowOf(Looper.getMainLooper()).idle()

        // last() takes the newest dialog, because start() may already have left error dialogs from
        // the failed home requests.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ImageDialogFragment>().last()
        assertEquals(activity.getString(2131821398), dialog.description())
    }

    /** Error replies map to the maintenance alert, the error list, or the detail message. */
    @Test
    fun errorRepliesMapToMaintenanceAlertErrorListOrMessage() {
        val activity = start()

        // Status 503 takes a different route from the cases below: the check reads the platform's
        // latest AlertDialog, not an ImageDialogFragment.
        activity.handleErrorResponse(BaseResponse<Any>(503, "down", null), null)
        assertEquals(activity.getString(2131821986), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

        // The expected text is whatever ErrorResponse.errorsAsString makes of the two details, so
        // the test holds for any joining format.
        val list = BaseResponse<Any>(ErrorResponse().apply {
            errorCode = 10001
            errorList = arrayListOf(ErrorDetail(message = "first"), ErrorDetail(message = "second"))
        })
        activity.handleErrorResponse(list, null)
        // The dialog is committed as a fragment transaction, so the looper must idle before it can
        // be found.
        shadowOf(Looper.getMainLooper()).idle()
        val listDialog = activity.supportFragmentManager.fragments.filterIsInstance<ImageDialogFragment>().last()
        assertEquals(ErrorResponse.errorsAsString(list.errorResponse.errorList), listDialog.description())

        // A 400 with a message and no error list shows that message unchanged.
        activity.handleErrorResponse(BaseResponse<Any>(ErrorResponse().apply { errorCode = 400; message = "Bad amount" }), null)
        shadowOf(Looper.getMainLooper()).idle()
        val plain = activity.supportFragmentManager.fragments.filterIsInstance<ImageDialogFragment>().last()
        assertEquals("Bad amount", plain.description())
    }

    /** A 401 with an expired session signs out locally; with a live one it calls auth/logout first. */
    @Test
    fun unauthorizedSignsOutLocallyOrThroughTheBackend() {
        val activity = start()
        // Port 0 lets the system choose a free port, which is read back through
        // server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The handler runs on the server's thread while the test thread counts paths, so the list
        // has to be thread-safe.
        val posted = java.util.concurrent.CopyOnWriteArrayList<String>()
        server.createContext("/") { exchange ->
            posted += exchange.requestURI.path
            // The length 2 matches the two bytes of "{}".
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        // finally sets the URL back to null and stops the server, so later tests never reach a
        // stopped server.
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
        try {
            val session = UserSessionManager.instance!!
            // The token is built as three dot-separated parts, with a base64 JSON payload holding
            // iat 1000 and exp 1900.
            val payload = java.util.Base64.getEncoder().encodeToString("""{"iat":1000,"exp":1900}""".toByteArray())
            // The expired pass runs first and the live pass second. posted is never cleared, so
            // the logout count is 0 after the first pass and 1 after the second.
            for (expired in listOf(true, false)) {
                session.saveTokens("h.$payload.s", "r", "u1", false)
                // Only the expired pass moves the expiry 1000 ms into the past.
                if (expired) session.getPreferences().setExpiryTime(System.currentTimeMillis() - 1000)

                activity.handleErrorResponse(BaseResponse<Any>(401, null, null), null)
                // This waits up to 40 rounds of 25 ms, about one second, for the sign-out and
                // stops early once isLoggedIn turns false.
                for (i in 0 until 40) {
                    shadowOf(Looper.getMainLooper()).idle()
                    if (!session.isLoggedIn()) break
                    Thread.sleep(25)
                }

                assertFalse(session.isLoggedIn())
                assertEquals(if (expired) 0 else 1, posted.count { it.endsWith("/auth/logout") })
            }
        } finally {
            server.stop(0)
            HttpClients.backendUrl = null
        }
    }

    /** START: a forced update (the version check's canSkip false) that finished downloading while the app was away installs on return. */
    @Test
    fun aForcedUpdateDownloadedWhileAwayInstallsOnReturn() {
        // The controller is kept so that the test can pause and resume the activity itself.
        val controller = testhost.MainHost.open(Robolectric.buildActivity(MainActivity::class.java))
        val activity = controller.get()
        val updates = com.google.android.play.core.appupdate.testing.FakeAppUpdateManager(activity)
        // The fake manager is swapped in before onForceUpdate, so the update check reaches it.
        activity.appUpdateManager = updates
        activity.onForceUpdate()
        // Pausing first means availability, acceptance and the whole download all happen while the
        // activity is away.
        controller.pause()
        updates.setUpdateAvailable(2)
        // The fake allows userAcceptsUpdate, downloadStarts and downloadCompletes only in this
        // order, and only after a flow has been started.
        updates.startUpdateFlowForResult(updates.appUpdateInfo.result, com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE, activity, activity.updateRequestCode)
        updates.userAcceptsUpdate()
        updates.downloadStarts()
        updates.downloadCompletes()

        controller.resume()
        shadowOf(Looper.getMainLooper()).idle()

        // The fake shows its install splash only when completeUpdate is called, so this proves
        // that the resumed activity started the install.
        assertTrue(updates.isInstallSplashScreenVisible)
    }
}
