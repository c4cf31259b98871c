package app.bramenia

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.caldefen.android.vguard.VGuardFactory
import com.quamera.nofsdk.request.NofService
import com.quamera.nofsdk.request.VGuardService
import com.zalnovex.nets.hcesdk.callback.StatusCallback
import com.zalnovex.netspay.api.NetspayService
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowBuild
import prepaidhost.Backend
import prepaidhost.waitFor
import testhost.MapServer

/** The wallet top-up from the saved NETS Click card: the SDK starts, debits the card, the host credits the wallet. */
@RunWith(RobolectricTestRunner::class)
class CardOnFileTopUpTest {
    private val map = MapServer()
    private var backend: Backend? = null

    @After
    fun tearDown() {
        backend?.stop()
        map.stop()
        VGuardFactory.getInstance()?.destroy()
        VGuardService.instance?.broadcastRvcr?.let {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(it)
        }
        VGuardService.instance = null
        NofService.setVkeyInitialized(false)
        NofService.initialized.set(false)
    }

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun topUpFromTheSavedNetsClickCardShowsTheToppedUpAmount() {
        tapTopUp(cardOnPhone = true)
        waitFor { ShadowDialog.getLatestDialog()?.let { d -> texts(d.window!!.decorView).any { "$50" in it } } == true }

        // The card's debit (S126 tables 03...) goes to the host with the saved card's id.
        val sent = backend!!.bodies.filterKeys { it.endsWith("npc/topupwithNC") }.values.single()
        assertTrue(sent, sent.contains("\"ncId\":7,\"t0205\":\"03480"))
        val shown = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(shown.toString(), shown.any { "$50" in it })
    }

    /** A debit that fails (the card is no longer on this phone) shows the error; its confirm leaves the top-up as it is. */
    @Test
    fun confirmingAFailedDebitsErrorKeepsTheTopUp() {
        val topUp = tapTopUp(cardOnPhone = false)
        val activity = topUp.requireActivity() as app.ui.BaseDialogActivity
        waitFor { activity.progressFragment?.arguments?.getString(".args.ARG_DESCRIPTION")?.contains("N002-9996") == true }

        // The error dialog shows no button (the error dialogs get no button text): its listener is what a confirm calls.
        (activity.progressFragment as app.dialog.ImageDialogFragment).listener!!.onConfirm()
        activity.supportFragmentManager.executePendingTransactions()

        assertTrue(activity.supportFragmentManager.findFragmentById(2131296700) === topUp)
    }

    /** The wallet top-up with the saved NETS Click card, Top up tapped; [cardOnPhone]: the SDK on this phone still holds the card. */
    private fun tapTopUp(cardOnPhone: Boolean): CardTopUpFragment {
        MapServer.reset()
        // The card registered on this phone earlier: the SDK holds it and its keys.
        var started = ""
        map.startSdk(object : StatusCallback<String, String> {
            override fun success(response: String) { started = response }
            override fun failure(error: String) { started = error }
        })
        waitFor { started.isNotEmpty() }
        if (cardOnPhone) map.storeCard()
        // The app starts again: the SDK's service is built anew; its keys and the card stay on the phone.
        NetspayService.SINGLETON = null
        // A clean phone (not an emulator).
        ShadowBuild.setFingerprint("google/oriole/oriole:14/UQ1A.240205.004/11269751:user/release-keys")
        ShadowBuild.setHardware("oriole")
        ShadowBuild.setProduct("oriole")
        ShadowBuild.setModel("Pixel 6")
        ShadowBuild.setTags("release-keys")
        val backend = Backend().start().also { backend = it }
        val key = map.mapKey!!
        backend.reply("paymentmethod/list", """{"ccSof":[],"ncDetails":[{"ncId":7,"merchantTokenExpiry":"1230","merchantTokenLast4Fpan":"4321","muuid":""}]}""")
            .reply("paymentmethod/nc/init", """{"urlMap":"${map.base}","urlApiGw":"${map.base}","appId":"APP1","appSecret":"${map.appSecret}",
                |"mapPubKeyId":"1","mapPubKeyExp":"${key.publicExponent.toString(16)}","mapPubKeyModulus":"${key.modulus.toString(16)}","mid":"12345678901"}""".trimMargin())
            .reply("npc/topupwithNC", """{"t5253":"","responseCode":"00","merchantTokenBankFiid":"A1","transactionDate":"1231",
                |"transactionTime":"235959","rrn":"000000000042","mid":"12345678901","tid":"T1"}""".trimMargin())

        val activity = proceedWithRow(0)
        waitFor { activity.supportFragmentManager.findFragmentById(2131296700) is CardTopUpFragment }
        val topUp = activity.supportFragmentManager.findFragmentById(2131296700) as CardTopUpFragment

        topUp.binding.btnTopUp.performClick()
        return topUp
    }
}
