package com.zalnovex.netspay.task

import android.content.Intent
import android.content.pm.Signature
import android.provider.Settings
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.quamera.nofsdk.card.DeviceIdProvider
import com.quamera.nofsdk.card.HexUtils
import com.quamera.nofsdk.card.JwtHelper
import com.quamera.nofsdk.card.KeyReplenisher
import com.quamera.nofsdk.card.RegisterTask
import com.quamera.nofsdk.receiver.NofAlarmReceiver
import com.zalnovex.nets.hcesdk.callback.StatusCallback
import com.zalnovex.nets.hcesdk.model.PublicKeyComponent
import com.zalnovex.nets.hcesdk.model.PublicKeySet
import com.zalnovex.nets.hcesdk.orm.DB
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData
import com.quamera.nofsdk.card.SecurityManager
import com.quamera.nofsdk.request.CFABase
import com.quamera.nofsdk.request.Debit
import com.quamera.nofsdk.request.NofRegistrationWebViewActivity
import com.quamera.nofsdk.request.NofService
import com.quamera.nofsdk.request.Registration
import com.zalnovex.netspay.api.HCEConfiguration
import com.zalnovex.netspay.api.NetspayService
import com.zalnovex.netspay.host.HostAdaptor
import com.zalnovex.netspay.model.MerchantInfo
import com.zalnovex.netspay.skb.SKBService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testhost.LocalBackend
import testhost.waitFor
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * NOFSDK-8: the SDK's host link against a local map server: EC key exchange, app login, then secure
 * messages (the user registration of NOFSDK-13, the card deregistration of NOFSDK-6) as nested tokens under
 * the session keys.
 */
@RunWith(RobolectricTestRunner::class)
class HostLinkTest {
    private val app = RuntimeEnvironment.getApplication()
    private var backend: LocalBackend? = null

    private fun reset() {
        SKBService::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        NetspayService.SINGLETON = null
        NofService.nofWebRegistrationUrl = ""
        NofService.setMid("")
        NofService.setMuid("")
        DeviceIdProvider.instance = null
        HostAdaptor.clear()
        if (DB::class.java.getDeclaredField("db").apply { isAccessible = true }.get(null) != null) OpenHelperManager.releaseHelper()
        DB::class.java.getDeclaredField("db").apply { isAccessible = true }.set(null, null)
    }

    @Before
    fun setUp() = reset()

    @After
    fun tearDown() {
        backend?.stop()
        reset()
    }

    private fun hex(b: ByteArray) = HexUtils.bytesToHex(b)

    private fun unhex(s: String) = HexUtils.decodeHex(s)

    private fun cipher(t: String, key: ByteArray, alg: String, data: ByteArray, mode: Int = Cipher.ENCRYPT_MODE) =
        Cipher.getInstance(t).apply { init(mode, SecretKeySpec(key, alg), IvParameterSpec(ByteArray(if (alg == "AES") 16 else 8))) }.doFinal(data)

    private fun des3(k: ByteArray) = k + k.copyOf(8)

    private fun hmac(key: ByteArray, text: String) =
        hex(Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(text.toByteArray()))

    private var tamperedLogin = false
    private val session = "5E5510A0000000000000000000000001"
    private var loginChecks = ""
    private var lastMessage = ""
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
        tamperedLogin = true
        startSdk()

        assertEquals(listOf("failure 03"), results)
        assertEquals(null, NetspayService.getInstance().getApplicationSessionId())
    }

    private var wbk = ByteArray(16)
    private lateinit var map: java.security.KeyPair
    private var regReply = ""

    private fun secure(encKey: ByteArray, macKey: ByteArray, json: String) =
        """{"messageType":"secureResponse","respCode":"00","payload":"${JwtHelper.createNestedToken(encKey, macKey, session, json)}"}"""

    /** The card's key TLVs (counter, session key, derivation data, expiry) as the host sends them: under the WBK, padded, under [dek]. */
    private fun cardKey(dek: ByteArray) =
        hex(cipher("DESede/CBC/NoPadding", des3(dek), "DESede", unhex(SecurityManager.addPadding(hex(cipher("AES/CBC/NoPadding", wbk, "AES",
            unhex("9F36020001" + "C31000112233445566778899AABBCCDDEEFF" + "C70101" + "5F2403271231")))))))

    /** Starts the SDK as NofService.doInitialization does once the threat scan has passed, against a local map server. */
    private fun startSdk() {
        // The device's id and the installed app's signing certificate (sent masked in the login).
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0102030405"))
        map = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        // A key id of its own: the SDK keeps the first key it was given under an id for the process.
        val keyId = "T" + System.nanoTime()
        val mapPub = map.public as java.security.interfaces.RSAPublicKey
        val merchant = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val tk = ByteArray(16) { (it * 3 + 1).toByte() }
        val secret = ByteArray(16) { (0x40 + it).toByte() }
        val encKey = ByteArray(32) { (it + 7).toByte() }
        val macKey = ByteArray(32) { (it + 90).toByte() }
        val gson = Gson()

        backend = LocalBackend("/") { seen ->
            val req = gson.fromJson(seen.body, JsonObject::class.java)
            fun s(name: String) = req.get(name)?.asString
            when {
                s("messageType") == "applicationLoginRequest" -> {
                    val dek = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, map.private) }
                        .doFinal(unhex(s("encryptedDEK")!!))
                    val kcv = hex(Cipher.getInstance("DESede/ECB/NoPadding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(des3(dek), "DESede")) }
                        .doFinal(ByteArray(8))).substring(0, 6)
                    val signed = listOf("messageType", "version", "applicationID", "instanceID", "datetime", "mapPubKeyID", "encryptedDEK", "kcv", "authData")
                        .joinToString("") { s(it).toString() }
                    val auth = s("authData")!!
                    loginChecks = "kcv=${kcv == s("kcv")} mac=${hmac(secret, signed) == s("mac")} instance=${s("instanceID")} authData=${auth.length}"
                    fun enc(b: ByteArray) = hex(cipher("DESede/CBC/NoPadding", des3(dek), "DESede", b))
                    val r = linkedMapOf<String, Any>(
                        "messageType" to "applicationLoginResponse", "version" to "1.0", "applicationID" to "APP1",
                        "encKey" to enc(encKey), "macKey" to enc(macKey), "axwayAPIID" to "gw-id", "axwaySecret" to "gw-secret",
                        "dbReEncryptInterval" to 30, "cdcvmScreenTimeout" to 60, "cdcvmValidInterval" to 5, "cdcvmUnlockEffectiveInterval" to 5,
                        "housekeepingInterval" to 15, "maxTransForKeys" to 10, "maxTTLForKeys" to 7, "cummulativeAmtForKeys" to 500,
                        "minTokens" to 2, "retryInterval" to 3, "retryDuration" to 9, "pinTryLimit" to 4, "qrCVMLimit" to "2500",
                        "sessionID" to enc(unhex(session)), "sdkPrimaryPublicIp" to "10.0.0.1", "sdkSecondaryPublicIp" to "10.0.0.2")
                    val fields = listOf("messageType", "version", "applicationID", "encKey", "macKey", "axwayAPIID", "axwaySecret",
                        "dbReEncryptInterval", "cdcvmScreenTimeout", "cdcvmValidInterval", "cdcvmUnlockEffectiveInterval",
                        "housekeepingInterval", "maxTransForKeys", "maxTTLForKeys", "cummulativeAmtForKeys", "minTokens",
                        "retryInterval", "retryDuration", "pinTryLimit", "qrCVMLimit", "sessionID", "sdkPrimaryPublicIp", "sdkSecondaryPublicIp")
                    r["mac"] = hmac(if (tamperedLogin) macKey else secret, fields.joinToString("") { r[it].toString() })
                    r["respCode"] = "00"
                    200 to gson.toJson(r)
                }
                s("payload") != null -> {
                    val clear = JwtHelper.parseNestedToken(encKey, macKey, s("payload"))
                    lastMessage = "${seen.path} ${s("sessionID")} " + clear
                    // A DEK under the map key (registration's DEK4, key replenishment's DEK): the card's keys come back under it.
                    val dek = gson.fromJson(clear, JsonObject::class.java).let { it.get("encryptedDEK4") ?: it.get("encryptedDEK") }?.let {
                        Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, map.private) }.doFinal(unhex(it.asString))
                    }
                    val keys = dek?.let { """"nofCardID":"NOF-5","issuerId":"0001","tokenID":"0","tokenData":[{"encryptedTLV":"${cardKey(it)}","tlvSign":"51"}]""" }
                    val answer = if (seen.path.startsWith("/nofReg") && keys != null) {
                        // The registration page hands this reply to the SDK (webview.processSecureResponse).
                        regReply = secure(encKey, macKey, """{"respCode":"00","isPinRequired":"N","authCode":"A1B2C3","rrn":"000000000042","nofTid":"NT000001",
                            |"nofRegDate":"251231","nofRegTime":"235959","amt":"000000000000","fpanLast4Digits":"4321","procCode":"310000",$keys}""".trimMargin())
                        """{"respCode":"00","uid":"U-77"}"""
                    } else if (keys != null) """{"respCode":"00",$keys}""" else """{"respCode":"00","uid":"U-77"}"""
                    200 to secure(encKey, macKey, answer)
                }
                else -> {
                    // Key exchange: ECDH with the app's key; the first 16 bytes are the white-box key (WBK).
                    val appKey = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(unhex(s("pubKey")!!)))
                    wbk = KeyAgreement.getInstance("ECDH").apply { init(merchant.private); doPhase(appKey, true) }.generateSecret().copyOf(16)
                    val kcv = hex(cipher("AES/CBC/NoPadding", wbk, "AES", ByteArray(64))).substring(0, 6)
                    val wrappedTk = hex(cipher("AES/CBC/NoPadding", wbk, "AES", tk))
                    200 to """{"messageType":"dhResponse","respCode":"00","pubKey":"${hex(merchant.public.encoded)}","kcv":"$kcv",
                        |"instanceID":"INST-9","tk":"$wrappedTk"}""".trimMargin()
                }
            }
        }.start()
        val url = api.client.HttpClients.backendUrl + "/mapserver/txn"
        val keys = PublicKeySet(PublicKeyComponent(keyId, mapPub.publicExponent.toString(16), mapPub.modulus.toString(16)))
        // The app secret as the app hands it over: encrypted under the transport key (TK) the key exchange delivers.
        val appSecret = hex(cipher("DESede/CBC/NoPadding", des3(tk), "DESede", secret))

        NetspayService.initialize(app, url, "APP1", appSecret, keys, NofAlarmReceiver(), callback, 0)
        waitFor { results.isNotEmpty() }
    }

    @Test
    fun keyExchangeAppLoginAndASecureMessageReachTheMapServer() {
        startSdk()

        assertEquals(listOf("success 00"), results)
        assertEquals("kcv=true mac=true instance=INST-9 authData=96", loginChecks)
        val sdk = NetspayService.getInstance()
        assertEquals(session, sdk.getApplicationSessionId())
        assertEquals("gw-id", sdk.getAxwayAPIID())
        assertEquals("2500", sdk.getQRCVMLimit())
        assertEquals(4, HCEConfiguration.getPinTryLimit())
        assertTrue(backend!!.requests.all { it.method == "POST" && it.path == "/mapserver/txn/" })

        RegisterTask("a@b.example", "80001234", callback).execute()
        waitFor { results.size > 1 }

        assertEquals("success U-77", results[1])
        assertEquals("U-77", sdk.getUid())
        assertTrue(lastMessage, lastMessage.startsWith("/mapserver/txn/ $session {") && lastMessage.contains("\"email\":\"a@b.example\""))

        // NOFSDK-6's host step (as DeregistrationTask sends it once its pre-checks pass) takes the same way.
        TaskManager.getInstance().nofDeRegistration(MerchantInfo("12345678901", "APP1", "MU-1", "uuid-1"), "NOF-5", "Google Pixel", callback)
        waitFor { results.size > 2 }

        assertEquals("success 00", results[2])
        assertTrue(lastMessage, lastMessage.contains("\"nofCardID\":\"NOF-5\"") && lastMessage.contains("\"muid\":\"MU-1\""))
    }

    /** NOFSDK-5 once started (behind the pre-checks): the registered card's keys make S126 tables 03, 04, 05; its counter moves on. */
    @Test
    fun debitFromTheRegisteredCardReturnsTheS126TablesAndCountsIt() {
        startSdk()
        assertEquals(listOf("success 00"), results)
        // The card as registration stores it: TLVs (counter, session key, derivation data, expiry) under the WBK,
        // padded and under DEK1; its DEK3 under the WBK.
        val tlvs = "9F36020001" + "C31000112233445566778899AABBCCDDEEFF" + "C70101" + "5F2403271231"
        val wbkTlvs = NetspayService.getInstance().getSecureServiceProvider().encryptWithWBK(tlvs, ByteArray(16), "CBC", "NoPadding")
        DB.getInstance().createNOFCard(
            NOFCardData().apply {
                issuerID = "0001"
                cardID = "C5"
                tokenID = "T1"
                nofCardID = "NOF-5"
                mid = "12345678901"
                muid = "MU-1"
                authCode = "A1B2C3"
                encryptedTLVs = SecurityManager.encryptWithKeyName("DEK1", SecurityManager.addPadding(wbkTlvs))
                wbkEncryptedTlv = listOf(encryptedTLVs)
                tokenDataEncryptedTlv = listOf(encryptedTLVs)
                wbkEncryptedDek3 = SecurityManager.encryptWithWbk("0123456789ABCDEFFEDCBA9876543210")
            },
        )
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

    /** NOFSDK-3 behind the pre-checks: the web registration screen sends the registration (MID, MUID, holder's details) to <map>/nofReg. */
    @Test
    fun registrationScreenSendsTheRegistrationToTheMapServer() {
        startSdk()
        // As NofService.initialize and Registration set them before opening the screen.
        NofService.appContext = app
        NofService.nofWebRegistrationUrl = api.client.HttpClients.backendUrl
        NofService.setMid("12345678901")
        NofService.setMuid("MU-1")
        val intent =
            Intent(app, NofRegistrationWebViewActivity::class.java)
                .putExtra(NofRegistrationWebViewActivity.NATIONALITY_EXTRA, "SG")
                .putExtra(NofRegistrationWebViewActivity.ID_NUMBER_EXTRA, "S1234567D")

        Robolectric.buildActivity(NofRegistrationWebViewActivity::class.java, intent).setup()
        // The screen loads the page 500 ms after it opens.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        waitFor { lastMessage.startsWith("/nofReg") }

        assertTrue(lastMessage, lastMessage.startsWith("/nofReg $session {") && lastMessage.contains("\"mid\":\"12345678901\""))
        assertTrue(lastMessage, lastMessage.contains("\"muid\":\"MU-1\"") && lastMessage.contains("\"nationality\":\"SG\""))
    }

    /**
     * NOFSDK-3, -10, -5 behind the pre-checks: the page's registration reply carries the card's keys; the SDK stores the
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
        waitFor { regReply.isNotEmpty() }
        val page = shadowOf(screen.webView).getJavascriptInterface("webview") as NofRegistrationWebViewActivity.JsBridge

        page.processSecureResponse(regReply)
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
}
