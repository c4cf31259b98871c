/*
 * Drives the top-up amount screen under Robolectric against a backend that answers the onboarding
 * and fees paths with empty JSON objects. Each test fills the fragment's arguments bundle, hosts
 * it and waits for the screen's requests or the presenter's onboarding reply. It then reads the
 * rendered radio group, the masked card number, the fee note or the success dialog. JUnit makes a
 * new instance per test, so each test gets its own backend, and tearDown stops it afterwards.
 */
package app.topup

import android.os.Bundle
import android.os.Looper
import android.widget.RadioButton
import com.renretia.unified.R
import app.dialog.InfoDialogFragment
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.prepaid.Prepaid3DSCallbackData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.npcCard
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class TopUpAmountFragmentTest {
    /**
     * Both paths reply {}, so the screen loads with empty onboarding and fee data; the first test
     * counts the requests made to these two paths.
     */
    private val backend = Backend().reply("paymentmethod/onboard", "{}").reply("paymentmethod/fees", "{}").start()

    @After
    fun tearDown() = backend.stop()

    /** The amount screen asks for the onboarding status and fees, and offers 30/40/50 with 30 picked; its info icon shows the fee note. */
    @Test
    fun amountScreenAsksOnboardAndFeesAndOffersThreeAmountsWithThirtyPicked() {
        val fragment = TopUpAmountFragment().apply {
            arguments = Bundle().apply {
                putInt("args.ARG_CONTAINER_ID", R.id.fragment_container)
                putParcelable("args.ARG_PAYMENT_METHOD", CCSOFResponse(7L, "4111XXXXXXXX1111", "VISA"))
                putParcelable("prepaid.PREPAID_CARD_DATA", npcCard())
            }
        }
        hostInMain(fragment)
        // waitFor polls until both requests have arrived; the size checks then prove that hosting
        // sent each one exactly once.
        waitFor { backend.requestsTo("paymentmethod/onboard").isNotEmpty() && backend.requestsTo("paymentmethod/fees").isNotEmpty() }
        assertEquals(1, backend.requestsTo("paymentmethod/onboard").size)
        assertEquals(1, backend.requestsTo("paymentmethod/fees").size)

        val group = fragment.binding.rgAmount
        // Every child of the group is cast to RadioButton, so any other kind of child fails here,
        // before the texts are compared.
        val buttons = (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
        assertEquals(listOf("30", "40", "50"), buttons.map { it.text.toString() })
        assertTrue(buttons[0].isChecked)
        // The expected 4444 is not the payment card's last digits (1111).
        assertEquals("4444", fragment.maskedCardNo)

        // The info icon shows the fee note.
        fragment.binding.imgInfo.performClick()
        // The note is expected to equal the fee string formatted with an empty argument.
        assertEquals(fragment.getString(R.string.cepas_reload_card_nfp_fee, ""), fragment.binding.tvFeeNote.text.toString())
    }

    /** A 3DS success on the amount screen names the amount entered there (30 gives $30.00). */
    @Test
    fun threeDsSuccessShowsTheEnteredAmount() {
        val fragment = TopUpAmountFragment().apply {
            arguments = Bundle().apply {
                putParcelable("args.ARG_PAYMENT_METHOD", CCSOFResponse(7L, "4111XXXXXXXX1111", "VISA"))
                putParcelable("prepaid.PREPAID_CARD_DATA", npcCard())
            }
        }
        hostInMain(fragment)
        // Next is tapped only once the presenter holds an onboardResponse, so the tap acts on a
        // loaded screen.
        waitFor { fragment.presenter?.onboardResponse != null }
        fragment.binding.btnNext.performClick()
        // The 3DS outcome arrives as a fragment result under the request key; errorCode 0 is the
        // success case checked here.
        fragment.parentFragmentManager.setFragmentResult("3DS_VERIFICATION_REQUEST",
            Bundle().apply { putParcelable("KEY_3DS_RESULT", Prepaid3DSCallbackData(errorCode = 0)) })
        // Fragment result listeners run on the main looper, and idling it lets the success dialog
        // be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails if no InfoDialogFragment was shown, or if more than one was.
        val dialog = fragment.requireActivity().supportFragmentManager.fragments.filterIsInstance<InfoDialogFragment>().single()
        // The default pick of 30 must read 30.00, followed by the prepaid card's 4444.
        assertEquals(fragment.getString(R.string.topup_success_description, "30.00", "4444"), dialog.requireArguments().getString(".args.ARG_DESCRIPTION"))
    }
}
