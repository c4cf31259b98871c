/*
 * Drives the purse top-up amount screen against a local server that answers every request with an
 * empty JSON object. screen() adds the fragment with a purse of the given balance and then sets
 * its minAmount and maxAmount. submit() types an amount, moves the clock and taps submit. A valid
 * amount puts the next step on top of mainContainer, while a rejected amount leaves this fragment
 * there. The fees button shows its popup.
 */
package app.purse.recharge

import android.os.Looper
import androidx.core.os.bundleOf
import api.client.HttpClients
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import testhost.MainHost
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PurseRechargeFragmentTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @Before
    fun backend() {
        server.createContext("/") { exchange ->
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The content length of 2 matches the two bytes of {} written below.
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun tearDown() {
        server.stop(0)
        HttpClients.backendUrl = null
    }

    /** The purse top-up amount screen with a purse of [balance] cents, limits $10 to $500. */
    private fun screen(balance: Int): Pair<PurseRechargeFragment, () -> androidx.fragment.app.Fragment?> {
        val activity = MainHost.start()
        val fragment = PurseRechargeFragment().apply {
            arguments = bundleOf("args.ARGS_DATA" to PurseRecord().also { it.balance = balance })
        }
        activity.supportFragmentManager.beginTransaction().add(R.id.mainContainer, fragment).commitNow()
        // Runs posted main-thread work from the add before the limits are set on the fragment.
        shadowOf(Looper.getMainLooper()).idle()
        fragment.minAmount = 1000
        fragment.maxAmount = 500
        // The returned lambda reads the current top of mainContainer each time it is called, so it
        // reflects navigation done after screen() returns.
        return fragment to { activity.supportFragmentManager.findFragmentById(R.id.mainContainer) }
    }

    private fun PurseRechargeFragment.submit(amount: String) {
        binding.amountInput.setText(amount)
        // The system clock moves 2 s before each tap, so taps made in one loop are spaced apart in
        // time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        binding.submitButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun validAmountOpensTheNextStepWithTheAmountInCents() {
        val (fragment, top) = screen(balance = 1000)

        fragment.submit("20.5")

        val next = top()
        assertEquals("VelneRaFragment", next!!.javaClass.simpleName)
        // 20.5 typed becomes 2050 cents in the next step's int argument.
        assertEquals(2050, next.requireArguments().getInt("args.ARG_AMOUNT"))
    }

    @Test
    fun amountsBreakingARuleStayOnTheScreen() {
        val (fragment, top) = screen(balance = 49000)

        // Each amount is passed as the assertion message, so a failure names the input. After
        // every submit the top fragment must still be this screen.
        for (amount in listOf("", "5", "501", "15", "0")) {
            fragment.submit(amount)
            assertEquals(amount, fragment, top())
        }
    }

    /** The fees button (the binding's feesButton) opens the fees popup. */
    @Test
    fun feesButtonShowsTheFeesPopup() {
        val (fragment, _) = screen(balance = 1000)

        fragment.binding.feesButton.performClick()

        // The safe calls make a missing dialog or popup compare as null, which fails the check
        // against true.
        assertEquals(true, fragment.feeInfoDialog?.popupWindow?.isShowing)
    }
}
