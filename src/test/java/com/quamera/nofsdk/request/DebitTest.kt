/*
 * Drives the debit flow through its failure paths and its PIN screen. Results records every
 * callback as "success X" or "failure X", so each test compares the exact sequence of outcomes.
 * Each debit is registered as the service's current instance with NofService.setCFAInstance before
 * CFABase.runDeferredTask or CFAPinActivity reach it. The PIN tests open CFAPinActivity with the
 * extras CFABase passes and close it with a button, which must report 9992.
 */
package com.quamera.nofsdk.request

import android.content.Intent
import android.os.Looper
import android.view.WindowManager
import android.widget.TextView
import app.callbacks2.ChainedBitSet
import app.network.callback.RefundPresenter
import app.ui.ResponseCallback
import com.quamera.nofsdk.R
import com.renretia.unified.nets.entities.BaseResponse
import com.zalnovex.netspay.api.HCEConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Debit from the registered card and its PIN entry. */
@RunWith(RobolectricTestRunner::class)
class DebitTest {
    /**
     * Records each outcome as text, in call order, so a second callback would show up as an extra
     * entry.
     */
    private class Results : StatusCallback<Any?, Any?> {
        val seen = ArrayList<String>()

        override fun success(response: Any?) {
            seen.add("success $response")
        }

        override fun failure(error: Any?) {
            seen.add("failure $error")
        }
    }

    /** As TopUpPresenter.submitDebit calls it: before the SDK has started, the top-up screen gets N002-99. */
    @Test
    fun debitBeforeTheSdkStartedFailsWithN002() {
        val errors = ArrayList<String?>()
        // The top-up screen's error arrives through this presenter's onTopUpError listener, and
        // only the message text is checked.
        val hub = RefundPresenter(1)
        hub.onTopUpError =
            object : ResponseCallback {
                override fun onSuccess(obj: Any?) {}

                override fun onFailure3(baseResponse: BaseResponse<*>?) {
                    errors.add(baseResponse!!.errorResponse.message)
                }
            }

        // No looper idle follows, so the refusal has already reached the listener by the time
        // invoke returns.
        Debit("2000").invoke(ChainedBitSet(hub, 2000L, 3))

        assertEquals(listOf("Top-up Failed (N002-99)"), errors)
    }

    /** After the pre-checks: without a registered card the debit ends with 9996 and frees the SDK. */
    @Test
    fun debitWithoutARegisteredCardFailsWith9996() {
        val debit = Debit("2000")
        val results = Results()
        debit.callback = results
        // The registration lets the test check afterwards that the failed run cleared the current
        // instance.
        NofService.setCFAInstance(debit)

        // The 9996 result is already recorded when the next line checks it, with no looper idle in
        // between.
        CFABase.runDeferredTask(debit)

        assertEquals(listOf("failure 9996"), results.seen)
        assertNull(NofService.getCFAInstance())
    }

    /** The PIN screen, started as CFABase starts it, shows the card and reports 9992 when closed. */
    @Test
    fun pinScreenShowsTheCardAndClosingItCancelsTheDebit() {
        val context = RuntimeEnvironment.getApplication()
        HCEConfiguration.init(context)
        val debit = Debit("2000", "55", "")
        val results = Results()
        debit.callback = results
        NofService.setCFAInstance(debit)
        // Of these extras, the test checks two: message, which becomes the PIN field's hint, and
        // last4digit, which appears in the card label.
        val intent =
            Intent(context, CFAPinActivity::class.java)
                .putExtra("serverRandom", "1234567890123456")
                .putExtra("modulus", "00C1")
                .putExtra("exponent", "03")
                .putExtra("message", "Incorrect PIN, please try again")
                .putExtra("issuerId", "0002")
                .putExtra("last4digit", "4321")
                .putExtra("processType", "00")

        val activity = Robolectric.buildActivity(CFAPinActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // FLAG_SECURE keeps the PIN screen out of screenshots and non-secure displays. The bitwise
        // and tests only that flag.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertEquals("4321", activity.findViewById<TextView>(R.id.cardInfoLast4digit).text.toString())
        assertEquals("Incorrect PIN, please try again", activity.findViewById<TextView>(R.id.et_pin_overlay_pin).hint.toString())
        activity.findViewById<android.view.View>(R.id.btnClosePinPad).performClick()
        // Advancing 200 ms of virtual time lets work posted with a delay after the click run
        // before the result is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        assertEquals(listOf("failure 9992"), results.seen)
        assertTrue(activity.isFinishing)
    }

    /** Turning the phone on the PIN screen keeps the card's overlay (listed issuer or other), and closing it still cancels the debit. */
    @Test
    fun pinScreenSurvivesRecreation() {
        val context = RuntimeEnvironment.getApplication()
        HCEConfiguration.init(context)
        // Issuer 0002 gets the listed overlay, closed with btnClosePinPad. 7777 gets the other
        // overlay, whose close button is btnClosePinPad2.
        for ((issuer, close) in listOf("0002" to R.id.btnClosePinPad, "7777" to R.id.btnClosePinPad2)) {
            val results = Results()
            // Each round registers a fresh Debit and Results, so the second issuer's outcome is
            // not mixed into the first.
            NofService.setCFAInstance(Debit("2000", "55", "").also { it.callback = results })
            val intent =
                Intent(context, CFAPinActivity::class.java)
                    .putExtra("serverRandom", "1234567890123456")
                    .putExtra("modulus", "00C1")
                    .putExtra("exponent", "03")
                    .putExtra("message", "Enter PIN")
                    .putExtra("issuerId", issuer)
                    .putExtra("last4digit", "4321")
            val controller = Robolectric.buildActivity(CFAPinActivity::class.java, intent).setup()
            shadowOf(Looper.getMainLooper()).idle()

            // recreate() tears down and rebuilds the activity the way a rotation does. The rebuilt
            // instance must still show the card and must still have a working close button.
            val activity = controller.recreate().get()
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals("4321", activity.findViewById<TextView>(R.id.cardInfoLast4digit).text.toString())
            activity.findViewById<android.view.View>(close).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            assertEquals(listOf("failure 9992"), results.seen)
            assertTrue(activity.isFinishing)
        }
    }
}
