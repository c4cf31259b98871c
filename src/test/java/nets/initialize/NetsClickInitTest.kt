/*
 * Runs InitializeInteractor.initialize against a local HttpServer whose status and reply each test
 * sets first. A callback collects whatever reaches the screen. The helper waits until a request
 * has arrived and either an answer came back or the payment library's mapTxnUrl was set. One test
 * checks the stored MID and the derived transaction URL. The other checks that an error status
 * arrives as a single failure.
 */
package nets.initialize

import android.os.Looper
import api.client.HttpClients
import app.ui.ResponseCallback
import com.quamera.nofsdk.request.NofService
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.utils.AppPreferences
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class NetsClickInitTest {
    @Before
    fun keepVmAlive() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Read by the server thread for each request, so every test must set them before calling
     * initialize.
     */
    private var status = 200
    private var reply = ""
    /** Each request's path: a request that an earlier test left in flight may reach this server too. */
    private val seenPaths = java.util.concurrent.CopyOnWriteArrayList<String>()

    @After
    fun tearDown() {
        server.stop(0)
        HttpClients.backendUrl = null
    }

    /**
     * Returns the callback answers: success objects and failure responses, in the order they
     * arrived.
     */
    private fun initialize(): MutableList<Any?> {
        server.createContext("/") { exchange ->
            seenPaths += exchange.requestURI.path
            val body = reply.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
        val answers = ArrayList<Any?>()
        val interactor = InitializeInteractor(0)
        interactor.initOutput = object : ResponseCallback {
            override fun onSuccess(obj: Any?) { answers.add(obj) }
            override fun onFailure3(baseResponse: BaseResponse<*>?) { answers.add(baseResponse) }
        }
        NofService.mapTxnUrl = "" // an earlier test's start of the payment library leaves it set
        interactor.initialize(RuntimeEnvironment.getApplication())
        // Up to 60 rounds of 50 ms, about 3 seconds. Clearing mapTxnUrl just above is what lets a
        // freshly set value end the wait on success.
        for (i in 0 until 60) {
            shadowOf(Looper.getMainLooper()).idle()
            // A success may only start the payment library without calling onSuccess, so a set
            // mapTxnUrl counts as done as well as any answer.
            if (seenPaths.isNotEmpty() && (answers.isNotEmpty() || NofService.mapTxnUrl.isNotEmpty())) break
            Thread.sleep(50)
        }
        return answers
    }

    /** The NETS Click init reply stores the MID and starts the payment library with its URLs. */
    @Test
    fun initReplyStoresMidAndStartsThePaymentLibrary() {
        reply = """{"urlMap":"https://map.example","urlApiGw":"https://gw.example","appId":"A1","appSecret":"S1","mapPubKeyId":"1","mapPubKeyExp":"03","mapPubKeyModulus":"00","mid":"MID42"}"""

        initialize()

        // Membership rather than equality, since requests left in flight by other tests may appear
        // in the list too.
        assertTrue(seenPaths.toString(), "/uvmcapi/rest/paymentmethod/nc/init" in seenPaths)
        val prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication()).prefs
        assertEquals("MID42", prefs.getString("com.obvotix.nets.reader.prefs.PREF_NC_MID", null))
        // The stored URL is urlMap with /mapserver/txn appended.
        assertEquals("https://map.example/mapserver/txn", NofService.mapTxnUrl)
    }

    /** An error reply reaches the screen's init callback as a failure. */
    @Test
    fun errorReplyReachesTheScreenAsFailure() {
        // The reply body still parses as JSON with code and detail, so the failure carries a
        // response object.
        status = 500
        reply = """{"code":"E1","detail":"down"}"""

        val answers = initialize()

        // Exactly one answer, and it is a BaseResponse: the failure is reported once and no
        // success is added.
        assertTrue(answers.single() is BaseResponse<*>)
    }
}
