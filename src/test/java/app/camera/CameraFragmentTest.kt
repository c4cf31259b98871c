package app.camera

import android.Manifest
import android.os.Looper
import app.cardpayment.CreditCardFragment
import com.renretia.unified.nets.entities.paymentmethods.CardSetupFragmentParameters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.waitFor
import testhost.qrFrame
import java.util.Calendar

/** The add-card form's camera reads a card, and the text of its frames fills the form. */
@RunWith(RobolectricTestRunner::class)
class CameraFragmentTest {
    // The host screen's own calls get 404 here.
    private val backend = Backend().start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun framesOfACardFillTheNumberExpiryAndName() {
        // As the saved cards' add-card row opens it (PaymentMethodsPresenter.showAddCard).
        val form = hostInMain(CreditCardFragment.newInstance(2131296700, CardSetupFragmentParameters(true)))
        shadowOf(form.requireActivity().application).grantPermissions(Manifest.permission.CAMERA)
        form.binding.helpButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val camera = form.parentFragmentManager.fragments.filterIsInstance<CameraFragment>().single()
        val year = (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100

        // A card held still: the scanner fills the form once 10 frames agree on the number, as many
        // as the expiry needs.
        for (i in 0 until 10) camera.analyzer.analyze(qrFrame("4111 1111 1111 1111\n12/$year\nJANE TAN"))
        waitFor { !camera.isAdded }

        assertEquals("4111111111111111", form.binding.cardNumberEditText.text.toString().filter { it.isDigit() })
        assertEquals("12$year", form.binding.expDateEditText.text.toString().filter { it.isDigit() })
        assertEquals("JANE TAN", form.binding.nameEditText.text.toString())
    }

    /** An expiry printed with a four-digit year ("12/2028") fills the form with that year, not its century. */
    @Test
    fun aFourDigitExpiryYearFillsTheFormWithThatYear() {
        val form = hostInMain(CreditCardFragment.newInstance(2131296700, CardSetupFragmentParameters(true)))
        shadowOf(form.requireActivity().application).grantPermissions(Manifest.permission.CAMERA)
        form.binding.helpButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val camera = form.parentFragmentManager.fragments.filterIsInstance<CameraFragment>().single()
        val year = Calendar.getInstance().get(Calendar.YEAR) + 2

        for (i in 0 until 10) camera.analyzer.analyze(qrFrame("4111 1111 1111 1111\n12/$year\nJANE TAN"))
        waitFor { !camera.isAdded }

        assertEquals("12${year % 100}", form.binding.expDateEditText.text.toString().filter { it.isDigit() })
    }
}
