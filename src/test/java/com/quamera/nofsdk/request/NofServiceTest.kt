package com.quamera.nofsdk.request

import android.os.Looper
import api.client.HttpClients
import app.ui.ResponseCallback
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
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NofServiceTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        HttpClients.backendUrl = null
    }

    /** NOFSDK-1/2: the NETS Click init reply starts the SDK; its threat scan sees the simulated device and refuses. */
    @Test
    fun sdkStartFromTheInitReplyIsRefusedByTheThreatScanOnASimulatedDevice() {
        var seen = ""
        server.createContext("/") { exchange ->
            seen = exchange.requestURI.path + " " + exchange.requestBody.readBytes().decodeToString()
            val body =
                """{"urlMap":"https://map.example","urlApiGw":"https://gw.example","appId":"APP1","appSecret":"S",
                |"mapPubKeyId":"1","mapPubKeyExp":"03","mapPubKeyModulus":"00","mid":"MID1"}""".trimMargin().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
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
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (results.isNotEmpty()) break
            Thread.sleep(20)
        }

        assertEquals("/uvmcapi/rest/paymentmethod/nc/init {\"platform\":\"android\"}", seen)
        assertEquals("https://map.example/mapserver/txn", NofService.mapTxnUrl)
        assertEquals(listOf("-1039"), results)
        assertFalse(NofService.isInitialized())
    }

    /** NOFSDK-2: the block table decides which reported threats stop the SDK, and how the error reads. */
    @Test
    fun blockTableStopsOnlyListedThreatsAndNamesTheFirst() {
        val sync = SyncBase()
        assertFalse(sync.needToQuitSDKLoop(arrayOf("1000,6,root", "2000,5,other")))
        assertFalse(sync.needToQuitSDKLoop(null))

        assertTrue(sync.needToQuitSDKLoop(arrayOf("1000,6,root", "4000,80,hook,extra", "3000,2,dbg")))
        assertEquals("4000", NofService.getThreatClass())
        assertTrue(sync.threatErrorString.startsWith("[9990] Threat detected - Class:4000,Name:80,Info:hook [TroubleshootingId]:"))
        assertTrue(sync.needToQuitSDKLoop(arrayOf("3000,87,x")))
        assertTrue(sync.threatErrorString.startsWith("[9991] "))
    }
}
