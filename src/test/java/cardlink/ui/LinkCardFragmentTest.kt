package cardlink.ui

import android.util.Base64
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

/** PREPAID-9: from the home's no-card panel a signed-in user agrees to the terms and links a physical card. */
@RunWith(RobolectricTestRunner::class)
class LinkCardFragmentTest {
    private val key = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().public
    private val backend = Backend().reply("npc/cards", "[]")
        .reply("key/rsa", "", headers = mapOf("public_key" to Base64.encodeToString(key.encoded, Base64.NO_WRAP)))
        .reply("npc/link-card", """{"balance":1250,"walletStatus":"ACTIVE","transitStatus":"TRANSIT_ALLOWED"}""")
        .start()

    @After
    fun tearDown() {
        stopSession()
        backend.stop()
    }

    /** The card number keeps its prefix while typed (CARDS-7), Next waits for the terms, the form's submit for a valid card. */
    @Test
    fun afterTheTermsTheTypedCardIsLinked() {
        val home = startSignedIn()
        waitShown { backend.requestsTo("npc/cards").isNotEmpty() && prepaidRow(home) != null }
        prepaidRow(home)!!.binding.primaryButton.performClick()
        val link = testhost.MainHost.open(Robolectric.buildActivity(PrepaidLinkCardActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent)).get()
        val terms = link.supportFragmentManager.findFragmentById(R.id.mainContainer) as PrepaidManageFragment

        assertFalse(terms.binding.btnNext.isEnabled)
        terms.binding.cbTerms.performClick()
        assertTrue(terms.binding.btnNext.isEnabled)
        terms.binding.btnNext.performClick()
        waitShown { link.supportFragmentManager.findFragmentById(R.id.mainContainer) is LinkCardFragment }
        val form = (link.supportFragmentManager.findFragmentById(R.id.mainContainer) as LinkCardFragment).binding
        // Typed after the prefilled prefix, one digit at a time.
        for (digit in "222233334444") form.cardNumberEditText.text!!.append(digit.toString())
        form.cardExpDateEditText.setText("1229")
        form.cardCvvEditText.setText("123")

        assertEquals("1111 2222 3333 4444", form.cardNumberEditText.text.toString())
        assertTrue(form.button.isEnabled)
        form.button.performClick()
        waitShown { link.supportFragmentManager.findFragmentById(R.id.mainContainer) is PrepaidLinkConfirmFragment }
        assertEquals(listOf("POST /uvmcapi/rest/npc/link-card"), backend.requestsTo("npc/link-card"))
        assertTrue(link.supportFragmentManager.findFragmentById(R.id.mainContainer) is PrepaidLinkConfirmFragment)
    }
}
