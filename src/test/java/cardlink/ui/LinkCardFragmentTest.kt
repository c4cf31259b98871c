/*
 * Walks a signed-in user with no cards from the home's no-card panel to the link screen, and
 * through its terms and card form. The local backend returns an empty card list, an RSA public key
 * in a response header, and a link result. The helper openForm is shared by every test: it agrees
 * to the terms and returns the link activity with its form. The tests then cover a successful
 * link, a refused link with a null error code, and each field's help icon.
 */
package cardlink.ui

import android.util.Base64
import android.view.View
import app.cardpayment.CardInfoGuideDialogFragment
import app.prepaid.link.PrepaidLinkConfirmFragment
import com.renretia.unified.R
import com.renretia.unified.nets.modules.prepaid.prepaidmanage.PrepaidLinkCardActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaid3.PrepaidManageFragment
import prepaidhost.Backend
import prepaidhost.prepaidRow
import prepaidhost.startSignedIn
import prepaidhost.stopSession
import prepaidhost.waitShown
import java.security.KeyPairGenerator

/** From the home's no-card panel a signed-in user agrees to the terms and links a physical card. */
@RunWith(RobolectricTestRunner::class)
class LinkCardFragmentTest {
    /**
     * A fresh 2048-bit RSA key pair is made per test instance, and only its public half is served.
     */
    private val key = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().public
    /**
     * An empty card list leaves the home showing its no-card panel; the key comes Base64 in a
     * public_key header with an empty body.
     */
    private val backend = Backend().reply("npc/cards", "[]")
        .reply("key/rsa", "", headers = mapOf("public_key" to Base64.encodeToString(key.encoded, Base64.NO_WRAP)))
        .reply("npc/link-card", """{"balance":1250,"walletStatus":"ACTIVE","transitStatus":"TRANSIT_ALLOWED"}""")
        .start()

    @After
    fun tearDown() {
        // Ends the signed-in session and stops the backend, so neither carries into the next test.
        stopSession()
        backend.stop()
    }

    /** From the home's no-card panel: the link screen's terms agreed (Next waits for them), then its form. */
    private fun openForm(): Pair<PrepaidLinkCardActivity, LinkCardFragment> {
        val home = startSignedIn()
        // Waits for both the card request and the prepaid row, so the panel's button exists when
        // it is tapped.
        waitShown { backend.requestsTo("npc/cards").isNotEmpty() && prepaidRow(home) != null }
        prepaidRow(home)!!.binding.primaryButton.performClick()
        // Builds the link activity from the intent the home started for a result, as the platform
        // would.
        val link = testhost.MainHost.open(Robolectric.buildActivity(PrepaidLinkCardActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent)).get()
        val terms = link.supportFragmentManager.findFragmentById(R.id.mainContainer) as PrepaidManageFragment

        // Next stays off until the terms checkbox is ticked, and the next two checks show it
        // turning on.
        assertFalse(terms.binding.btnNext.isEnabled)
        terms.binding.cbTerms.performClick()
        assertTrue(terms.binding.btnNext.isEnabled)
        terms.binding.btnNext.performClick()
        waitShown { link.supportFragmentManager.findFragmentById(R.id.mainContainer) is LinkCardFragment }
        return link to link.supportFragmentManager.findFragmentById(R.id.mainContainer) as LinkCardFragment
    }

    /** The card number keeps its prefix while typed, Next waits for the terms, the form's submit for a valid card. */
    @Test
    fun afterTheTermsTheTypedCardIsLinked() {
        val (link, fragment) = openForm()
        val form = fragment.binding
        // Typed after the prefilled prefix, one digit at a time.
        for (digit in "222233334444") form.cardNumberEditText.text!!.append(digit.toString())
        // The expiry is given as MMYY digits, with no separator.
        form.cardExpDateEditText.setText("1229")
        form.cardCvvEditText.setText("123")

        // The 4 prefilled digits plus the 12 typed make 16, shown in groups of four.
        assertEquals("1111 2222 3333 4444", form.cardNumberEditText.text.toString())
        assertTrue(form.button.isEnabled)
        form.button.performClick()
        waitShown { link.supportFragmentManager.findFragmentById(R.id.mainContainer) is PrepaidLinkConfirmFragment }
        // The link is sent exactly once, as a POST.
        assertEquals(listOf("POST /uvmcapi/rest/npc/link-card"), backend.requestsTo("npc/link-card"))
        assertTrue(link.supportFragmentManager.findFragmentById(R.id.mainContainer) is PrepaidLinkConfirmFragment)
    }

    /** A refused link whose error carries a null code shows the server's reason. */
    @Test
    fun aRefusedLinkShowsTheServersReason() {
        // Set before the form opens, this 400 reply stands in for the earlier success for this
        // path in the test.
        backend.reply("npc/link-card", """{"error":{"code":null,"detail":"Card not eligible"}}""", status = 400)
        val (link, fragment) = openForm()
        val form = fragment.binding
        for (digit in "222233334444") form.cardNumberEditText.text!!.append(digit.toString())
        form.cardExpDateEditText.setText("1229")
        form.cardCvvEditText.setText("123")
        form.button.performClick()
        // The refusal's detail text must reach the progress screen's description argument.
        waitShown { link.progressFragment?.arguments?.getString(".args.ARG_DESCRIPTION") == "Card not eligible" }

        assertEquals("Card not eligible", link.progressFragment?.arguments?.getString(".args.ARG_DESCRIPTION"))
    }

    /** The number's, expiry's and CVV's help icons, each beside its field, open their guides. */
    @Test
    fun eachFieldsHelpIconOpensItsGuide() {
        val (link, form) = openForm()
        // Each field is paired with the string that is both its help icon's content description
        // and its guide's title.
        for ((field, guide) in listOf(form.binding.cardNumberEditText to R.string.bulkOTPTransactionCancelledTitle,
            form.binding.cardExpDateEditText to R.string.fragment_top_up_expiry_help_title, form.binding.cardCvvEditText to R.string.cvv_dialog_title)) {
            // Icons are matched by content description, and single() asserts exactly one icon per
            // guide.
            val icons = ArrayList<View>().also { form.requireView().findViewsWithText(it, form.getString(guide), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
            val icon = icons.single()
            assertTrue(icon.isShown)
            // Beside its field: in the field's row.
            val at = IntArray(2).also(icon::getLocationInWindow)[1]
            val fieldAt = IntArray(2).also(field::getLocationInWindow)[1]
            assertTrue(at < fieldAt + field.height && fieldAt < at + icon.height)
            icon.performClick()
            waitShown { link.supportFragmentManager.fragments.any { it is CardInfoGuideDialogFragment && it.isResumed } }
            val sheet = link.supportFragmentManager.fragments.filterIsInstance<CardInfoGuideDialogFragment>().single()
            assertEquals(form.getString(guide), sheet.binding.titleText.text.toString())
            assertTrue(sheet.dialog!!.isShowing)
            sheet.binding.button.performClick()
            // Waits for the sheet to close, so the next pass's single() finds only its own sheet.
            waitShown { link.supportFragmentManager.fragments.none { it is CardInfoGuideDialogFragment } }
        }
    }
}
