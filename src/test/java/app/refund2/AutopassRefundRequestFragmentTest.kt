/*
 * Fills the auto-pass refund form in the main host and follows the submit button. It is still
 * disabled with only a name and an e-mail without a domain ending, and turns on once the remaining
 * fields are filled. A tap places a RefundConfirmationFragment in fragmentFrame. Its
 * APSubmitRefundRequest argument carries the card's purseNo and each typed value, and it shows the
 * bank-transfer notice. The second test finds the contact-number field by its hint.
 */
package app.refund2

import androidx.core.os.bundleOf
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.entities.nfp.autopass.APSubmitRefundRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import testhost.MainHost
import testhost.waitFor
import ui.refundconfirmation.RefundConfirmationFragment
import java.time.Duration

/** The auto-pass refund form, once name and e-mail are valid, goes on to the confirmation with the typed request and the picked refund method. */
@RunWith(RobolectricTestRunner::class)
class AutopassRefundRequestFragmentTest {

    @Test
    fun validFormSubmitsItsRequestToTheConfirmation() {
        val activity = MainHost.start()
        // A 62-byte purse record with a few bytes set; whatever purseNo it yields must reach the
        // request as can.
        val card = PurseRecord(ByteArray(62).also { it[8] = 0x11; it[9] = 0x17; it[15] = 0x42 })
        // Opened as CompleteProcessFragment opens it for autopass_refund.
        val form = AutopassRefundRequestFragment().apply { arguments = bundleOf("args.ARG_RECORD" to card) }
        activity.supportFragmentManager.beginTransaction().replace(R.id.mainContainer, form).commitNow()
        waitFor { form.isResumed }
        val b = form.binding

        b.nameInput.setText("Tan Ah Kow")
        b.emailInput.setText("tan@mail")
        assertFalse(b.submitButton.isEnabled)
        b.emailInput.setText("tan@mail.com")
        b.contactNoInput.setText("123A")
        // Binding names and request fields differ here: contactNoInput feeds partialNric and
        // cardIssuedDateInput feeds mobileNum, as the assertions below check.
        b.cardIssuedDateInput.setText("91234567")
        b.bankAccountNameInput.setText("Tan Ah Kow")
        assertTrue(b.submitButton.isEnabled)
        // The refund method: a bank transfer.
        b.root.findViewById<android.widget.RadioButton>(R.id.rb_wire_transfer).performClick()

        // The clock moves 2 s before the tap, as in the other screens' submit steps.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        b.submitButton.performClick()
        // The confirmation is added by a pending transaction, so it is run before the lookup.
        activity.supportFragmentManager.executePendingTransactions()

        val confirmation = activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame)
        assertTrue(confirmation is RefundConfirmationFragment)
        val request = confirmation!!.requireArguments().getParcelable<APSubmitRefundRequest>("args.ARG_RECORD")!!
        assertEquals(card.purseNo, request.can)
        assertEquals("Tan Ah Kow", request.name)
        assertEquals("tan@mail.com", request.email)
        assertEquals("123A", request.partialNric)
        assertEquals("91234567", request.mobileNum)
        // The picked wire-transfer radio button maps to the BANK method's descr.
        assertEquals(APSubmitRefundRequest.Method.BANK.descr, request.refundMethod)
        // The confirmation shows the bank-transfer notice.
        assertEquals(activity.getString(R.string.msgRefundCfrm02), (confirmation as RefundConfirmationFragment).binding.txtCreditCanValue.text.toString())
    }

    /** The field whose hint asks for the contact number takes a whole mobile number. */
    @Test
    fun theContactNumberFieldTakesAWholeMobileNumber() {
        val activity = MainHost.start()
        val form = AutopassRefundRequestFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.mainContainer, form).commitNow()
        // The field is found by its hint, not by its binding name; single() fails unless exactly
        // one of the two fields has the contact-number hint.
        val contact = listOf(form.binding.contactNoInput, form.binding.cardIssuedDateInput)
            .single { it.hint == activity.getString(R.string.refund_form_contact_no) }

        contact.setText("91234567")
        // All eight digits must stay, so the field must not cut or reject a full mobile number.
        assertEquals("91234567", contact.text.toString())
    }
}
