package topup2

import android.util.Base64
import app.cardpayment.CreditCardFragment
import app.threeds.ThreeDsFragment
import com.renretia.unified.R
import com.renretia.unified.nets.entities.nfp.CysaVioRequest
import com.renretia.unified.nets.entities.paymentmethods.CardSetupFragmentParameters
import com.renretia.unified.nets.utils.AppPreferences
import com.renretia.unified.nets.utils.EncryptingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.waitFor
import java.security.KeyPairGenerator

/** The card-entry presenter of the add-card screen fetches the RSA key for the card page's body. */
@RunWith(RobolectricTestRunner::class)
class CardTopupHandlerTest {
    private val publicKey = Base64.encodeToString(
        KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().public.encoded, Base64.NO_WRAP)
    private val backend = Backend().reply("key/rsa", "{}", headers = mapOf("public_key" to publicKey))
        .reply("paymentmethod/list", """{"ccSof":[],"ncDetails":[]}""").start()

    @After
    fun tearDown() {
        prepaidhost.stopSession()
        backend.stop()
    }

    /** A card typed in full (number, expiry, CVV, name) for a purse top-up, [save]d or not, and sent: the card page it opens. */
    private fun typeCardAndOpenItsPage(save: Boolean): android.os.Bundle {
        val request = CysaVioRequest("1117000011112222", 1000L, 2000L, "", "")
        val fragment = hostInMain(CreditCardFragment.newInstance(R.id.fragmentContainer,
            CardSetupFragmentParameters(false, reqData = request)))
        // The signed-in user's token (the key is fetched only in a session).
        AppPreferences.getInstance(fragment.requireContext()).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN", "t0ken").commit()
        with(fragment.binding) {
            cardNumberEditText.setText("4111 1111 1111 1111")
            expDateEditText.setText("1230")
            cvvEditText.setText("123")
            nameEditText.setText("Jane Tan")
            saveCardCheckBox.isChecked = save
        }
        assertEquals("1", fragment.paymentToken)
        assertTrue(fragment.validateInputs())
        fragment.binding.addCardButton.performClick()
        val manager = fragment.parentFragmentManager
        waitFor { manager.findFragmentById(R.id.fragmentContainer) is ThreeDsFragment }
        assertEquals(listOf("POST /uvmcapi/rest/key/rsa"), backend.requestsTo("key/rsa"))
        assertTrue(fragment.presenter!!.apiClient!!.encryptor is EncryptingInterceptor)
        return manager.findFragmentById(R.id.fragmentContainer)!!.requireArguments()
    }

    /** Saved: once the key is in, the card is added as a payment method. */
    @Test
    fun savedNewCardIsAddedAsAPaymentMethodOnceTheKeyIsIn() {
        val page = typeCardAndOpenItsPage(save = true)
        assertTrue(page.keySet().any { page.getString(it) == "paymentmethod/cc/add" })
    }

    /** Not saved: the card page opens for the purse top-up body. */
    @Test
    fun unsavedCardForAPurseTopUpOpensTheCardPageOnceTheKeyIsIn() {
        val page = typeCardAndOpenItsPage(save = false)
        assertTrue(page.keySet().any { page.getString(it) == "npc/topupwithccForNFP" })
        val body = page.keySet().mapNotNull { page.getString(it) }.first { it.contains("\"tpuAmt\"") }
        assertTrue(body, body.contains("\"4111111111111111\"") && body.contains("1117000011112222") && body.contains("\"tpuAmt\":2000"))
    }

    /** A card added from Payment methods (account menu, Cards, its add-card row, Add Card) is saved: its page adds it as a payment method. */
    @Test
    fun cardAddedFromPaymentMethodsIsSaved() {
        val activity = prepaidhost.tapInPaymentMethods(RuntimeEnvironment.getApplication().getString(R.string.add_credit_debit_cards))
        assertEquals("paymentmethod/cc/add", typeCardAndAdd(activity).getString("args.ARG_URL"))
    }

    /**
     * With NETS Click on another device, Add Card asks to replace it; the card typed, the NETS Click card is
     * removed (nc/remove) and then the key fetch opens the card's page.
     */
    @Test
    fun cardAddedWhileNetsClickIsOnAnotherDeviceReplacesIt() {
        backend.reply("paymentmethod/list", """{"ccSof":[{"cardId":5,"cardNo":"4111111111111111","cardType":"0"}],"ncDetails":[{"ncId":9,"muuid":"OTHER"}]}""")
            .reply("paymentmethod/nc/remove", "{}")
        val activity = prepaidhost.tapInPaymentMethods(RuntimeEnvironment.getApplication().getString(R.string.add_credit_debit_cards))
        prepaidhost.waitShown { activity.supportFragmentManager.fragments.any { it is app.dialog.AttentionDialogFragment } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<app.dialog.AttentionDialogFragment>().single()
        assertEquals("Replace NETS Click on your other device?", dialog.binding.title.text.toString())
        dialog.binding.button.performClick()

        assertEquals("paymentmethod/cc/add", typeCardAndAdd(activity).getString("args.ARG_URL"))
        assertEquals(listOf("POST /uvmcapi/rest/paymentmethod/nc/remove", "POST /uvmcapi/rest/key/rsa"),
            backend.requests.filter { "nc/remove" in it || "key/rsa" in it })
    }

    /** The card form, once open: a card typed and added; the arguments of the card page it opens. */
    private fun typeCardAndAdd(activity: androidx.fragment.app.FragmentActivity): android.os.Bundle {
        prepaidhost.waitShown { activity.supportFragmentManager.fragments.any { it is CreditCardFragment && it.isResumed } }
        val form = activity.supportFragmentManager.fragments.filterIsInstance<CreditCardFragment>().single()
        with(form.binding) {
            cardNumberEditText.setText("4111 1111 1111 1111")
            expDateEditText.setText("1230")
            cvvEditText.setText("123")
            nameEditText.setText("Jane Tan")
            addCardButton.performClick()
        }
        waitFor { activity.supportFragmentManager.fragments.any { it is ThreeDsFragment } }
        return activity.supportFragmentManager.fragments.filterIsInstance<ThreeDsFragment>().single().requireArguments()
    }

    /** The CVV help, shown once for a Visa, shows the Amex instruction once an Amex number is typed instead. */
    @Test
    fun cvvHelpFollowsTheCardTypedSinceItWasFirstShown() {
        val activity = prepaidhost.tapInPaymentMethods(RuntimeEnvironment.getApplication().getString(R.string.add_credit_debit_cards))
        prepaidhost.waitShown { activity.supportFragmentManager.fragments.any { it is CreditCardFragment && it.isResumed } }
        val form = activity.supportFragmentManager.fragments.filterIsInstance<CreditCardFragment>().single()
        // The CVV field's help icon tapped: the guide's text, then the guide closed.
        fun cvvGuide(): String {
            form.binding.cvvLayout.findViewById<android.view.View>(com.google.android.material.R.id.text_input_end_icon).performClick()
            prepaidhost.waitShown { activity.supportFragmentManager.fragments.any { it is app.cardpayment.CardInfoGuideDialogFragment && it.isResumed } }
            val sheet = activity.supportFragmentManager.fragments.filterIsInstance<app.cardpayment.CardInfoGuideDialogFragment>().single()
            val text = sheet.binding.guideText.text.toString()
            sheet.binding.button.performClick()
            prepaidhost.waitShown { activity.supportFragmentManager.fragments.none { it is app.cardpayment.CardInfoGuideDialogFragment } }
            return text
        }

        form.binding.cardNumberEditText.setText("4111 1111 1111 1111")
        assertEquals(activity.getString(R.string.card_cvv_instruction), cvvGuide())
        form.binding.cardNumberEditText.setText("378282246310005")
        assertEquals(activity.getString(R.string.card_cvv_instruction_amex), cvvGuide())
    }
}
