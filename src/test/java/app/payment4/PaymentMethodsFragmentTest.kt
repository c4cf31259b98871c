package app.payment4

import android.os.Looper
import android.view.View.MeasureSpec
import app.base.fragment.ItemViewHolder
import app.binding.PaymentMethodsBinding as FragmentPaymentMethodsBinding
import api.client.HttpClients
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class PaymentMethodsFragmentTest {
    // The protection library's crash handler ends the VM on any uncaught exception (e.g. the
    // push-session client of the analytics library on this simulated device): print instead.
    @Before
    fun keepVmAlive() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        HttpClients.backendUrl = null
    }

    /** The saved cards from paymentmethod/list are listed by their masked numbers, with the add-card row last. */
    @Test
    fun savedCardsAreListedWithTheAddCardRow() {
        var seenPath = ""
        server.createContext("/") { exchange ->
            // Only the list call counts (the host activity makes its own calls too).
            if (exchange.requestURI.path.endsWith("paymentmethod/list")) seenPath = exchange.requestURI.path
            val body = """{"ccSof":[{"cardId":1,"cardNo":"4111111111111111","cardType":"0"},{"cardId":2,"cardNo":"5500000000000004","cardType":"1"}],"ncDetails":[]}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = PaymentMethodsFragment()
        activity.supportFragmentManager.beginTransaction().add(2131296700, fragment).commit()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fragment.loader != null) break
            Thread.sleep(50)
        }

        assertEquals("/uvmcapi/rest/paymentmethod/list", seenPath)
        assertEquals(3, fragment.loader!!.itemCount)
        assertEquals(-1L, fragment.loader!!.cardList[2].cardId)
        // The saved cards (types "0" and "1") show their masked numbers.
        val list = (fragment.requireBinding() as FragmentPaymentMethodsBinding).sofRecyclerView
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val titles = (0..1).map { (list.findViewHolderForAdapterPosition(it) as ItemViewHolder).title.text.toString() }
        assertEquals(listOf("**** **** **** 1111", "**** **** **** 0004"), titles)
    }
}
