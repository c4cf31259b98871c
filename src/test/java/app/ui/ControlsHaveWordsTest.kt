package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.account.AccountMenuFragment
import app.account.AnonymousAccountMenuFragment
import app.account2.AccountDeleteConfirmationFragment
import app.compat.PurseDetailFragment
import app.compat.bottomPanel
import app.home.nfp.NfpMoreDialogFragment
import app.home3.HomeFragment
import app.nfc.ui.FlashPayModeSheet
import app.npc.PrepaidMoreDialogFragment
import app.prepaid.lockcard.PrepaidLockCardFragment
import app.refund2.AutopassRefundRequestFragment
import com.google.gson.Gson
import com.renretia.unified.R
import com.renretia.unified.nets.entities.home.NFPCard
import com.renretia.unified.nets.modules.main.view.MainActivity
import helpcentre.HelpCentre2Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import prepaidhost.Backend
import prepaidhost.cardRows
import prepaidhost.npcCard
import prepaidhost.prepaidRow
import prepaidhost.startMain
import prepaidhost.startSignedIn
import prepaidhost.stopSession
import prepaidhost.waitShown
import purse.PurseCard
import ui.refundconfirmation.RefundConfirmationFragment
import vcc.history.VccAllHistoryFragment

/**
 * Issue 34: on the screens that the jobs open by tapping, every visible control that a user can tap
 * shows its word (its text or hint, a text under it, or a description) and has a size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PurseCard::class])
class ControlsHaveWordsTest {
    private val backend = Backend().reply("notification/last", "{}")
        .reply("npc/cards", Gson().toJson(listOf(npcCard("PAR1"))))
        .reply("npc/lock/PAR1", "{}")
        .reply("deleteaccount/query", "[]")
        .reply("nfpm/getToken", """{"respCode":0,"token":"T1","clientTimeout":60}""")
        .reply("nfpm/pendingAmount", """{"respCode":0,"outstandingAmt":0,"unconfirmedAmt":0}""")
        .reply("autopass/refund", """{"respCode":0,"refundStatus":0,"refundAmt":1234}""")
        .reply("vcc/wallet", """{"balance":500,"defaultCard":"4111111111111111","cardType":"1","depositAmt":0,"sofId":1,"thresholdAmount":0,"topupAmt":0,"expDate":"1230","walletStatus":"ACTIVE"}""")
        .reply("vcc/transaction/list", """[{"amount":-250,"datetime":${System.currentTimeMillis()},"description":"Parking","id":"T1","status":"S","type":"EPS","batchNum":"B1","seqNum":"S1","tag":false}]""")
        .start()

    /** Each control without a word or a size: screen, view, size. */
    private val wordless = mutableListOf<String>()

    @After
    fun tearDown() {
        stopSession()
        backend.stop()
    }

    /**
     * The controls of [screen] (a dialog's whole window), laid out on the device's screen, and the [labels] it shows
     * (error lines): each with a word and a size; a control a tap on its middle can't reach (another lies over it).
     */
    private fun check(name: String, screen: Fragment, vararg labels: View) {
        val root = (screen as? DialogFragment)?.dialog?.window?.decorView ?: screen.requireView()
        val size = root.resources.displayMetrics
        root.rootView.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY))
        root.rootView.layout(0, 0, size.widthPixels, size.heightPixels)
        fun word(v: View): Boolean = !v.contentDescription.isNullOrBlank() ||
            (v is TextView && (!v.text.isNullOrBlank() || !v.hint.isNullOrBlank())) ||
            (v is ViewGroup && (0 until v.childCount).map(v::getChildAt).any { it.isShown && word(it) })
        // The clickable view a tap at (x, y) of the window reaches: the topmost shown one (drawn later or higher).
        fun hit(v: View, x: Int, y: Int): View? {
            val at = IntArray(2).also(v::getLocationInWindow)
            if (!v.isShown || x < at[0] || y < at[1] || x >= at[0] + v.width || y >= at[1] + v.height) return null
            val children = if (v is ViewGroup) (0 until v.childCount).map(v::getChildAt).sortedBy { it.z } else emptyList()
            return children.reversed().firstNotNullOfOrNull { hit(it, x, y) } ?: v.takeIf { it.isClickable }
        }
        fun walk(v: View) {
            // Views kept from accessibility (a sheet's dimmed outside, a pager's page dots) are no controls.
            if (!v.isShown || v.importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_NO ||
                v.importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS) return
            val id = if (v.id == View.NO_ID) "" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("")
            if ((v.isClickable || v in labels) && (!word(v) || v.width == 0 || v.height == 0)) {
                wordless += "$name: ${v.javaClass.simpleName} $id ${v.width}x${v.height}"
            }
            val seen = android.graphics.Rect()
            if (v.isClickable && v.getGlobalVisibleRect(seen) &&
                generateSequence(hit(root.rootView, seen.centerX(), seen.centerY())) { it.parent as? View }.none { it === v }) {
                wordless += "$name: ${v.javaClass.simpleName} $id covered"
            }
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(root)
    }

    private fun MainActivity.shown(container: Int) = supportFragmentManager.findFragmentById(container)

    private inline fun <reified F : Fragment> MainActivity.open(): F {
        waitShown { supportFragmentManager.fragments.any { it is F } || shown(R.id.mainContainer) is F }
        return (shown(R.id.mainContainer) as? F) ?: supportFragmentManager.fragments.filterIsInstance<F>().first()
    }

    private fun MainActivity.home() = shown(R.id.fragmentContainer) as HomeFragment

    /** The account icon of the home, once the home knows the session. */
    private fun MainActivity.openAccountMenu() {
        waitShown { home().accountViewModel.tokenLive.value != null }
        home().binding.statusIcon.performClick()
    }

    @Test
    fun signedInHomeAndAccountScreens() {
        val activity = startSignedIn()
        waitShown { cardRows(activity).isNotEmpty() }
        check("home", activity.home())
        activity.openAccountMenu()
        val menu = activity.open<AccountMenuFragment>()
        check("account menu", menu)

        menu.binding.buttonSignOut.performClick()
        waitShown { menu.dialog?.dialog?.isShowing == true }
        check("sign-out confirm", menu.dialog!!)
        menu.dialog!!.binding.buttonCancel.performClick()

        menu.binding.buttonSupport.performClick()
        check("support", activity.open<HelpCentre2Fragment>())
        activity.supportFragmentManager.popBackStackImmediate()

        menu.binding.buttonTerms.performClick()
        check("about", activity.open<app.terms.TermsFragment>())
        activity.supportFragmentManager.popBackStackImmediate()

        menu.binding.buttonCards.performClick()
        check("payment methods", activity.open<app.payment4.PaymentMethodsFragment>())
        activity.supportFragmentManager.popBackStackImmediate()

        menu.binding.buttonFeedback.performClick()
        check("feedback prompt", activity.open<app.account.ConfirmDialogFragment>())
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissNow() }

        menu.binding.buttonDeleteAccount.performClick()
        check("delete account", activity.open<AccountDeleteConfirmationFragment>())

        assertEquals(emptyList<String>(), wordless)
    }

    @Test
    fun signedOutAccountMenu() {
        val activity = startMain()
        activity.openAccountMenu()
        check("guest account menu", activity.open<AnonymousAccountMenuFragment>())

        assertEquals(emptyList<String>(), wordless)
    }

    /** The home's purse card, its More sheet; the auto-pass refund that its activation opens after taps of the card. */
    @Test
    fun purseCardMoreSheetAndRefundForm() {
        PurseCard.reset()
        val activity = startSignedIn()
        val home = activity.home()
        waitShown { home.adapter?.cards?.any { it is NFPCard } == true }
        val list = home.binding.recyclerView
        val position = { home.adapter!!.cards.indexOfFirst { it is NFPCard } }
        waitShown { list.scrollToPosition(position()); vcc.layOut(list); list.findViewHolderForAdapterPosition(position()) != null }
        val purse = list.findViewHolderForAdapterPosition(position())!!.itemView
        purse.findViewById<View>(R.id.more).performClick()
        val more = activity.open<NfpMoreDialogFragment>()
        check("purse More sheet", more)

        val sheetUp = { activity.supportFragmentManager.fragments.any { it is FlashPayModeSheet && it.isAdded } }
        more.binding.label1.performClick()
        PurseCard.runUntil(sheetUp)
        PurseCard.tapOn(activity)
        PurseCard.runUntil { activity.getCurrentFragment() is PurseDetailFragment }
        (activity.getCurrentFragment() as PurseDetailFragment).binding.bottomPanel.nfpHistoryItem.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        PurseCard.runUntil(sheetUp)
        PurseCard.tapOn(activity)
        PurseCard.runUntil { activity.getCurrentFragment() is AutopassRefundRequestFragment }
        val form = activity.getCurrentFragment() as AutopassRefundRequestFragment
        check("refund form", form)

        form.binding.nameInput.setText("Tan Ah Kow")
        form.binding.emailInput.setText("tan@mail.com")
        form.binding.root.findViewById<View>(R.id.rb_wire_transfer).performClick()
        form.binding.submitButton.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        check("refund confirmation", activity.shown(R.id.fragmentFrame) as RefundConfirmationFragment)

        assertEquals(emptyList<String>(), wordless)
    }

    /** A prepaid card row's options, its lock screen and the locked card's dialog. */
    @Test
    fun prepaidCardOptionsLockScreenAndLockedDialog() {
        val activity = startSignedIn()
        waitShown { cardRows(activity).isNotEmpty() }
        cardRows(activity)[0].orderChangesBtn.performClick()
        val options = activity.open<PrepaidMoreDialogFragment>()
        check("prepaid card options", options)

        options.binding!!.tvOption3.performClick()
        val lock = activity.open<PrepaidLockCardFragment>()
        check("lock card", lock)
        lock.binding.actionButton.performClick()
        waitShown { lock.progressDialog?.dialog?.isShowing == true }
        check("card locked dialog", lock.progressDialog!!)

        assertEquals(emptyList<String>(), wordless)
    }

    /** The home's vehicle wallet card, the wallet and its history. */
    @Test
    fun vehicleWalletAndItsHistory() {
        val (activity, wallet) = vcc.openWalletFromHome()
        check("vehicle wallet", wallet)
        wallet.binding.footer.frFpx.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val history = activity.shown(R.id.container) as VccAllHistoryFragment
        waitShown { (history.adapter?.itemCount ?: 0) > 0 }
        check("wallet history", history)

        assertEquals(emptyList<String>(), wordless)
    }

    private val savedCard = """{"ccSof":[{"cardId":7,"cardNo":"411111******1111","cardType":"1","isDefault":true,"expDate":"1230"}]}"""

    /** Issue 41: a prepaid card's dependant form; the form of a new payment card, whose name is refused. */
    @Test
    fun prepaidCardDependantAndNewPaymentCardForm() {
        backend.reply("paymentmethod/list", """{"ccSof":[]}""")
        val activity = startSignedIn()
        waitShown { cardRows(activity).isNotEmpty() }
        cardRows(activity)[0].orderChangesBtn.performClick()
        activity.open<PrepaidMoreDialogFragment>().binding!!.tvOption4.performClick()
        check("dependant", activity.open<app.prepaid.PrepaidCardFragment>())
        activity.supportFragmentManager.popBackStackImmediate()

        activity.openAccountMenu()
        activity.open<AccountMenuFragment>().binding.buttonCards.performClick()
        val methods = activity.open<app.payment4.PaymentMethodsFragment>()
        waitShown { methods.loader != null }
        (methods.requireBinding() as app.binding.PaymentMethodsBinding).btnAddCard.performClick()
        val form = activity.open<app.cardpayment.CreditCardFragment>()
        form.binding.nameEditText.setText("J4ne")
        form.binding.addCardButton.performClick()
        check("new card", form, form.binding.nameErrorText)

        assertEquals(emptyList<String>(), wordless)
    }

    /** Issue 41: a prepaid card's top-up: the amounts for a saved card; the auto top-up its promotion offers. */
    @Test
    fun prepaidTopUpAmountsAndAutoTopUp() {
        backend.reply("npc/cards", Gson().toJson(listOf(npcCard("PAR1", walletStatus = "ACTIVE"))))
            .reply("paymentmethod/list", savedCard).reply("paymentmethod/fees", "{}").reply("npc/card/atu/promotion/PAR1", "{}")
            .reply("paymentmethod/onboard", """{"depositAmt":0,"maxTpuAmt":50000,"maxTrsAmt":5000,"minTpuAmt":1000,"minTrsAmt":500,"feesDetails":[]}""")
        val activity = startSignedIn()
        waitShown { cardRows(activity).isNotEmpty() }
        cardRows(activity)[0].gradientButton.performClick()
        waitShown { cardRows(activity)[0].expandedContent.visibility == View.VISIBLE }
        cardRows(activity)[0].actionButtonOpen.performClick()
        val promotion = activity.open<promotion.PrepaidAtuPromotionDialog>()
        activity.open<prepaid.topup.PrepaidTopUpFragment>().binding.btnTopUp.performClick()
        val amount = activity.open<app.topup.TopUpAmountFragment>()
        waitShown { amount.binding.rgAmount.childCount == 3 }
        check("top-up amount", amount)
        activity.supportFragmentManager.popBackStackImmediate()

        promotion.getBinding()!!.actionButton.performClick()
        val setUp = activity.open<prepaid.atu.setup.PrepaidAtuSetUpFragment>()
        waitShown { setUp.cardAdapter != null }
        vcc.layOut(setUp.binding.rvCards)
        (setUp.binding.rvCards.findViewHolderForAdapterPosition(0) as app.base.fragment.ItemViewHolder).container.performClick()
        setUp.binding.btnNextSubmit.performClick()
        val config = activity.open<elmelin.config.view.PrepaidATUConfigFragment>()
        waitShown { config.binding.rgThreshold.childCount == 3 }
        check("auto top-up", config)

        assertEquals(emptyList<String>(), wordless)
    }

    /** Issue 41: without a card, the top-up of a card not linked and the form that links one, each with a mistyped number. */
    @Test
    fun unlinkedTopUpAndLinkCardForms() {
        backend.reply("npc/cards", "[]")
        val activity = startSignedIn()
        waitShown { prepaidRow(activity) != null }
        prepaidRow(activity)!!.binding.headerBinding.button.performClick()
        val topUp = activity.open<app.prepaid.ui.PrepaidTopUpFragment>()
        topUp.binding.cardNumberInput.append("2")
        check("unlinked top-up", topUp, topUp.binding.textView)
        for (field in listOf(topUp.binding.cardNumberLayout, topUp.binding.amountLayout)) {
            if (!field.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).isShown) wordless += "unlinked top-up: no help on ${field.hint}"
        }
        // The second field takes the card's CVV (its help is the CVV's guide).
        if (topUp.binding.amountInput.hint != topUp.getString(R.string.card_form_info_label_6)) wordless += "unlinked top-up: CVV field reads ${topUp.binding.amountInput.hint}"

        prepaidRow(activity)!!.binding.primaryButton.performClick()
        val link = testhost.MainHost.open(org.robolectric.Robolectric.buildActivity(
            com.renretia.unified.nets.modules.prepaid.prepaidmanage.PrepaidLinkCardActivity::class.java,
            org.robolectric.Shadows.shadowOf(activity).nextStartedActivityForResult.intent)).get()
        val terms = link.supportFragmentManager.findFragmentById(R.id.mainContainer) as prepaid3.PrepaidManageFragment
        terms.binding.cbTerms.performClick()
        terms.binding.btnNext.performClick()
        waitShown { link.supportFragmentManager.findFragmentById(R.id.mainContainer) is cardlink.ui.LinkCardFragment }
        val form = link.supportFragmentManager.findFragmentById(R.id.mainContainer) as cardlink.ui.LinkCardFragment
        form.binding.cardNumberEditText.text!!.append("2")
        check("link card", form, form.binding.cardNumberError)

        assertEquals(emptyList<String>(), wordless)
    }

    /** Issue 41: the vehicle wallet's auto top-up: after its card step, the threshold and code step. */
    @Test
    fun walletAutoTopUpCodeStep() {
        backend.reply("paymentmethod/list", savedCard).reply("paymentmethod/fees", "{}")
        val (activity, wallet) = vcc.openWalletFromHome()
        waitShown { wallet.binding.footer.frCard.isEnabled }
        wallet.binding.footer.frCard.performClick()
        val host = testhost.MainHost.open(org.robolectric.Robolectric.buildActivity(
            com.renretia.unified.nets.modules.vcc.elmelin.VCCElmeLinActivity::class.java,
            org.robolectric.Shadows.shadowOf(activity).nextStartedActivity)).get()
        val setUp = host.supportFragmentManager.findFragmentById(R.id.container) as elmelin.setup.view.ElmeLinSetupFragment
        waitShown { setUp.adapter != null }
        setUp.binding.btnNext.performClick()
        waitShown { host.supportFragmentManager.findFragmentById(R.id.container) is app.payment.fragments.PromoCodeFragment }
        val codes = host.supportFragmentManager.findFragmentById(R.id.container) as app.payment.fragments.PromoCodeFragment
        waitShown { codes.binding.rgThreshold.childCount == 3 }
        check("auto top-up codes", codes)

        assertEquals(emptyList<String>(), wordless)
    }

    /** Issue 41: the purse top-up paid with a saved card asks for its CVV in a sheet. */
    @Test
    fun purseTopUpCvvSheet() {
        backend.reply("nfp/validateCanExpiry", "{}").reply("paymentmethod/list", savedCard)
        PurseCard.reset()
        val activity = startSignedIn()
        com.renretia.unified.nets.utils.AppPreferences.getInstance(activity).sharedPreferences.edit()
            .putString(com.renretia.unified.nets.utils.AppPreferences.PREFS_NAME + ".PREF_NC_TOKEN", "nc").commit()
        val home = activity.home()
        waitShown { home.adapter?.cards?.any { it is NFPCard } == true }
        val position = home.adapter!!.cards.indexOfFirst { it is NFPCard }
        val list = home.binding.recyclerView
        waitShown { list.scrollToPosition(position); vcc.layOut(list); list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.top_up).performClick()
        PurseCard.runUntil { activity.supportFragmentManager.fragments.any { it is FlashPayModeSheet && it.isAdded } }
        PurseCard.tapOn(activity)
        PurseCard.runUntil { activity.getCurrentFragment() is app.nets.payment.NfpPaymentFragment }
        val payment = activity.getCurrentFragment() as app.nets.payment.NfpPaymentFragment
        PurseCard.runUntil { payment.nfpViewModel.getSubscription().value is com.renretia.unified.nets.utils.Success }
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10))
        payment.handleAction(app.payment3.ChangeTopUpAmt("20"))
        payment.handleAction(app.payment3.MakePayment(com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse(7L, "411111******1111", "1", expDate = "1230")))
        PurseCard.runUntil { payment.childFragmentManager.fragments.any { it is app.handlers.CcInputDialog } }
        check("CVV sheet", payment.childFragmentManager.fragments.filterIsInstance<app.handlers.CcInputDialog>().single())

        assertEquals(emptyList<String>(), wordless)
    }

    /** Issue 41: screens no code opens, opened here directly: the auto top-up edit; the bank refund form, sent by its Refund button, whose OK closes it. */
    @Test
    fun autoTopUpEditAndBankRefundForm() {
        backend.reply("paymentmethod/list", savedCard).reply("paymentmethod/fees", "{}")
            .reply("util/bank", """[{"id":"7171","name":"First Bank"}]""").reply("npc/refund", "{}")
        val edit = prepaidhost.hostInMain(app.payment.fragments.ElmeLinEditFragment())
        waitShown { edit.binding.rgThreshold.childCount == 3 }
        check("auto top-up edit", edit)

        val refund = prepaid.balance.refund.PrepaidRefundFragment().apply { arguments = androidx.core.os.bundleOf("prepaid.PREPAID_CARD_DATA" to npcCard()) }
        edit.parentFragmentManager.beginTransaction().replace(R.id.fragmentContainer, refund).addToBackStack(null).commit()
        waitShown { refund.isResumed && (refund.binding.scrollForm.spinnerView as android.widget.Spinner).count == 1 }
        check("bank refund form", refund)
        refund.binding.scrollForm.labelTwo.text = "Tan Ah Kow"
        refund.binding.scrollForm.labelThree.text = "123456789"
        refund.binding.scrollForm.labelOne.performClick()
        waitShown { refund.binding.mainScreen.root.isShown && !refund.binding.scrollForm.rootView.isShown }
        check("bank refund confirmation", refund)
        ArrayList<View>().apply { refund.requireView().findViewsWithText(this, refund.getString(R.string.ctl_refund), View.FIND_VIEWS_WITH_TEXT) }
            .single { it is android.widget.Button }.performClick()
        val told = { refund.parentFragmentManager.fragments.filterIsInstance<app.dialog.ImageDialogFragment>()
            .lastOrNull { it.getBinding()?.description?.text == refund.getString(R.string.refund_request_submitted) } }
        waitShown { told() != null }
        val sent = told()!!
        check("refund sent", sent)
        if (!sent.binding.button.isShown) wordless += "refund sent: no button"
        sent.binding.button.performClick()
        waitShown { !refund.isAdded }

        assertEquals(emptyList<String>(), wordless)
        assertEquals(false, refund.isAdded)
    }
}
