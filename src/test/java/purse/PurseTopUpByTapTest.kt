package purse

import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.client.HttpClients
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.compat.PurseDetailFragment
import app.home.PurseHomeFragment
import app.home3.HomeFragment
import app.nets.payment.NfpPaymentFragment
import app.nfc.ui.CompleteProcessFragment
import app.nfc.ui.FlashPayModeSheet
import app.nfc.ui.NfcStep3ResumeFragment
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.entities.home.NFPCard
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.caldefen.android.vguard.VGuardFactory
import com.quamera.nofsdk.request.NofService
import com.quamera.nofsdk.request.VGuardService
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppPreferences
import com.zalnovex.nets.hcesdk.callback.StatusCallback
import com.zalnovex.netspay.api.NetspayService
import com.renretia.unified.nets.utils.NfpAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testhost.LocalBackend
import testhost.MainHost
import testhost.MapServer
import testhost.waitFor

/**
 * The purse top-up by tap, from the purse tab's Top up: the tapped card is read, its
 * pending amount asked of the gateway, the payment screen opens for it; once paid, the next tap
 * writes the amount onto the card, and the feedback survey is due for the top-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PurseCard::class])
class PurseTopUpByTapTest {
    /** The gateway's pending amount for the card: nothing until the top-up is paid. */
    private var outstanding = 0
    private val gateway = LocalBackend("/", answer = { seen ->
        when {
            seen.path.endsWith("nfpm/getToken") -> 200 to """{"respCode":0,"token":"T1","clientTimeout":60}"""
            seen.path.endsWith("nfpm/pendingAmount") -> 200 to """{"respCode":0,"outstandingAmt":$outstanding,"unconfirmedAmt":0}"""
            seen.path.endsWith("nfpm/creditCommand") -> 200 to """{"respCode":0,"creditCmd":"90360000","ref":"R1"}"""
            seen.path.endsWith("nfpm/creditReceipt") -> 200 to """{"respCode":0}"""
            seen.path.endsWith("paymentmethod/nc/init") -> 200 to ncInit
            seen.path.endsWith("npc/topupwithNCForNFPM") -> ncTopUp
            seen.path.endsWith("paymentmethod/list") && sofList.isNotEmpty() -> 200 to sofList
            else -> 404 to "{}"
        }
    }).start()
    /** The NETS Click card's issuer (the payment library's server) and its init reply. */
    private val map = MapServer()
    private var ncInit = "{}"
    private var ncTopUp = 200 to """{"t5253":"","responseCode":"00"}"""
    /** The payment methods list (none answered while empty). */
    private var sofList = ""

    @After
    fun tearDown() {
        gateway.stop()
        map.stop()
        VGuardFactory.getInstance()?.destroy()
        VGuardService.instance?.broadcastRvcr?.let { LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(it) }
        VGuardService.instance = null
        NofService.setVkeyInitialized(false)
        NofService.initialized.set(false)
    }

    private fun fragments(activity: MainActivity) = activity.supportFragmentManager.fragments

    /** Top up (or [action]) on the purse tab, then the card (CAN [can]) tapped while the tap sheet is up. */
    private fun tapToTopUp(can: ByteArray = byteArrayOf(0x11, 0x17, 2, 3, 4, 5, 6, 7), action: NfpAction = NfpAction.TOP_UP): MainActivity {
        PurseCard.reset()
        PurseCard.can = can
        val activity = MainHost.start()
        val purseTab = (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment).nfpFragment
        waitFor { purseTab.isResumed }
        PurseHomeFragment.dispatchAction(purseTab, action, 6)
        PurseCard.runUntil { fragments(activity).any { it is FlashPayModeSheet && it.isAdded } }
        PurseCard.tapOn(activity)
        return activity
    }

    @Test
    fun tappedCardOpensTheTopUpPaymentForIt() {
        val activity = tapToTopUp()
        PurseCard.runUntil { activity.getCurrentFragment() is NfpPaymentFragment }

        val payment = activity.getCurrentFragment() as NfpPaymentFragment
        assertEquals("1117 0203 0405 0607", PurseRecord.formatCan(payment.requireArguments().getParcelable<PurseRecord>("args.ARG_NFP_DATA")!!.can))
        // $12.34 on the card leaves room for $487.66 under the purse's $500: the label says the whole dollars the amount check
        // allows, and no lower bound (the purse has no suggested amounts).
        PurseCard.runUntil { payment.requireView().texts().any { it.startsWith("Amount (") } }
        assertEquals("Amount (up to \$487)", payment.requireView().texts().single { it.startsWith("Amount (") })
    }

    /**
     * The tap screen that the home purse card's Top up opens, kept open with no card past its ~4 s animation:
     * no crash; the banner is anchored above the done button, which says what its tap does (the scan sheet again).
     */
    @Test
    fun tapScreenKeptOpenPastItsAnimationAnchorsTheBannerAboveScanAgain() {
        PurseCard.reset()
        val activity = MainHost.start()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment
        val list = home.binding.recyclerView
        val topUp = { home.adapter?.cards?.indexOfFirst { it is NFPCard }?.let { list.findViewHolderForAdapterPosition(it) }?.itemView?.findViewById<View>(R.id.top_up) }
        waitFor { vcc.layOut(list); home.nfpFragment.isResumed && topUp() != null }
        topUp()!!.performClick()
        PurseCard.runUntil { fragments(activity).any { it is FlashPayModeSheet && it.isAdded } }
        val screen = (activity.getCurrentFragment() as CompleteProcessFragment).binding
        val end = SystemClock.uptimeMillis() + 8000
        while (SystemClock.uptimeMillis() < end) shadowOf(Looper.getMainLooper()).runOneTask()

        assertEquals(R.id.done_button, (screen.resultBanner.layoutParams as ConstraintLayout.LayoutParams).bottomToTop)
        assertTrue(screen.btnDone.isShown)
        assertEquals(activity.getString(R.string.ctl_scan_again), screen.btnDone.text.toString())
    }

    /** A purse of another issuer is turned away as a card the app does not take (NFC is on). */
    @Test
    fun cardOfAnotherIssuerIsNotSupported() {
        val activity = tapToTopUp(byteArrayOf(0x10, 0x05, 2, 3, 4, 5, 6, 7))
        PurseCard.runUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.msg_nfc_detected_invalid_card) }

        assertEquals(activity.getString(R.string.msg_nfc_detected_invalid_card), ShadowToast.getTextOfLatestToast())
        val nfcOff = activity.getString(R.string.error_nfc_disabled)
        assertTrue(ShadowDialog.getShownDialogs().none { it is android.app.AlertDialog && shadowOf(it).title?.toString() == nfcOff })
        assertTrue(activity.getCurrentFragment() is CompleteProcessFragment)
    }

    /** A card with a top-up owed, tapped for its history: "later" on the pending top-up sheet goes on to the card's details. */
    @Test
    fun laterOnThePendingTopUpSheetGoesOnWithTheInterruptedAction() {
        outstanding = 2000
        val activity = tapToTopUp(action = NfpAction.NFP_HISTORY)
        val sheet = { fragments(activity).filterIsInstance<NfcStep3ResumeFragment>().firstOrNull { it.isResumed } }
        PurseCard.runUntil { sheet() != null }
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10))
        sheet()!!.binding.btnNow.performClick()
        PurseCard.runUntil { activity.getCurrentFragment() is PurseDetailFragment }

        assertTrue(activity.getCurrentFragment() is PurseDetailFragment)
    }

    /** The top-up paid on the gateway's page is written onto the card at the next tap; the card's new balance is shown. */
    @Test
    fun paidTopUpIsWrittenToTheCardAtTheNextTap() {
        val (activity, payment) = payAmount("20")
        payment.handleAction(app.payment3.MakePayment(CCSOFResponse(0L)))
        activity.supportFragmentManager.executePendingTransactions()
        val page = activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) as payment2.PaymentFragment
        PurseCard.runUntil { page.viewReady }
        outstanding = 2000
        // The card credits what the gateway's command says: $20.
        PurseCard.onCommand = { if (codec.ResultUtils.toHex(it) == "90360000") { PurseCard.balance += 2000; byteArrayOf(0x0A, 0x0B) + PurseCard.ok } else PurseCard.notFound }

        val web = page.binding.webView
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://gateway.example/nfpm-micro/mobilePymtOK.action")
        activity.supportFragmentManager.executePendingTransactions()
        val update = activity.getCurrentFragment() as CompleteProcessFragment
        assertEquals("update_balance", update.actionType)
        assertTrue(fragments(activity).none { it is NfpPaymentFragment })

        val sent = sentTopUps()
        PurseCard.tapOn(activity)
        PurseCard.runUntil { gateway.requests.any { it.path.endsWith("creditReceipt") } && update.binding.composeView.texts().isNotEmpty() }

        assertEquals(3234, PurseCard.balance)
        assertEquals(listOf("Top-up successful. New card balance: $32.34"), update.binding.composeView.texts())
        // The feedback SDK's top-up survey is due for it (EvaluationTask): the saved top-up is marked sent.
        PurseCard.runUntil { sentTopUps() == sent + 1 }
        assertEquals(sent + 1, sentTopUps())
    }

    /** Paid from the saved NETS Click card (the payment library debits it, the gateway tops up), the amount is written at the next tap. */
    @Test
    fun netsClickTopUpIsWrittenToTheCardAtTheNextTap() {
        netsClickCardOnThisPhone()
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_NC_TOKEN", "nc").commit()

        val (activity, payment) = payAmount("15")
        outstanding = 1500
        payment.handleAction(app.payment3.MakePayment(CCSOFResponse(-3L, ncId = 7L)))
        PurseCard.runUntil { (activity.getCurrentFragment() as? CompleteProcessFragment)?.actionType == "update_balance" }
        // The card credits what the gateway's command says: $15.
        PurseCard.onCommand = { if (codec.ResultUtils.toHex(it) == "90360000") { PurseCard.balance += 1500; byteArrayOf(0x0A, 0x0B) + PurseCard.ok } else PurseCard.notFound }
        PurseCard.tapOn(activity)
        PurseCard.runUntil { PurseCard.balance == 2734 }

        assertTrue(gateway.requests.any { it.path.endsWith("npc/topupwithNCForNFPM") })
        assertEquals(2734, PurseCard.balance)
    }

    /**
     * Back on the payment screen after a failed payment, Pay now is there to tap again (no spinner): after an
     * error reply to the NETS Click card's top-up (HTTP 500), then, NETS Click gone, after the gateway's page declines.
     */
    @Test
    fun afterAFailedNetsClickTopUpOrADeclinedPagePayNowShowsAgain() {
        netsClickCardOnThisPhone()
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_NC_TOKEN", "nc").commit()
        sofList = """{"ccSof":[],"ncDetails":[{"ncId":7,"merchantTokenExpiry":"1230","merchantTokenLast4Fpan":"4321","merchantTokenBankFiid":"A1","muuid":""}]}"""
        ncTopUp = 500 to "{}"
        val (activity, payment) = payAmount("20")
        val payNow = activity.getString(R.string.payment_pay)
        payment.requireView().tap("4321")
        PurseCard.runUntil { payment.requireView().nodes().any { it.config.getOrElse(SemanticsProperties.Selected) { false } } }
        payment.requireView().tap(payNow)
        PurseCard.runUntil { gateway.requests.any { it.path.endsWith("npc/topupwithNCForNFPM") } && payNow in payment.requireView().texts() }
        assertTrue(gateway.requests.any { it.path.endsWith("npc/topupwithNCForNFPM") })
        assertTrue(payNow in payment.requireView().texts())

        // Without NETS Click (its token gone), Pay now opens the gateway's page.
        AppPreferences.getInstance(activity).sharedPreferences.edit().remove(AppPreferences.PREFS_NAME + ".PREF_NC_TOKEN").commit()
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10))
        payment.requireView().tap(payNow)
        PurseCard.runUntil { (activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) as? payment2.PaymentFragment)?.viewReady == true }
        val web = (activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) as payment2.PaymentFragment).binding.webView
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://gateway.example/nfpm-micro/mobilePymtFailure01.action?errorCode=05&errorMsg=Declined")
        PurseCard.runUntil { payNow in payment.requireView().texts() }
        assertTrue(payNow in payment.requireView().texts())
    }

    /**
     * The payment library fails the NETS Click card's debit (it holds no card: N002-9996); its error dialog
     * closed (its only control), Pay now is there to tap again (no spinner).
     */
    @Test
    fun afterAFailedNetsClickDebitPayNowShowsAgain() {
        netsClickCardOnThisPhone(holdingCard = false)
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_NC_TOKEN", "nc").commit()
        sofList = """{"ccSof":[],"ncDetails":[{"ncId":7,"merchantTokenExpiry":"1230","merchantTokenLast4Fpan":"4321","merchantTokenBankFiid":"A1","muuid":""}]}"""
        val (activity, payment) = payAmount("20")
        val payNow = activity.getString(R.string.payment_pay)
        payment.requireView().tap("4321")
        PurseCard.runUntil { payment.requireView().nodes().any { it.config.getOrElse(SemanticsProperties.Selected) { false } } }
        payment.requireView().tap(payNow)
        val dialog = { fragments(activity).filterIsInstance<app.dialog.ImageDialogFragment>().firstOrNull { it.dialog?.isShowing == true && it.requireArguments().getString(".args.ARG_DESCRIPTION") != "" } }
        PurseCard.runUntil { dialog() != null }
        // The debit gave no cryptogram: no top-up was asked of the gateway.
        assertTrue(gateway.requests.none { it.path.endsWith("npc/topupwithNCForNFPM") })
        dialog()!!.dialog!!.findViewById<View>(R.id.close_button).performClick()
        PurseCard.runUntil { payNow in payment.requireView().texts() }
        assertTrue(payNow in payment.requireView().texts())
    }

    /** The NETS Click card registered on this phone earlier (the payment library holds it, unless not [holdingCard], and its keys), on a clean phone. */
    private fun netsClickCardOnThisPhone(holdingCard: Boolean = true) {
        MapServer.reset()
        val url = HttpClients.backendUrl
        var started = ""
        map.startSdk(object : StatusCallback<String, String> {
            override fun success(response: String) { started = response }
            override fun failure(error: String) { started = error }
        })
        waitFor { started.isNotEmpty() }
        if (holdingCard) map.storeCard()
        NetspayService.SINGLETON = null
        HttpClients.backendUrl = url
        val key = map.mapKey!!
        ncInit = """{"urlMap":"${map.base}","urlApiGw":"${map.base}","appId":"APP1","appSecret":"${map.appSecret}","mapPubKeyId":"1",
            |"mapPubKeyExp":"${key.publicExponent.toString(16)}","mapPubKeyModulus":"${key.modulus.toString(16)}","mid":"12345678901"}""".trimMargin()
        ShadowBuild.setFingerprint("google/oriole/oriole:14/UQ1A.240205.004/11269751:user/release-keys")
        ShadowBuild.setHardware("oriole")
        ShadowBuild.setProduct("oriole")
        ShadowBuild.setModel("Pixel 6")
        ShadowBuild.setTags("release-keys")
    }

    /** Tap to top up: on the payment screen, once its subscription is in, the amount is typed. */
    private fun payAmount(amount: String): Pair<MainActivity, NfpPaymentFragment> {
        val activity = tapToTopUp()
        PurseCard.runUntil { activity.getCurrentFragment() is NfpPaymentFragment }
        val payment = activity.getCurrentFragment() as NfpPaymentFragment
        PurseCard.runUntil { payment.nfpViewModel.getSubscription().value is com.renretia.unified.nets.utils.Success }
        // A device up for a while: the first tap is not a double tap.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10))
        payment.handleAction(app.payment3.ChangeTopUpAmt(amount))
        return activity to payment
    }

    private fun sentTopUps(): Int = com.renretia.unified.nets.rooms.NETSRoomDatabase.INSTANCE!!.openHelper.readableDatabase
        .query("SELECT * FROM nfptopuphistory WHERE isSent = 1").use { it.count }

    /** The semantics nodes of a Compose view, [merged] as a user sees them or not. */
    private fun View.nodes(merged: Boolean = false): List<SemanticsNode> {
        val root = (this as android.view.ViewGroup).getChildAt(0) as? ViewRootForTest ?: return emptyList()
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        return (if (merged) root.semanticsOwner.rootSemanticsNode else root.semanticsOwner.unmergedRootSemanticsNode).all()
    }

    /** The texts a Compose view shows. */
    private fun View.texts(): List<String> =
        nodes().flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }

    /** Taps the control of a Compose view that shows [text] once it is enabled (its click action: it may lie below the test window's fold). */
    private fun View.tap(text: String) {
        val control = { nodes(merged = true).firstOrNull { n -> SemanticsActions.OnClick in n.config && SemanticsProperties.Disabled !in n.config &&
            n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { text in it.text } } }
        PurseCard.runUntil { control() != null }
        control()!!.config[SemanticsActions.OnClick].action!!()
    }
}
