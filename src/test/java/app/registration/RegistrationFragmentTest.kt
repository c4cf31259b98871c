package app.registration

import app.dialog.ImageDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.startMain
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class RegistrationFragmentTest {
    private val backend = Backend()
        .reply("paymentmethod/nc/init", """{"status":503,"message":"Card service unavailable"}""", status = 503)
        .start()

    @After
    fun tearDown() = backend.stop()

    /** An uninitialised card SDK is set up through paymentmethod/nc/init; its failure is shown and the screen closes. */
    @Test
    fun sdkInitialisationIsRequestedAndItsFailureClosesTheScreen() {
        // Added over the main screen on the back stack, as the card screen opens it (DeleteCardBtnListener).
        val fm = startMain().supportFragmentManager
        val fragment = RegistrationFragment()
        fm.beginTransaction().add(com.renretia.unified.R.id.fragmentContainer, fragment).addToBackStack(null).commit()
        val shown = { fm.fragments.filterIsInstance<ImageDialogFragment>().map { it.arguments?.getString(".args.ARG_DESCRIPTION") } }
        waitFor { "Card service unavailable" in shown() }

        assertTrue(shown().toString(), "Card service unavailable" in shown())
        assertEquals(listOf("POST /uvmcapi/rest/paymentmethod/nc/init"), backend.requestsTo("nc/init"))
        val body = backend.bodies["/uvmcapi/rest/paymentmethod/nc/init"] ?: ""
        assertTrue(body, body.contains("android"))
        assertTrue(fragment.isClosing)
    }
}
