package testhost

import android.content.pm.Signature
import android.provider.Settings
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.crypto.DirectDecrypter
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.quamera.nofsdk.card.DeviceIdProvider
import com.quamera.nofsdk.card.HexUtils
import com.quamera.nofsdk.card.JwtHelper
import com.quamera.nofsdk.card.SecurityManager
import com.quamera.nofsdk.receiver.NofAlarmReceiver
import com.quamera.nofsdk.request.NofService
import com.quamera.nofsdk.request.VGuardService
import com.caldefen.android.vguard.VGuardFactory
import com.zalnovex.nets.hcesdk.callback.StatusCallback
import com.zalnovex.nets.hcesdk.model.PublicKeyComponent
import com.zalnovex.nets.hcesdk.model.PublicKeySet
import com.zalnovex.nets.hcesdk.orm.DB
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData
import com.zalnovex.netspay.api.NetspayService
import com.zalnovex.netspay.host.HostAdaptor
import com.zalnovex.netspay.skb.SKBService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowNetworkCapabilities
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
 * A local stand-in for the card issuer's map server (/mapserver/txn/, /nofReg) on [LocalBackend]: EC key exchange,
 * app login, then secure messages as nested tokens under the session keys; a DEK in a message brings the card's keys.
 */
class MapServer {
    private val app = RuntimeEnvironment.getApplication()
    private var backend: LocalBackend? = null
    var tamperedLogin = false
    /** How many of the next app logins the server refuses (05). */
    var refusedLogins = 0
    /** The response code of a secure answer that brings the card's keys (key replenishment). */
    var keysRespCode = "00"
    var session = "5E5510A0000000000000000000000001"
    /** Set: the server ends the app's session at its next secure message; a token made under it is answered 05 (app login expired), a login opens another. */
    var endSession = false
    private var ended = ""
    var loginChecks = ""
    var lastMessage = ""
    var regReply = ""
    /** Set: the key TLV that the answers bring in place of the card's keys under the DEK. */
    var keyTlv: String? = null
    val requests get() = backend!!.requests
    /** Where it answers, its public key and the app secret (under the TK), as the NETS Click init reply hands them to the app. */
    var base = ""
    var mapKey: java.security.interfaces.RSAPublicKey? = null
    var appSecret = ""
    private var wbk = ByteArray(16)
    private lateinit var map: java.security.KeyPair

    private fun hex(b: ByteArray) = HexUtils.bytesToHex(b)

    private fun unhex(s: String) = HexUtils.decodeHex(s)

    private fun cipher(t: String, key: ByteArray, alg: String, data: ByteArray, mode: Int = Cipher.ENCRYPT_MODE) =
        Cipher.getInstance(t).apply { init(mode, SecretKeySpec(key, alg), IvParameterSpec(ByteArray(if (alg == "AES") 16 else 8))) }.doFinal(data)

    private fun des3(k: ByteArray) = k + k.copyOf(8)

    private fun hmac(key: ByteArray, text: String) =
        hex(Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(text.toByteArray()))

    private fun secure(encKey: ByteArray, macKey: ByteArray, json: String) =
        """{"messageType":"secureResponse","respCode":"00","payload":"${JwtHelper.createNestedToken(encKey, macKey, session, json)}"}"""

    /** The card's key TLVs (counter, session key, derivation data, expiry) as the host sends them: under the WBK, padded, under [dek]. */
    private fun cardKey(dek: ByteArray) =
        hex(cipher("DESede/CBC/NoPadding", des3(dek), "DESede", unhex(SecurityManager.addPadding(hex(cipher("AES/CBC/NoPadding", wbk, "AES",
            unhex("9F36020001" + "C31000112233445566778899AABBCCDDEEFF" + "C70101" + "5F2403271231")))))))

    /** Starts the SDK as NofService.doInitialization does once the threat scan has passed, against this server. */
    fun startSdk(callback: StatusCallback<String, String>) {
        // The device's id and the installed app's signing certificate (sent masked in the login).
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0102030405"))
        map = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        // A key id of its own: the SDK keeps the first key it was given under an id for the process.
        val keyId = "T" + System.nanoTime()
        val mapPub = map.public as java.security.interfaces.RSAPublicKey
        mapKey = mapPub
        val merchant = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val tk = ByteArray(16) { (it * 3 + 1).toByte() }
        val secret = ByteArray(16) { (0x40 + it).toByte() }
        val encKey = ByteArray(32) { (it + 7).toByte() }
        val macKey = ByteArray(32) { (it + 90).toByte() }
        val gson = Gson()

        backend = LocalBackend("/") { seen ->
            val req = gson.fromJson(seen.body, JsonObject::class.java)
            fun s(name: String) = req.get(name)?.asString
            // The session a secure message's token was made under (its issuer).
            fun issuer() = JWEObject.parse(s("payload")).apply { decrypt(DirectDecrypter(encKey)) }.payload.toSignedJWT().jwtClaimsSet.issuer
            if (endSession && s("payload") != null) {
                endSession = false
                ended = session
                session = "5E5510A0000000000000000000000002"
            }
            when {
                s("payload") != null && ended.isNotEmpty() && issuer() == ended -> 200 to """{"messageType":"secureResponse","respCode":"05"}"""
                s("messageType") == "applicationLoginRequest" && refusedLogins > 0 -> {
                    refusedLogins--
                    200 to """{"messageType":"applicationLoginResponse","respCode":"05","mac":"00"}"""
                }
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
                    val keys = dek?.let { """"nofCardID":"NOF-5","issuerId":"0001","tokenID":"0","tokenData":[{"encryptedTLV":"${keyTlv ?: cardKey(it)}","tlvSign":"51"}]""" }
                    val answer = if (seen.path.startsWith("/nofReg") && keys != null) {
                        // The registration page hands this reply to the SDK (webview.processSecureResponse).
                        regReply = secure(encKey, macKey, """{"respCode":"00","isPinRequired":"N","authCode":"A1B2C3","rrn":"000000000042","nofTid":"NT000001",
                            |"nofRegDate":"251231","nofRegTime":"235959","amt":"000000000000","fpanLast4Digits":"4321","procCode":"310000",$keys}""".trimMargin())
                        """{"respCode":"00","uid":"U-77"}"""
                    } else if (keys != null) """{"respCode":"$keysRespCode",$keys}""" else """{"respCode":"00","uid":"U-77"}"""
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
        base = api.client.HttpClients.backendUrl!!
        val url = "$base/mapserver/txn"
        val keys = PublicKeySet(PublicKeyComponent(keyId, mapPub.publicExponent.toString(16), mapPub.modulus.toString(16)))
        // The app secret as the app hands it over: encrypted under the transport key (TK) the key exchange delivers.
        appSecret = hex(cipher("DESede/CBC/NoPadding", des3(tk), "DESede", secret))

        NetspayService.initialize(app, url, "APP1", appSecret, keys, NofAlarmReceiver(), callback, 0)
    }

    /**
     * The card as registration stores it in the SDK's database: TLVs (counter, session key, derivation data, expiry)
     * under the WBK, padded and under DEK1; its DEK3 under the WBK.
     */
    fun storeCard() {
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
    }

    /**
     * The phone after a NETS Click registration: the SDK started once against this server and holds the card (unless not [holdingCard]);
     * then the app starts again (its SDK service built anew, the app's backend kept) on a clean phone (not an emulator), online.
     */
    fun startedEarlierOnCleanPhone(holdingCard: Boolean = true) {
        reset()
        val url = api.client.HttpClients.backendUrl
        var started = ""
        startSdk(object : StatusCallback<String, String> {
            override fun success(response: String) { started = response }
            override fun failure(error: String) { started = error }
        })
        waitFor { started.isNotEmpty() }
        if (holdingCard) storeCard()
        NetspayService.SINGLETON = null
        api.client.HttpClients.backendUrl = url
        ShadowBuild.setFingerprint("google/oriole/oriole:14/UQ1A.240205.004/11269751:user/release-keys")
        ShadowBuild.setHardware("oriole")
        ShadowBuild.setProduct("oriole")
        ShadowBuild.setModel("Pixel 6")
        ShadowBuild.setTags("release-keys")
        val net = app.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(net).setNetworkCapabilities(net.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    /** The app's NETS Click init reply (paymentmethod/nc/init) that points its SDK here. */
    val ncInitReply get() = """{"urlMap":"$base","urlApiGw":"$base","appId":"APP1","appSecret":"$appSecret","mapPubKeyId":"1",
        |"mapPubKeyExp":"${mapKey!!.publicExponent.toString(16)}","mapPubKeyModulus":"${mapKey!!.modulus.toString(16)}","mid":"12345678901"}""".trimMargin()

    /** [stop], and the app's start of the SDK undone (the guard, its scan receiver, the started flags). */
    fun stopWithGuard() {
        stop()
        VGuardFactory.getInstance()?.destroy()
        VGuardService.instance?.broadcastRvcr?.let { androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).unregisterReceiver(it) }
        VGuardService.instance = null
        NofService.setVkeyInitialized(false)
        NofService.initialized.set(false)
    }

    /** Stops the server and drops the SDK's process-wide state (keys, service, database), as a new process has it. */
    fun stop() {
        backend?.stop()
        reset()
    }

    companion object {
        fun reset() {
            SKBService::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
            NetspayService.SINGLETON = null
            NofService.nofWebRegistrationUrl = ""
            NofService.setMid("")
            NofService.setMuid("")
            DeviceIdProvider.instance = null
            // The map keys the SDK was given, kept by id for the process (each test's server has its own key under id "1").
            com.quamera.nofsdk.card.CryptoUtils.publicKeys.clear()
            HostAdaptor.clear()
            if (DB::class.java.getDeclaredField("db").apply { isAccessible = true }.get(null) != null) OpenHelperManager.releaseHelper()
            DB::class.java.getDeclaredField("db").apply { isAccessible = true }.set(null, null)
        }
    }
}
