/*
 * Checks two pieces under the API client. The first test assembles a Retrofit NpcCardApi here from
 * HttpClients.httpClient with Gson and RxJava2 adapters. Its card-info call is sent to a local
 * HttpServer that backendUrl points to. The test records the request path and checks the parsed
 * balance and wallet status. The other two tests check that ErrorDetailDeserializer, registered in
 * their own Gson, reads an error's details as an array of field messages, as a plain string, or as
 * an empty array.
 */
package api.client

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.renretia.unified.nets.entities.ErrorDetail
import com.renretia.unified.nets.entities.ErrorDetailDeserializer
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class BackendApiTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        HttpClients.backendUrl = null
    }

    @Test
    fun cardInfoCallGoesToTheConfiguredBackendAndParsesTheCard() {
        // Written on the server's handler thread and read after blockingFirst returns, by which
        // time the request has been served.
        var seenPath = ""
        server.createContext("/") { exchange ->
            seenPath = exchange.requestURI.path
            val body = """{"balance":1250,"walletStatus":"ACTIVE","cardNickName":"Mine","maskedNPC":"1111 XXXX"}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
        // Built as ServiceFactory builds it: the shared client, JSON and reactive adapters.
        val api =
            Retrofit.Builder()
                .baseUrl("https://prepaid.payments.example/uvmcapi/rest/")
                .client(HttpClients.httpClient)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(NpcCardApi::class.java)

        // blockingFirst waits on the test thread for the first emitted Response; a failed call
        // would throw its error here.
        val response = api.getNpcCardInfo("PAR123").blockingFirst()

        // The host comes from backendUrl, while the base URL's path and the PAR argument make up
        // the path.
        assertEquals("/uvmcapi/rest/npc/card/infor/PAR123", seenPath)
        // The 1250 in the JSON is read into a Long balance.
        assertEquals(1250L, response.body()!!.balance)
        assertEquals("ACTIVE", response.body()!!.walletStatus)
    }

    /**
     * Registers the deserializer that both parser tests rely on to accept details as either an
     * array or a string.
     */
    private val gson = GsonBuilder().registerTypeAdapter(ErrorDetail::class.java, ErrorDetailDeserializer()).create()

    @Test
    fun errorDetailsComeAsArrayOrAsString() {
        val fromArray = gson.fromJson("""{"code":"E1","detail":"d","details":[{"field":"amount","message":"too low"}]}""", ErrorDetail::class.java)
        val fromString = gson.fromJson("""{"code":"E2","detail":"d","details":"card locked"}""", ErrorDetail::class.java)

        // With an array, detailMessage is expected to be the first entry's message.
        assertEquals("too low", fromArray.detailMessage)
        assertEquals("amount", fromArray.details!![0].field)
        // With a string, the string itself is expected as detailMessage.
        assertEquals("card locked", fromString.detailMessage)
    }

    @Test
    fun emptyDetailsFallBackToDetail() {
        val empty = gson.fromJson("""{"code":"E3","detail":"plain","details":[]}""", ErrorDetail::class.java)

        // An empty array is expected to leave details null, so detailMessage falls back to
        // detail's "plain".
        assertNull(empty.details)
        assertEquals("plain", empty.detailMessage)
    }
}
