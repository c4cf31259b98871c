package app.registration

import android.view.View
import app.base.fragment.ItemViewHolder
import com.google.gson.Gson
import com.quamera.nofsdk.request.NofRegistrationWebViewActivity
import com.renretia.unified.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prepaid.topup.PrepaidTopUpFragment
import prepaidhost.cardRows
import prepaidhost.npcCard
import prepaidhost.startSignedIn
import prepaidhost.stopSession
import prepaidhost.waitShown
import testhost.LocalBackend
import testhost.MapServer

/**
 * A NETS Click card registered from a prepaid card's top-up (its add-card row, the issuer's
 * registration page) is listed there once registered: the card's muuid, kept encrypted on the phone, matches.
 */
@RunWith(RobolectricTestRunner::class)
class NetsClickRegistrationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val map = MapServer()
    private var backend: LocalBackend? = null

    @After
    fun tearDown() {
        stopSession()
        backend?.stop()
        map.stopWithGuard()
    }

    @Test
    fun registeredCardIsListedOnTheTopUpItWasAddedFrom() {
        var added = ""
        val ncCard = { """{"ncId":7,"merchantTokenExpiry":"1230","merchantTokenLast4Fpan":"4321","muuid":"$added"}""" }
        backend = LocalBackend("/", answer = { seen ->
            when {
                seen.path.endsWith("npc/cards") -> 200 to Gson().toJson(listOf(npcCard()))
                seen.path.endsWith("paymentmethod/nc/init") -> 200 to map.ncInitReply
                seen.path.endsWith("user/attribute") -> 200 to """{"email":"a@b.example","userIdToken":"MU-1"}"""
                seen.path.endsWith("paymentmethod/nc/add") -> { added = JSONObject(seen.body).getString("muuid"); 200 to "{}" }
                seen.path.endsWith("paymentmethod/list") -> 200 to """{"ccSof":[],"ncDetails":[${if (added.isEmpty()) "" else ncCard()}]}"""
                else -> 404 to "{}"
            }
        }).start()
        // The home's prepaid card, its top-up.
        val activity = startSignedIn()
        waitShown { cardRows(activity).isNotEmpty() }
        cardRows(activity)[0].gradientButton.performClick()
        waitShown { cardRows(activity)[0].expandedContent.visibility == View.VISIBLE }
        cardRows(activity)[0].actionButtonOpen.performClick()
        val topUp = { activity.supportFragmentManager.findFragmentById(R.id.container_card) as? PrepaidTopUpFragment }
        waitShown { topUp()?.cardAdapter != null }

        // The issuer's key server, which the app's SDK start (the NETS Click init reply) goes to; a clean phone, online.
        map.startedEarlierOnCleanPhone(holdingCard = false)

        // The add-card row.
        val rows = topUp()!!.binding.rvCards
        vcc.layOut(rows)
        (rows.findViewHolderForAdapterPosition(topUp()!!.cardAdapter!!.cards2.indexOfFirst { it.cardId == -1L }) as ItemViewHolder).container.performClick()

        // The SDK starts, checks the phone and opens the issuer's registration page, which hands the issuer's reply back.
        var opened: android.content.Intent? = null
        waitShown { opened = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action?.endsWith("nofregistration") == true }; opened != null }
        val page = Robolectric.buildActivity(NofRegistrationWebViewActivity::class.java, opened).setup().get()
        waitShown { map.regReply.isNotEmpty() }
        // Spongy Castle first among the providers, as the card SDK puts it (JwtHelper) once its page's secure messages
        // start (only now: on this JVM a TLS client made after it could not open its trust store).
        java.security.Security.insertProviderAt(org.spongycastle.jce.provider.BouncyCastleProvider(), 1)
        (shadowOf(page.webView).getJavascriptInterface("webview") as NofRegistrationWebViewActivity.JsBridge).processSecureResponse(map.regReply)
        waitShown { topUp()?.cardAdapter?.cards2?.any { it.cardId == -3L } == true }

        assertEquals(listOf(-3L, -1L), topUp()!!.cardAdapter!!.cards2.map { it.cardId })
        assertEquals(7L, topUp()!!.cardAdapter!!.cards2[0].ncId)
    }
}
