package app.api.prepaid

import api.client.HttpClients
import api.client.NpcCardApi
import api.client.NpcTransactionApi
import api.client.PromoApi
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** A screen's holder builds the services of its kind on the prepaid backend and drops them on destroy. */
@RunWith(RobolectricTestRunner::class)
class PrepaidApiHolderTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        HttpClients.backendUrl = null
    }

    @Test
    fun holderKindsBuildTheirServicesOnThePrepaidBackendAndReleaseThem() {
        val seen = ArrayList<String>()
        server.createContext("/") { exchange ->
            seen.add(exchange.requestURI.toString())
            val body = "{}".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"

        // Kind 12: card history screen, refunds on the card API and the history list.
        val history = PrepaidApiHolder(12)
        (history.refundService as NpcCardApi).getCardLimit("P9").blockingFirst()
        (history.service as NpcTransactionApi).listTransactions("P9").blockingFirst()
        // Kind 18: promo codes screen (PromoCodesFragment).
        val promo = PrepaidApiHolder(18)
        (promo.service as PromoApi).getPresenteeInfo().blockingFirst()

        assertEquals(3, seen.size)
        assertEquals("/uvmcapi/rest/npc/transaction/list?par=P9", seen[1])
        assertEquals("/uvmcapi/rest/promo/referral/presentee", seen[2])

        // The holder-only kind (PurseTopUpFragment's 9, false) has no service; kind 9 drops them on destroy.
        assertNull(PrepaidApiHolder(9, false).service)
        val topUp = PrepaidApiHolder(9)
        topUp.callback = Any()
        topUp.clearRefs()
        assertNull(topUp.service)
        assertNull(topUp.callback)
    }
}
