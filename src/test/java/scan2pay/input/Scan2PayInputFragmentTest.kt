/*
 * Robolectric tests of Scan2PayInputFragment's amount entry. setUp starts a local HTTP server and
 * points HttpClients at it. open() then builds MainActivity and adds the fragment with a
 * QrShareInformation holding a 1000-cent balance. Each test types an amount, runs
 * ConfirmAmountAction against the confirm button and idles the main looper before checking which
 * fragment the container holds. The server must start before open(), and tearDown stops it and
 * clears the backend URL.
 */
package scan2pay.input

import android.os.Bundle
import android.os.Looper
import api.client.HttpClients
import com.renretia.unified.nets.entities.scanpay.QrShareInformation
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.sun.net.httpserver.HttpServer
import dialogs.InsufficientBalanceDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import scanpay.confirm.Scan2PayConfirmFragment
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class Scan2PayInputFragmentTest {
    // The protection library's crash handler ends the VM on any uncaught exception (e.g. the
    // push-session client of the analytics library on this simulated device): print instead.
    @Before
    fun keepVmAlive() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }

    /**
     * Port 0 lets the system pick a free port. JUnit builds a new instance for each test, so each
     * test gets its own server, started in setUp.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @Before
    fun setUp() {
        // The root context matches every request path, so any call the screen makes gets the same
        // JSON with a balance and an ACTIVE wallet status.
        server.createContext("/") { exchange ->
            val body = """{"balance":1000,"walletStatus":"ACTIVE"}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The declared length is the byte count of the body, which the write below fills
            // exactly.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // The URL uses the server's bound port. tearDown resets it to null so no later test
        // reaches this stopped server.
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun tearDown() {
        server.stop(0)
        HttpClients.backendUrl = null
    }

    private fun open(amount: Long = 0L): Pair<MainActivity, Scan2PayInputFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val info = QrShareInformation().apply { cardBalance = 1000L; par = "PAR1"; merchantName = "Shop"; this.amount = amount }
        val fragment = Scan2PayInputFragment().apply { arguments = Bundle().apply { putParcelable("args.ARG_INFORMATION", info) } }
        // The fragment goes into the container whose id the tests later look up to see which
        // screen is showing.
        activity.supportFragmentManager.beginTransaction().add(2131296700, fragment).commit()
        // Idling runs the pending commit, so the fragment's views and binding exist before a test
        // touches them.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    /** An amount within the balance opens the confirm screen with the amount in cents. */
    @Test
    fun amountWithinBalanceOpensConfirmWithCents() {
        val (activity, fragment) = open()
        fragment.binding.amountInput.setText("5.25")

        // The action is called directly with the confirm button as its view, with no click
        // involved.
        ConfirmAmountAction(fragment, 1).invoke(fragment.binding.confirmButton)
        shadowOf(Looper.getMainLooper()).idle()

        val confirm = activity.supportFragmentManager.findFragmentById(2131296700) as Scan2PayConfirmFragment
        val passed = confirm.requireArguments().getParcelable<QrShareInformation>("args.ARG_INFORMATION")!!
        // A typed 5.25 arrives at the confirm screen as 525 cents.
        assertEquals(525L, passed.amount)
    }

    /** A QR amount (cents) fills the field in dollars, and confirming it passes the same cents on. */
    @Test
    fun qrAmountInCentsIsShownInDollarsAndConfirmedUnchanged() {
        val (activity, fragment) = open(amount = 525L)
        // The 525 cents from the QR is shown as 5.25.
        assertEquals("5.25", fragment.binding.amountInput.text.toString())

        ConfirmAmountAction(fragment, 1).invoke(fragment.binding.confirmButton)
        shadowOf(Looper.getMainLooper()).idle()

        val confirm = activity.supportFragmentManager.findFragmentById(2131296700) as Scan2PayConfirmFragment
        assertEquals(525L, confirm.requireArguments().getParcelable<QrShareInformation>("args.ARG_INFORMATION")!!.amount)
    }

    /** Amount rules: zero or unparsable shows the error, above the balance the insufficient-balance sheet. */
    @Test
    fun zeroBadOrTooLargeAmountsDoNotConfirm() {
        val (activity, fragment) = open()
        // "0" is zero and "." has no digits. Neither may move past the input screen or set a
        // success dialog.
        for (typed in listOf("0", ".")) {
            fragment.binding.amountInput.setText(typed)
            ConfirmAmountAction(fragment, 1).invoke(fragment.binding.confirmButton)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.supportFragmentManager.findFragmentById(2131296700) is Scan2PayInputFragment)
            assertNull(fragment.successDialog)
        }

        // 10.01 is 1001 cents, one cent over the 1000-cent balance set in open().
        fragment.binding.amountInput.setText("10.01")
        ConfirmAmountAction(fragment, 1).invoke(fragment.binding.confirmButton)
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = activity.supportFragmentManager.findFragmentByTag("PrepaidCardFragment")
        assertTrue(sheet is InsufficientBalanceDialog)
        assertTrue(activity.supportFragmentManager.findFragmentById(2131296700) is Scan2PayInputFragment)
    }

    /** A digit typed after a leading zero goes after the digits already there: 0, 5, 3 reads 53. */
    @Test
    fun digitsTypedAfterALeadingZeroKeepTheirOrder() {
        val (_, fragment) = open()
        val input = fragment.binding.amountInput
        // Each digit is inserted at the cursor as typing would. The assertion needs the leading
        // zero dropped and the cursor left after the digits.
        for (digit in listOf("0", "5", "3")) input.text!!.insert(input.selectionStart, digit)

        assertEquals("53", input.text.toString())
    }
}
