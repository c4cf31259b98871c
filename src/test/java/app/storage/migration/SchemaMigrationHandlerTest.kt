/*
 * Exercises the handler that finishes a card deregistration. It is built on an ApiHolder whose
 * result callback records what the screen would hear. On success it posts the card's muid, muuid
 * and ncId to paymentmethod/nc/remove, clears the stored MUUID and reports success. On failure it
 * reports a failure that carries the SDK's code. A local HTTP server stands in for the backend:
 * pointing HttpClients.backendUrl at it diverts the request even though the service was built with
 * another base URL.
 */
package app.storage.migration

import android.os.Looper
import api.client.HttpClients
import api.client.PaymentMethodApi
import api.client.ServiceFactory
import app.data.ApiHolder
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.GMTRequest
import com.renretia.unified.nets.utils.AppPreferences
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** After the SDK deregisters the on-file card, the backend is told and the stored MUUID is cleared. */
@RunWith(RobolectricTestRunner::class)
class SchemaMigrationHandlerTest {
    /**
     * Port 0 lets the system choose a free port, which is read back later through
     * server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        // Cleared so that later tests are not sent to this stopped server.
        HttpClients.backendUrl = null
    }

    @Test
    fun deregisteredOnFileCardIsRemovedAtTheBackendAndItsMuuidCleared() {
        var seen = ""
        // Keeps the method, path and body of the last request; the declared length 2 matches the
        // two bytes of the "{}" reply.
        server.createContext("/") { exchange ->
            seen = exchange.requestMethod + " " + exchange.requestURI.path + " " + exchange.requestBody.readBytes().decodeToString()
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
        val prefs = AppPreferences.of(RuntimeEnvironment.getApplication()).sharedPreferences
        // commit() writes the value before the handler runs, so the later empty string can only
        // come from the handler clearing it.
        prefs.edit().putString("com.obvotix.nets.reader.prefs.PREF_NC_MUUID", "MU-1").commit()
        // As CardDetailsFragment builds its holder and CardActionClickListener the SDK callback.
        val holder = ApiHolder(6, false)
        holder.paymentMethodApi = ServiceFactory.createService(PaymentMethodApi::class.java, null, "https://prepaid.service.example/uvmcapi/rest/")
        val results = ArrayList<String>()
        holder.resultCallback =
            object : ResponseCallback {
                override fun onSuccess(obj: Any?) {
                    results.add("removed")
                }

                override fun onFailure3(baseResponse: BaseResponse<*>?) {
                    results.add("error")
                }
            }

        // The three non-null request fields appear in the posted body as muid "M1", muuid "MU-1"
        // and ncId 7.
        SchemaMigrationHandler(20, holder, GMTRequest(null, "M1", "MU-1", 7L), false).success("OK")
        // The remove call answers off the main thread, so the looper is idled up to 200 times with
        // 20 ms pauses (about 4 s) until the callback records a result.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (results.isNotEmpty()) break
            Thread.sleep(20)
        }

        // The MUUID is overwritten with an empty string, not removed, so the null default is not
        // returned.
        assertEquals("", prefs.getString("com.obvotix.nets.reader.prefs.PREF_NC_MUUID", null))
        assertEquals("""POST /uvmcapi/rest/paymentmethod/nc/remove {"muid":"M1","muuid":"MU-1","ncId":7}""", seen)
        assertEquals(listOf("removed"), results)
    }

    /** A deregistration the SDK refuses reaches the screen as a failure naming the SDK's reason. */
    @Test
    fun refusedDeregistrationIsReportedWithTheSdkReason() {
        val holder = ApiHolder(6, false)
        val errors = ArrayList<String?>()
        holder.resultCallback =
            object : ResponseCallback {
                override fun onSuccess(obj: Any?) {}

                override fun onFailure3(baseResponse: BaseResponse<*>?) {
                    errors.add(baseResponse!!.errorResponse.message)
                }
            }

        // No server and no waiting: a refusal is reported straight away, without any network call.
        SchemaMigrationHandler(20, holder, GMTRequest(null, "M1", "MU-1", 7L), false).failure("9979")

        // The SDK's code is wrapped in the message, so "9979" becomes "Deregistration failed
        // (9979)".
        assertEquals(listOf("Deregistration failed (9979)"), errors)
    }
}
