/*
 * Drives the card-removal screen against a stub backend whose list reply holds three cards (ids
 * 11, 12 and 13) and whose remove endpoint answers an empty object. A ticked card is one to keep.
 * Confirming sends one remove request per unticked card. The list request count going from one to
 * two shows that the screen reloaded afterwards.
 */
package app.removepayment

import android.content.DialogInterface
import android.os.Looper
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.renretia.unified.nets.customview.CreditCardListAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.waitFor

/** The cards not ticked to be kept are removed one by one, then the list reloads. */
@RunWith(RobolectricTestRunner::class)
class RemovePaymentMethodsFragmentTest {
    /**
     * Built and started with each test instance, so every test counts requests from zero; tearDown
     * stops it.
     */
    private val backend = Backend()
        .reply("paymentmethod/list", """{"ccSof":[{"cardId":11,"cardNo":"4111111111111111","cardType":"1"},
            {"cardId":12,"cardNo":"5500000000000004","cardType":"0"},{"cardId":13,"cardNo":"4000000000000002","cardType":"1"}]}""")
        .reply("/remove", "{}")
        .start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun untickedCardsAreRemovedAndTheListIsLoadedAgain() {
        val fragment = hostInMain(RemovePaymentMethodsFragment())
        val list = fragment.binding.recyclerViewCards
        // Rows are bound asynchronously; three children means every card from the list reply is on
        // screen.
        waitFor { list.adapter != null && list.childCount == 3 }

        // The first card is kept.
        (list.getChildAt(0) as CheckBox).performClick()
        // Ticking row 0 selects card 11 alone, which leaves cards 12 and 13 to be removed.
        assertEquals(listOf(11L), (list.adapter as CreditCardListAdapter).getSelectedCards().map { it.cardId })
        fragment.binding.addBtn.performClick()
        // The second list request comes only after the removals, so waiting for it also waits for
        // both remove calls.
        waitFor { backend.requestsTo("paymentmethod/list").size == 2 }

        assertEquals(
            listOf("POST /uvmcapi/rest/paymentmethod/cc/12/remove?isForceUpdate=true", "POST /uvmcapi/rest/paymentmethod/cc/13/remove?isForceUpdate=true"),
            backend.requestsTo("/remove"))
        // Two removals answered with the stub's empty object, counted as two successes.
        assertEquals(2, fragment.successCount)
        assertEquals(2, backend.requestsTo("paymentmethod/list").size)
    }

    /** At most two cards may be kept; with none ticked the user confirms removing them all. */
    @Test
    fun keepingThreeDisablesConfirmAndNoneTickedAsksBeforeRemovingAll() {
        val fragment = hostInMain(RemovePaymentMethodsFragment())
        val list = fragment.binding.recyclerViewCards
        waitFor { list.adapter != null && list.childCount == 3 }

        (0..2).forEach { (list.getChildAt(it) as CheckBox).performClick() }
        // Three ticks go over the limit of two kept cards, so confirm is disabled; clicking each
        // row again unticks it.
        assertFalse(fragment.binding.addBtn.isEnabled)
        (0..2).forEach { (list.getChildAt(it) as CheckBox).performClick() }
        assertTrue(fragment.binding.addBtn.isEnabled)

        fragment.binding.addBtn.performClick()
        // Lets the confirmation dialog show before any request could go out.
        shadowOf(Looper.getMainLooper()).idle()
        // With nothing ticked, no card is removed until the user confirms.
        assertEquals(emptyList<String>(), backend.requestsTo("/remove"))
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { backend.requestsTo("paymentmethod/list").size == 2 }

        // Confirming with none kept removes all three cards, one request each.
        assertEquals(3, backend.requestsTo("/remove").size)
    }
}
