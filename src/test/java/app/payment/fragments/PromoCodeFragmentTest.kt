/*
 * Checks the stored-card promo screen against a scripted backend. One test hosts the screen with a
 * selected card, waits for the card list reply, applies a referral code, and then checks the
 * request body, the valid mark and the success alert. The other test stacks the screen above a
 * plain fragment, gives it no card, and checks that only its own back-stack entry is removed. The
 * backend starts when the test instance is built and stops after each test.
 */
package app.payment.fragments

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.renretia.unified.R
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.waitFor

/** The stored-card screen's promo/referral code check. */
@RunWith(RobolectricTestRunner::class)
class PromoCodeFragmentTest {
    /**
     * The list reply holds card 11, the same id as the card passed in the screen's arguments.
     */
    private val backend = Backend()
        .reply("paymentmethod/list", """{"ccSof":[{"cardId":11,"cardNo":"4111111111111111","cardType":"0","expDate":"12/30"}],"ncDetails":[]}""")
        .reply("promo/referral/valid", """{"status":true,"message":"OK"}""")
        .start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun appliedReferralCodeIsValidatedAndMarkedValid() {
        val fragment = hostInMain(PromoCodeFragment().apply {
            arguments = Bundle().apply {
                putInt("args.ARG_CONTAINER_ID", R.id.fragmentContainer)
                putParcelable("args.ARG_SELECTED_CREDIT_CARD", CCSOFResponse(11L, "4111111111111111", "0"))
            }
        })
        // Once cards is non-empty, the paymentmethod/list reply has been handled, so the code is
        // applied against a loaded screen.
        waitFor { fragment.cards.isNotEmpty() }

        // no valid mark before a code is checked, so the wait below waits for the reply (and its alert)
        assertEquals(View.GONE, fragment.binding.ivPromoCodeValid.visibility)
        fragment.binding.etReferralCode.setText("FRIEND10")
        fragment.binding.btApply.performClick()
        // Both conditions are needed: a recorded request does not by itself show that the reply
        // has been handled and the mark shown.
        waitFor { backend.bodies.keys.any { it.endsWith("promo/referral/valid") } && fragment.binding.ivPromoCodeValid.visibility == View.VISIBLE }

        // The body carries only the typed code, with no card id.
        assertEquals("""{"referralCode":"FRIEND10"}""", backend.bodies.entries.single { it.key.endsWith("promo/referral/valid") }.value)
        assertEquals(View.VISIBLE, fragment.binding.ivPromoCodeValid.visibility)
        // the success alert's button (not the loading dialog's, nor another reply's alert)
        val button = org.robolectric.shadows.ShadowDialog.getShownDialogs().filterIsInstance<android.app.AlertDialog>()
            .last { org.robolectric.Shadows.shadowOf(it).message?.startsWith("Promo code ") == true }
            .getButton(android.app.AlertDialog.BUTTON_POSITIVE)
        // The alert is found by its message prefix, so an alert from another reply or the loading
        // dialog cannot be picked.
        assertEquals("Continue", button.text)
    }

    /** Opened without a card (as a home prompt opens it), the screen closes itself and leaves the one below. */
    @Test
    fun withoutACardOnlyThePromoScreenCloses() {
        val activity = hostInMain(Fragment()).requireActivity()
        val fm = activity.supportFragmentManager
        fm.beginTransaction().add(R.id.fragmentContainer, Fragment()).addToBackStack("below").commit()
        // Both transactions are committed before the looper is idled. One remaining entry, named
        // "below", then shows that the promo screen popped only its own entry.
        fm.beginTransaction().add(R.id.fragmentContainer, PromoCodeFragment()).addToBackStack("promo").commit()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, fm.backStackEntryCount)
        assertEquals("below", fm.getBackStackEntryAt(0).name)
    }
}
