package app.bramenia

import android.view.View.MeasureSpec
import app.base.fragment.ItemViewHolder
import com.renretia.unified.nets.modules.vcc.topup.BrameNiaActivity
import nets.topup.TopUpSetupFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.start
import prepaidhost.waitFor

/** The wallet top-up's saved card goes on to the amount step over the card list. */
@RunWith(RobolectricTestRunner::class)
class BrameNiaActivityTest {
    private val backend = Backend()
        .reply("paymentmethod/list", """{"ccSof":[{"cardId":5,"cardNo":"4111111111111111","cardType":"0"}],"ncDetails":[]}""")
        .start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aPickedSavedCardOpensTheTopUpAmount() {
        val activity = proceedWithRow(0)
        waitFor { activity.supportFragmentManager.findFragmentById(2131296700) is CardTopUpFragment }

        val next = activity.supportFragmentManager.findFragmentById(2131296700)!!
        assertEquals(5L, next.requireArguments().getParcelable<com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse>("args.ARG_SELECTED_CREDIT_CARD")!!.cardId)
    }

    /** The add-card row opens the card form over the list; a term under the form opens its page. */
    @Test
    fun theAddedCardFormOpensItsTerms() {
        val activity = proceedWithRow(1)
        waitFor { activity.supportFragmentManager.findFragmentById(2131296700) is app.cardpayment.CreditCardFragment }
        val terms = (activity.supportFragmentManager.findFragmentById(2131296700) as app.cardpayment.CreditCardFragment).binding.termsList
        terms.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        terms.layout(0, 0, 1080, 1920)

        terms.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        activity.supportFragmentManager.executePendingTransactions()

        assertEquals(app.webview.MicrositeFragment::class.java, activity.supportFragmentManager.findFragmentById(com.renretia.unified.R.id.fragment_container)?.javaClass)
    }

    /** With NETS Click on another device, the add-card row asks to replace it, then opens the card form that replaces it (nothing removed). */
    @Test
    fun addingACardAsksToReplaceNetsClickOnTheOtherDevice() {
        val activity = okToReplaceNetsClickOnTheOtherDevice("")
        waitFor { activity.supportFragmentManager.findFragmentById(2131296700) is app.cardpayment.CreditCardFragment }

        val form = activity.supportFragmentManager.findFragmentById(2131296700)!!.requireArguments()
        assertEquals(9L, form.getParcelable<com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse>("args.ARG_REMOVE_NC")?.ncId)
        assertEquals(emptyList<String>(), backend.requestsTo("remove"))
    }

    /** The register NETS Click row (-2) asks the same, then opens the NETS Click registration (nothing removed). */
    @Test
    fun registeringNetsClickAsksToReplaceItOnTheOtherDevice() {
        val activity = okToReplaceNetsClickOnTheOtherDevice(""",{"cardId":-2}""")
        activity.supportFragmentManager.executePendingTransactions()

        assertEquals(app.registration.RegistrationFragment::class.java, activity.supportFragmentManager.findFragmentById(2131296700)?.javaClass)
        assertEquals(emptyList<String>(), backend.requestsTo("remove"))
    }

    /** NETS Click on another device; row 1 (after the saved card and [row]) asks to replace it, and OK is tapped. */
    private fun okToReplaceNetsClickOnTheOtherDevice(row: String): BrameNiaActivity {
        backend.reply("paymentmethod/list", """{"ccSof":[{"cardId":5,"cardNo":"4111111111111111","cardType":"0"}$row],"ncDetails":[{"ncId":9,"muuid":"OTHER"}]}""")
        val activity = proceedWithRow(1)
        waitFor { activity.supportFragmentManager.fragments.any { it is app.dialog.AttentionDialogFragment } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<app.dialog.AttentionDialogFragment>().single()
        assertEquals("Replace NETS Click on your other device?", dialog.binding.title.text.toString())
        dialog.binding.button.performClick()
        return activity
    }
}

/** Opens the wallet top-up and goes on with the payment method in row [position] of its list. */
internal fun proceedWithRow(position: Int): BrameNiaActivity {
    val activity = start(BrameNiaActivity::class.java)
    val setUp = activity.supportFragmentManager.fragments.filterIsInstance<TopUpSetupFragment>().single()
    waitFor { setUp.adapter != null }
    val list = setUp.binding.listSavedCards
    list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    (list.findViewHolderForAdapterPosition(position) as ItemViewHolder).itemView.performClick()
    setUp.binding.btnProceed.performClick()
    return activity
}
