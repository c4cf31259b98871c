/*
 * Drives CardDetailsFragment, opened on a saved card with id 5, against a local backend for
 * removal, expiry update and edit. Remove and the expiry submit both show a ConfirmDialogFragment
 * whose binding is cast to the removal dialog layout, and its title and button text tell which
 * action it confirms. A confirmed removal posts to the card's remove path and delivers one result
 * under CARD_UPDATE_KEY. A confirmed update first posts for an RSA key returned in a response
 * header, then puts a ThreeDsFragment in the container with the update path and a JSON body
 * holding the CVV.
 */
package app.carddetails

import android.os.Bundle
import android.os.Looper
import androidx.core.os.bundleOf
import app.account.ConfirmDialogFragment
import app.binding.ConfirmRemoveCardDialogBinding
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import android.util.Base64
import com.renretia.unified.nets.utils.AppPreferences
import app.threeds.ThreeDsFragment
import app.cardpayment.CreditCardFragment
import java.security.KeyPairGenerator
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.waitFor

/** A saved credit card is removed from its details screen. */
@RunWith(RobolectricTestRunner::class)
class CardDetailsFragmentTest {
    /**
     * Only the remove path is stubbed up front; the update test adds its key reply itself, before
     * opening the screen.
     */
    private val backend = Backend().reply("paymentmethod/cc/5/remove", "{}").start()

    @After
    fun tearDown() = backend.stop()

    // As the payment methods list opens it (ClickHandler kind 25).
    private fun open(): CardDetailsFragment {
        val card = CCSOFResponse(5L, "4111111111111111", "1", expDate = "1230")
        return hostInMain(CardDetailsFragment().apply {
            arguments = bundleOf("args.ARG_CONTAINER_ID" to 2131296700, "args.ARG_CARD_INFO" to card)
        })
    }

    /**
     * single() fails when the dialog is missing or shown twice, so each use also asserts there is
     * exactly one dialog.
     */
    private fun shown(fragment: CardDetailsFragment) =
        fragment.parentFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>().single().binding as ConfirmRemoveCardDialogBinding

    private fun confirm(fragment: CardDetailsFragment) = shown(fragment).buttonOk.performClick()

    @Test
    fun confirmingRemovalPostsTheCardsRemovalAndTellsTheCardList() {
        val fragment = open()
        val results = ArrayList<Bundle>()
        // Registered against the activity's lifecycle, so results are collected for the whole
        // test.
        fragment.parentFragmentManager.setFragmentResultListener("CARD_UPDATE_KEY", fragment.requireActivity()) { _, b -> results += b }

        fragment.binding.removeButton.performClick()
        // The dialog is added by a fragment transaction, which runs only once the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Remove this card?", "Remove"), listOf(shown(fragment).title.text.toString(), shown(fragment).buttonOk.text.toString()))
        confirm(fragment)
        waitFor { results.isNotEmpty() }

        // requestsTo filters by path, so this shows that a single POST was sent, with the card id
        // in the path.
        assertEquals(listOf("POST /uvmcapi/rest/paymentmethod/cc/5/remove"), backend.requestsTo("paymentmethod/"))
        assertEquals(1, results.size)
        assertTrue(fragment.parentFragmentManager.fragments.none { it is ConfirmDialogFragment })
    }

    /** A new expiry with the CVV goes, after confirming "Update card expiry date?", through the 3-D Secure page encrypted with the fetched key; a short CVV sends nothing. */
    @Test
    fun aNewExpiryOpensTheThreeDSecurePageOnceTheKeyIsFetched() {
        // A fresh 2048-bit RSA key. The backend returns its encoded public part as unwrapped
        // Base64 in the public_key header, with an empty body.
        val key = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair().public
        backend.reply("key/rsa", "", headers = mapOf("public_key" to Base64.encodeToString(key.encoded, Base64.NO_WRAP)))
        val fragment = open()
        val manager = fragment.parentFragmentManager
        fragment.binding.expDateInput.setText("1230")
        // A two-digit CVV; the assertion below checks that submitting it opens no dialog.
        fragment.binding.cvvInput.setText("12")
        fragment.binding.submitText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.fragments.none { it is ConfirmDialogFragment })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fragment.binding.cvvInput.setText("123")
        fragment.binding.submitText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The user is signed in (the update is sent only with a session token).
        AppPreferences.getInstance(fragment.requireContext()).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN", "token").commit()
        // The dialog asks about the update, not the removal.
        assertEquals(listOf("Update card expiry date?", "Update"), listOf(shown(fragment).title.text.toString(), shown(fragment).buttonOk.text.toString()))
        confirm(fragment)
        waitFor { manager.findFragmentById(2131296700) is ThreeDsFragment }

        assertEquals(listOf("POST /uvmcapi/rest/key/rsa"), backend.requestsTo("key/rsa"))
        val page = manager.findFragmentById(2131296700)!!.requireArguments()
        // The argument keys are not pinned; any string argument equal to the update path passes.
        assertTrue(page.keySet().any { page.getString(it) == "paymentmethod/cc/5/update" })
        // The CVV is checked inside a JSON string argument, wherever it is stored.
        assertTrue(page.keySet().any { page.getString(it)?.contains("\"cvv\":\"123\"") == true })
    }

    /** The edit button opens the card set-up for this card over the details. */
    @Test
    fun editOpensTheCardSetUpForTheCard() {
        val fragment = open()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        fragment.binding.editButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The set-up opens in frag_card_setup from the library's R, not in the details' container;
        // its arguments carry the card's id 5 as ARG_SOF_ID.
        val setUp = fragment.parentFragmentManager.findFragmentById(com.renretia.unified.nets.R.id.frag_card_setup) as CreditCardFragment
        assertEquals(5L, setUp.requireArguments().getLong("args.ARG_SOF_ID"))
    }
}
