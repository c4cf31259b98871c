package com.zalnovex.netspay.task

import android.content.Intent
import com.google.gson.Gson
import com.quamera.nofsdk.card.KeyReplenisher
import com.quamera.nofsdk.card.LifecycleStatusCallback
import com.quamera.nofsdk.card.RegisterTask
import com.zalnovex.nets.hcesdk.callback.StatusCallback
import com.zalnovex.nets.hcesdk.model.CardAction
import com.zalnovex.nets.hcesdk.model.LifecycleManagementRequest
import com.zalnovex.nets.hcesdk.model.LifecycleManagementResponse
import com.zalnovex.nets.hcesdk.orm.DB
import com.quamera.nofsdk.request.CFABase
import com.quamera.nofsdk.request.Debit
import com.quamera.nofsdk.request.NofRegistrationWebViewActivity
import com.quamera.nofsdk.request.NofService
import com.quamera.nofsdk.request.Registration
import com.zalnovex.netspay.api.HCEConfiguration
import com.zalnovex.netspay.api.NetspayService
import com.zalnovex.netspay.model.MerchantInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testhost.MapServer
import testhost.waitFor

/**
 * The SDK's host link against a local map server: EC key exchange, app login, then secure
 * messages (the user registration, the card deregistration) as nested tokens under
 * the session keys.
 */
@RunWith(RobolectricTestRunner::class)
class HostLinkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val map = MapServer()
    private val session = map.session

    @Before
    fun setUp() = MapServer.reset()

    @After
    fun tearDown() = map.stop()

    private val results = ArrayList<String>()
    private val callback =
        object : StatusCallback<String, String> {
            override fun success(response: String) {
                results.add("success $response")
            }

            override fun failure(error: String) {
                results.add("failure $error")
            }
        }

    /** The app-login answer's MAC is checked: one made with another key fails the start with 03 and leaves no session. */
    @Test
    fun loginAnswerWithAForeignMacFailsTheStartWith03() {
        map.tamperedLogin = true
        startSdk()

        assertEquals(listOf("failure 03"), results)
        assertEquals(null, NetspayService.getInstance().getApplicationSessionId())
    }

    /** An app login that finds the SDK stopped when its answer arrives reports SDK_ERROR instead of leaving the caller waiting. */
    @Test
    fun appLoginWithTheSdkNotStartedReportsSdkError() {
        TaskManager.getInstance().applicationLogin(callback)
        waitFor { results.isNotEmpty() }

        assertEquals(listOf("failure SDK_ERROR"), results)
    }

    /** A card suspension the host grants (00) whose card update finds the SDK's database not open reports the failure alone. */
    @Test
    fun grantedSuspensionWhoseCardUpdateFailsReportsOnlyTheFailure() {
        val request = LifecycleManagementRequest().apply { action = CardAction.suspend; issuerID = "0001"; cardID = "C1" }
        val seen = ArrayList<String>()
        val status =
            object : StatusCallback<Any?, Any?> {
                override fun success(response: Any?) { seen.add("success") }

                override fun failure(error: Any?) { seen.add("failure") }
            }

        LifecycleStatusCallback(request, status).success(LifecycleManagementResponse().apply { respCode = "00" })

        assertEquals(listOf("failure"), seen)
    }

    /** A key replenishment the host refuses (05) reaches the callback with that code. */
    @Test
    fun keyReplenishmentRefusedByTheHostReportsItsCode() {
        startSdk()
        map.storeCard()
        val card = DB.getInstance().getActiveNOFCard()
        card.numberOfTokenPerDownload = 2
        DB.getInstance().updateNOFCardData(card)
        map.keysRespCode = "05"

        KeyReplenisher(card, callback).run()
        waitFor { results.size > 1 }

        assertEquals(listOf("success 00", "failure 05"), results)
    }

    /** The stored card's debug text, which the SDK logs, shows neither its data encryption key nor its check values. */
    @Test
    fun storedCardDebugTextShowsNoKeyOrCheckValue() {
        startSdk()
        map.storeCard()
        val card = DB.getInstance().getActiveNOFCard()
        card.dek = "F1E2D3C4B5A69788F1E2D3C4B5A69788"
        card.kcv3 = "5D9E21"
        DB.getInstance().updateNOFCardData(card)

        val text = DB.getInstance().getActiveNOFCard().toDebugString()
        assertFalse(text, text.contains("F1E2D3C4B5A69788") || text.contains("5D9E21"))
    }

    /** A card whose key lists were never stored gets them from the key replenishment, which starts them afresh. */
    @Test
    fun keyReplenishmentOfACardWithNoKeyListsStoresTheNewKeys() {
        startSdk()
        map.storeCard()
        val card = DB.getInstance().getActiveNOFCard()
        card.numberOfTokenPerDownload = 2
        card.wbkEncryptedTlv = null
        card.tokenDataEncryptedTlv = null
        DB.getInstance().updateNOFCardData(card)

        KeyReplenisher(card, object : StatusCallback<Any?, Any?> {
            override fun success(response: Any?) { results.add("success") }
            override fun failure(error: Any?) { results.add("failure $error") }
        } as StatusCallback<String, String>).run()
        waitFor { results.size > 1 }

        assertEquals(listOf("success 00", "success"), results)
        assertEquals(1, DB.getInstance().getActiveNOFCard().wbkEncryptedTlv.size)
    }

    private fun startSdk() {
        map.startSdk(callback)
        waitFor { results.isNotEmpty() }
    }

    @Test
    fun keyExchangeAppLoginAndASecureMessageReachTheMapServer() {
        startSdk()

        assertEquals(listOf("success 00"), results)
        assertEquals("kcv=true mac=true instance=INST-9 authData=96", map.loginChecks)
        val sdk = NetspayService.getInstance()
        assertEquals(session, sdk.getApplicationSessionId())
        assertEquals("gw-id", sdk.getAxwayAPIID())
        assertEquals("2500", sdk.getQRCVMLimit())
        assertEquals(4, HCEConfiguration.getPinTryLimit())
        assertTrue(map.requests.all { it.method == "POST" && it.path == "/mapserver/txn/" })

        RegisterTask("a@b.example", "80001234", callback).execute()
        waitFor { results.size > 1 }

        assertEquals("success U-77", results[1])
        assertEquals("U-77", sdk.getUid())
        assertTrue(map.lastMessage, map.lastMessage.startsWith("/mapserver/txn/ $session {") && map.lastMessage.contains("\"email\":\"a@b.example\""))

        // The card deregistration's host step (as DeregistrationTask sends it once its pre-checks pass) takes the same way.
        TaskManager.getInstance().nofDeRegistration(MerchantInfo("12345678901", "APP1", "MU-1", "uuid-1"), "NOF-5", "Google Pixel", callback)
        waitFor { results.size > 2 }

        assertEquals("success 00", results[2])
        assertTrue(map.lastMessage, map.lastMessage.contains("\"nofCardID\":\"NOF-5\"") && map.lastMessage.contains("\"muid\":\"MU-1\""))
    }

    /** A session the host has ended (05) is renewed by an app login; the message goes again under the new session. */
    @Test
    fun secureMessageAfterTheHostEndedTheSessionGoesAgainUnderTheNewSession() {
        startSdk()
        map.endSession = true

        RegisterTask("a@b.example", "80001234", callback).execute()
        waitFor { results.size > 1 }

        assertEquals("success U-77", results[1])
        assertEquals(map.session, NetspayService.getInstance().getApplicationSessionId())
    }

    /** A renewed session stores the gateway id as a new text (under a fresh IV), and it still reads back. */
    @Test
    fun aRenewedSessionStoresTheGatewayIdAnewAndItStillReadsBack() {
        startSdk()
        val sdk = NetspayService.getInstance()
        val first = sdk.get("AXWAY_API_ID")
        map.endSession = true

        RegisterTask("a@b.example", "80001234", callback).execute()
        waitFor { results.size > 1 }

        assertNotEquals(first, sdk.get("AXWAY_API_ID"))
        assertEquals("gw-id", sdk.getAxwayAPIID())
    }

    /** The debit once started (behind the pre-checks): the registered card's keys make S126 tables 03, 04, 05; its counter moves on. */
    @Test
    fun debitFromTheRegisteredCardReturnsTheS126TablesAndCountsIt() {
        startSdk()
        assertEquals(listOf("success 00"), results)
        map.storeCard()
        val debit = Debit("2000")
        debit.callback =
            object : com.quamera.nofsdk.request.StatusCallback<Any?, Any?> {
                override fun success(response: Any?) {
                    results.add("success $response")
                }

                override fun failure(error: Any?) {
                    results.add("failure $error")
                }
            }

        CFABase.runDeferredTask(debit)

        val s126 = results[1]
        assertTrue(s126, s126.startsWith("success 03480") && s126.substring(8 + 485, 8 + 490) == "04150")
        assertEquals("05100", s126.substring(8 + 640, 8 + 645))
        assertEquals(1, DB.getInstance().getActiveNOFCard().sdkTxnCounter)
    }

    /** Behind the pre-checks: the web registration screen sends the registration (MID, MUID, holder's details) to <map>/nofReg. */
    @Test
    fun registrationScreenSendsTheRegistrationToTheMapServer() {
        startSdk()
        // As NofService.initialize and Registration set them before opening the screen.
        NofService.appContext = app
        NofService.nofWebRegistrationUrl = api.client.HttpClients.backendUrl
        NofService.setMid("12345678901")
        NofService.setMuid("MU-1")
        // The phone is online: with no network the screen reports 9979 and sends nothing.
        val net = app.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(net).setNetworkCapabilities(net.activeNetwork,
            org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val intent =
            Intent(app, NofRegistrationWebViewActivity::class.java)
                .putExtra(NofRegistrationWebViewActivity.NATIONALITY_EXTRA, "SG")
                .putExtra(NofRegistrationWebViewActivity.ID_NUMBER_EXTRA, "S1234567D")

        Robolectric.buildActivity(NofRegistrationWebViewActivity::class.java, intent).setup()
        // The screen loads the page 500 ms after it opens.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        waitFor { map.lastMessage.startsWith("/nofReg") }

        assertTrue(map.lastMessage, map.lastMessage.startsWith("/nofReg $session {") && map.lastMessage.contains("\"mid\":\"12345678901\""))
        assertTrue(map.lastMessage, map.lastMessage.contains("\"muid\":\"MU-1\"") && map.lastMessage.contains("\"nationality\":\"SG\""))
    }

    /** The registration's app login that the host refuses once goes again with a fresh key and the registration is sent. */
    @Test
    fun registrationWhoseFirstAppLoginIsRefusedLogsInAgainAndIsSent() {
        startSdk()
        map.refusedLogins = 1
        NofService.appContext = app
        NofService.nofWebRegistrationUrl = api.client.HttpClients.backendUrl
        val net = app.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(net).setNetworkCapabilities(net.activeNetwork,
            org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) })

        Robolectric.buildActivity(NofRegistrationWebViewActivity::class.java, Intent(app, NofRegistrationWebViewActivity::class.java)).setup()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        waitFor { map.lastMessage.startsWith("/nofReg") }

        assertEquals(0, map.refusedLogins)
        assertTrue(map.lastMessage, map.lastMessage.startsWith("/nofReg ${map.session} {"))
    }

    /**
     * Behind the pre-checks: the page's registration reply carries the card's keys; the SDK stores the
     * card and ends the registration with S126 tables 01+02; housekeeping tops up its keys from the host; the debit runs.
     */
    @Test
    fun registrationReplyWithTheCardKeysThenKeyReplenishmentAndDebitReachTheirCallbacks() {
        startSdk()
        NofService.appContext = app
        NofService.nofWebRegistrationUrl = api.client.HttpClients.backendUrl
        // The phone is online (the SDK checks the network's internet capability before it sends).
        val net = app.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(net).setNetworkCapabilities(net.activeNetwork,
            org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val registration = Registration("12345678901", "MU-1")
        val registered = ArrayList<String>()
        // As ValidateAndStartTask starts it once the pre-checks pass: the web screen opens by its action.
        Registration.beginRegistration(registration, object : com.quamera.nofsdk.request.StatusCallback<String, String> {
            override fun success(response: String) { registered.add("success $response") }

            override fun failure(error: String) { registered.add("failure $error") }
        })
        val screen = Robolectric.buildActivity(NofRegistrationWebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        waitFor { map.regReply.isNotEmpty() }
        val page = shadowOf(screen.webView).getJavascriptInterface("webview") as NofRegistrationWebViewActivity.JsBridge

        page.processSecureResponse(map.regReply)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800))

        // S126 table 01 (processing code, terminal, RRN, date and time, amount, approval) then table 02 (device, place).
        assertTrue(registered.toString(), registered.single().startsWith("success 01080310000NT000001000000000042"))
        val card = DB.getInstance().getActiveNOFCard()
        assertEquals("NOF-5", card.nofCardID)

        // Housekeeping tops up a card whose keys run short: two a download (as a PIN-flow registration stores it).
        card.numberOfTokenPerDownload = 2
        DB.getInstance().updateNOFCardData(card)
        KeyReplenisher(card, object : StatusCallback<Any?, Any?> {
            override fun success(response: Any?) { results.add("success " + Gson().toJson(response)) }
            override fun failure(error: Any?) { results.add("failure $error") }
        } as StatusCallback<String, String>).run()
        waitFor { results.size > 1 }
        assertTrue(results[1], results[1].startsWith("success {\"respCode\":\"00\",\"cardID\":\"NOF-5\""))

        val debit = Debit("2000")
        debit.callback =
            object : com.quamera.nofsdk.request.StatusCallback<Any?, Any?> {
                override fun success(response: Any?) { results.add("success $response") }
                override fun failure(error: Any?) { results.add("failure $error") }
            }
        CFABase.runDeferredTask(debit)

        assertTrue(results[2], results[2].startsWith("success 03480"))
    }

    /** Behind the pre-checks: a registration reply whose key TLV is cut short (five bytes) ends the registration as failed, with no card stored. */
    @Test
    fun registrationReplyWithAKeyTlvCutShortFailsAndStoresNoCard() {
        startSdk()
        NofService.appContext = app
        NofService.nofWebRegistrationUrl = api.client.HttpClients.backendUrl
        val net = app.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(net).setNetworkCapabilities(net.activeNetwork,
            org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        map.keyTlv = "0102030405"
        val registered = ArrayList<String>()
        Registration.beginRegistration(Registration("12345678901", "MU-1"), object : com.quamera.nofsdk.request.StatusCallback<String, String> {
            override fun success(response: String) { registered.add("success $response") }

            override fun failure(error: String) { registered.add("failure $error") }
        })
        val screen = Robolectric.buildActivity(NofRegistrationWebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        waitFor { map.regReply.isNotEmpty() }

        (shadowOf(screen.webView).getJavascriptInterface("webview") as NofRegistrationWebViewActivity.JsBridge).processSecureResponse(map.regReply)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800))

        assertEquals(listOf("failure 9996"), registered)
        assertEquals(null, DB.getInstance().getActiveNOFCard())
    }
}
