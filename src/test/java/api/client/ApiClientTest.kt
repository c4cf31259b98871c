/*
 * Checks the path a request takes from a Retrofit service built by ServiceFactory, through
 * ApiClient, to a callback. The requests go to a local HttpServer whose address replaces the
 * backend URL. serve installs one handler that records the method, path and Authorization header
 * and replies with a fixed status and JSON body. await turns the main looper until the Recorder
 * has seen a reply. The first test checks the bearer token and that the callback ran on the main
 * looper's thread; the second feeds a 400 reply and then a refused connection through SharedHelper
 * into a ResponseCallback and checks the error codes that come out.
 */
package api.client

import android.os.Looper
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ErrorResponse
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import java.net.InetSocketAddress

/** Services built by ServiceFactory, run through ApiClient, replies on the main thread. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        HttpClients.backendUrl = null
    }

    /**
     * Records whichever of the two callbacks fires and the thread it ran on; thread also serves as
     * the done flag that await polls.
     */
    private class Recorder : RawResponseCallback {
        var response: Response<*>? = null
        var error: Throwable? = null
        var thread: Thread? = null

        override fun onSuccess2(apiResponse: Response<*>) {
            response = apiResponse
            thread = Thread.currentThread()
        }

        override fun onFailure2(throwable: Throwable) {
            error = throwable
            thread = Thread.currentThread()
        }
    }

    private fun await(recorder: Recorder) {
        // Up to 200 rounds of 20 ms, about four seconds. Each round first runs the tasks posted to
        // the main looper, where the reply is delivered, then checks for a result. On timeout it
        // returns quietly, and the test's later assertions fail instead.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (recorder.thread != null) return
            Thread.sleep(20)
        }
    }

    private fun serve(status: Int, body: String, seen: MutableList<String>) {
        server.createContext("/") { exchange ->
            seen.add(exchange.requestMethod + " " + exchange.requestURI.path + " " + exchange.requestHeaders.getFirst("Authorization"))
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The declared length is the byte count, which can differ from body.length for
            // non-ASCII text.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The assertions below expect requests to arrive here even though the services are built
        // with other base URLs, so this backendUrl override supplies the host.
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
    }

    @Test
    fun requestReachesTheBackendWithTheUserTokenAndAnswersOnTheMainThread() {
        val seen = ArrayList<String>()
        serve(200, """[{"par":"PAR1","balance":500}]""", seen)
        // Saves "tok-1" as the user's token, which the test expects back in the Bearer header.
        UserSessionManager.instance!!.saveTokens("tok-1", null, "u1", false)
        val api = ServiceFactory.createService(NpcTransactionApi::class.java, null, "https://prepaid.payments.example/uvmcapi/rest/")
        val recorder = Recorder()

        ApiClient.instance!!.request(api.getNpcCards(), recorder)
        await(recorder)

        // The host is replaced, but the base URL's path /uvmcapi/rest/ is kept in front of
        // npc/cards.
        assertEquals(listOf("GET /uvmcapi/rest/npc/cards Bearer tok-1"), seen)
        assertSame(Looper.getMainLooper().thread, recorder.thread)
        assertEquals(200, recorder.response!!.code())
        assertEquals(1, (recorder.response!!.body() as List<*>).size)
    }

    /** Error replies and transport failures reach the screen callback as BaseResponse codes. */
    @Test
    fun errorRepliesAndUnreachableHostBecomeErrorCodes() {
        val seen = ArrayList<String>()
        // There are two messages in errors, which are expected below joined with a newline as
        // "a\nb".
        serve(400, """{"errorCode":1201,"message":"Card locked","errors":[{"message":"a"},{"message":"b"}]}""", seen)
        val api = ServiceFactory.createServiceWithCiam(NpcCardApi::class.java, "https://prepaid.example/rest/") as NpcCardApi
        val replies = ArrayList<BaseResponse<*>>()
        val screen =
            object : ResponseCallback {
                override fun onSuccess(obj: Any?) {}

                override fun onFailure3(baseResponse: BaseResponse<*>) {
                    replies.add(baseResponse)
                }
            }
        val error = Recorder()
        ApiClient.instance!!.request(api.getNpcCardInfo("P1"), error)
        await(error)
        // SharedHelper turns the raw 400 Response into a BaseResponse and passes it to onFailure3,
        // which appends it to replies as entry 0.
        SharedHelper.handleResponse(error.response!!, screen)
        assertEquals(1201, replies[0].errorResponse.errorCode)
        assertEquals("Card locked", replies[0].errorResponse.message)
        assertEquals("a\nb", ErrorResponse.errorsAsString(replies[0].errorResponse.errorList))

        // Nothing listens on the port: a connection failure, reported as -2 with the no-connection text.
        val closed = java.net.ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        HttpClients.backendUrl = "http://127.0.0.1:$closed"
        val down = Recorder()
        ApiClient.instance!!.request(api.getNpcCardInfo("P1"), down)
        await(down)
        // A transport failure reaches onFailure2, so no response object is recorded.
        assertNull(down.response)
        SharedHelper(0).handleFailure(down.error!!, screen)
        assertEquals(-2, replies[1].errorResponse.errorCode)
        assertEquals(2131820836, replies[1].errorResponse.messageResId)
    }
}
