/*
 * Starts the SDK end to end against local HTTP servers and checks where each start ends. On a
 * phone that looks real it reaches the map server, and on the default simulated device the threat
 * scan refuses it. When the SDK is already running it reports that it started, and when the
 * payment service refuses, the registration screen closes. A JDK HttpServer answers the init call
 * in two tests, and the Backend helper serves the whole app in the others. Process-wide state is
 * reset after each test: backendUrl, the guard, VGuardService's instance and receiver, and the
 * key-service flag. The last test checks which threat entries the block table treats as fatal.
 */
package com.quamera.nofsdk.request

import android.os.Looper
import android.provider.Settings
import api.client.HttpClients
import app.registration.RegistrationFragment
import app.ui.ResponseCallback
import com.caldefen.android.vguard.VGuardFactory
import com.renretia.unified.nets.entities.BaseResponse
import com.sun.net.httpserver.HttpServer
import nets.initialize.InitializeInteractor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import prepaidhost.Backend
import prepaidhost.startMain
import prepaidhost.waitFor
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NofServiceTest {
    /**
     * Port 0 lets the system choose a free port. The tests read it back from server.address.port
     * when they build backendUrl.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        HttpClients.backendUrl = null
        // The guard and the SDK's scan state live for the process: the next test starts on a fresh one.
        VGuardFactory.getInstance()?.destroy()
        // Unregistering from the app-wide LocalBroadcastManager keeps a later test's broadcasts
        // from reaching this test's receiver.
        VGuardService.instance?.broadcastRvcr?.let {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(it)
        }
        VGuardService.instance = null
        NofService.setVkeyInitialized(false)
    }

    /**
     * On a clean phone (not an emulator): the app's guard runs (its threat-intelligence calls go to
     * app.backend.url), the SDK reuses it and sees its two scans, then starts its key exchange with the map server.
     */
    @Test
    fun sdkStartOnACleanDeviceSeesItsScansAndGoesOnToTheMapServer() {
        // These build properties and a fixed ANDROID_ID make the Robolectric device look like a
        // retail phone. Without them the threat scan refuses to start, as it does in the second
        // test.
        ShadowBuild.setFingerprint("google/oriole/oriole:14/UQ1A.240205.004/11269751:user/release-keys")
        ShadowBuild.setHardware("oriole")
        ShadowBuild.setProduct("oriole")
        ShadowBuild.setModel("Pixel 6")
        ShadowBuild.setTags("release-keys")
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val backend = Backend().start()
        // Once the backend has started, backendUrl points at it. Reusing that URL for urlMap and
        // urlApiGw sends the SDK's later map-server and gateway calls to the same local backend.
        val url = HttpClients.backendUrl
        backend.reply("paymentmethod/nc/init", """{"urlMap":"$url","urlApiGw":"$url","appId":"APP1","appSecret":"00",
            |"mapPubKeyId":"1","mapPubKeyExp":"03","mapPubKeyModulus":"00","mid":"12345678901"}""".trimMargin())
        try {
            val fm = startMain().supportFragmentManager
            waitFor { "GET /" in backend.requests }
            // The card screen opens the NETS Click registration over the main screen (DeleteCardBtnListener).
            fm.beginTransaction().add(com.renretia.unified.R.id.fragmentContainer, RegistrationFragment()).addToBackStack(null).commit()
            // A request under mapserver/txn is the last step waited for, and it shows that the key
            // exchange has begun.
            waitFor { backend.requestsTo("mapserver/txn").isNotEmpty() }

            // The recorded request list is each assertion's message, so a failure shows what the
            // app actually called.
            assertTrue(backend.requests.toString(), "GET /" in backend.requests)
            assertTrue(NofService.isVkeyInitialized())
            assertTrue(backend.requests.toString(), "POST /mapserver/txn/" in backend.requests)
        } finally {
            backend.stop()
        }
    }

    /** The NETS Click init reply starts the SDK; its threat scan sees the simulated device and refuses. */
    @Test
    fun sdkStartFromTheInitReplyIsRefusedByTheThreatScanOnASimulatedDevice() {
        var seen = ""
        // The handler gives every path the same init reply and keeps the last request's path and
        // body in seen for the final comparison.
        server.createContext("/") { exchange ->
            seen = exchange.requestURI.path + " " + exchange.requestBody.readBytes().decodeToString()
            val body =
                """{"urlMap":"https://map.example","urlApiGw":"https://gw.example","appId":"APP1","appSecret":"S",
                |"mapPubKeyId":"1","mapPubKeyExp":"03","mapPubKeyModulus":"00","mid":"MID1"}""".trimMargin().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length passed here has to be the body's byte count, because a length of 0 would
            // switch the exchange to chunked encoding.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // backendUrl carries no path. The expected path checked at the end shows that the client
        // adds /uvmcapi/rest/ in front of paymentmethod/nc/init.
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
        val results = ArrayList<String?>()
        // As CardDetailsFragment builds it: kind 0, the screen's listener in initOutput.
        val interactor = InitializeInteractor(0)
        interactor.initOutput =
            object : ResponseCallback {
                override fun onSuccess(obj: Any?) {
                    results.add("ok $obj")
                }

                override fun onFailure3(baseResponse: BaseResponse<*>?) {
                    results.add(baseResponse!!.errorResponse.message)
                }
            }

        interactor.initialize(RuntimeEnvironment.getApplication())
        // Polls for up to 300 rounds. Each round advances the main looper by 200 ms of virtual
        // time and sleeps 20 ms of real time, so the HTTP thread can deliver its reply.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (results.isNotEmpty()) break
            Thread.sleep(20)
        }

        assertEquals("/uvmcapi/rest/paymentmethod/nc/init {\"platform\":\"android\"}", seen)
        // The map transaction URL is urlMap from the reply with /mapserver/txn appended. That
        // shows the reply was applied before the threat scan refused.
        assertEquals("https://map.example/mapserver/txn", NofService.mapTxnUrl)
        // The screen hears only the scan's refusal, -1039, and the SDK is left not initialised.
        assertEquals(listOf("-1039"), results)
        assertFalse(NofService.isInitialized())
    }

    /** An init reply that arrives once the SDK has already started tells the screen so, and it goes on. */
    @Test
    fun sdkStartFromAnInitReplyAfterTheSdkStartedReportsItStarted() {
        server.createContext("/") { exchange ->
            val body =
                """{"urlMap":"https://map.example","urlApiGw":"https://gw.example","appId":"APP1","appSecret":"S",
                |"mapPubKeyId":"1","mapPubKeyExp":"03","mapPubKeyModulus":"00","mid":"MID1"}""".trimMargin().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
        // Marks the SDK as already up: no recorded errors, the key service ready, and initialized
        // set.
        NofService.setErrorDetected(ArrayList<Any>())
        NofService.setVkeyInitialized(true)
        NofService.initialized.set(true)
        val results = ArrayList<String?>()
        val interactor = InitializeInteractor(0)
        interactor.initOutput =
            object : ResponseCallback {
                override fun onSuccess(obj: Any?) {
                    results.add("ok $obj")
                }

                override fun onFailure3(baseResponse: BaseResponse<*>?) {
                    results.add(baseResponse!!.errorResponse.message)
                }
            }

        try {
            interactor.initialize(RuntimeEnvironment.getApplication())
            waitFor { results.isNotEmpty() }

            // The screen receives "00" as a success rather than a fresh start, and the
            // initializing flag stays clear.
            assertEquals(listOf("ok 00"), results)
            assertFalse(NofService.isInitializingNofService())
        } finally {
            // initialized is process-wide. Clearing it keeps later tests from starting with an SDK
            // that looks started.
            NofService.initialized.set(false)
        }
    }

    /**
     * On a clean phone, an https map server with no CA certificate in the app: the payment service refuses to start,
     * and the registration screen hears SDK_ERROR and closes instead of loading for good.
     */
    @Test
    fun sdkStartThatThePaymentServiceRefusesClosesTheRegistrationScreen() {
        ShadowBuild.setFingerprint("google/oriole/oriole:14/UQ1A.240205.004/11269751:user/release-keys")
        ShadowBuild.setHardware("oriole")
        ShadowBuild.setProduct("oriole")
        ShadowBuild.setModel("Pixel 6")
        ShadowBuild.setTags("release-keys")
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val backend = Backend().start()
        // Unlike the first test, urlMap is an https address rather than the local backend, and the
        // payment service refuses it.
        backend.reply("paymentmethod/nc/init", """{"urlMap":"https://map.example","urlApiGw":"https://gw.example","appId":"APP1",
            |"appSecret":"00","mapPubKeyId":"1","mapPubKeyExp":"03","mapPubKeyModulus":"00","mid":"12345678901"}""".trimMargin())
        try {
            val fm = startMain().supportFragmentManager
            waitFor { "GET /" in backend.requests }
            val registration = RegistrationFragment()
            fm.beginTransaction().add(com.renretia.unified.R.id.fragmentContainer, registration).addToBackStack(null).commit()
            // The test finishes once the registration screen has removed itself. Without the
            // SDK_ERROR report it would stay added.
            waitFor { !registration.isAdded }

            // The key service did start, so the refusal came later, from the payment service.
            assertTrue(NofService.isVkeyInitialized())
            assertFalse(registration.isAdded)
            assertFalse(NofService.isInitialized())
        } finally {
            backend.stop()
        }
    }

    /** The block table decides which reported threats stop the SDK, and how the error reads. */
    @Test
    fun blockTableStopsOnlyListedThreatsAndNamesTheFirst() {
        val sync = SyncBase()
        // Entries read "class,name,info". Neither 1000,6 nor 2000,5 stops the SDK, and null input
        // is treated as nothing to stop.
        assertFalse(sync.needToQuitSDKLoop(arrayOf("1000,6,root", "2000,5,other")))
        assertFalse(sync.needToQuitSDKLoop(null))

        // 4000,80 stops the SDK, and its class is recorded. The error names class 4000, name 80
        // and info hook, and drops the fourth field. It names 4000 even though 3000,2 comes after
        // it.
        assertTrue(sync.needToQuitSDKLoop(arrayOf("1000,6,root", "4000,80,hook,extra", "3000,2,dbg")))
        assertEquals("4000", NofService.getThreatClass())
        assertTrue(sync.threatErrorString.startsWith("[9990] Threat detected - Class:4000,Name:80,Info:hook [TroubleshootingId]:"))
        assertTrue(sync.needToQuitSDKLoop(arrayOf("3000,87,x")))
        // 3000,87 also stops the SDK, but its error string starts with 9991 instead of 9990.
        assertTrue(sync.threatErrorString.startsWith("[9991] "))
    }
}
