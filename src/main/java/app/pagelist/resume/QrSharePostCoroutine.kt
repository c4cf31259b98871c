/*
 * Waits until the fragment reports both the scan and the location lookup as done, or until the
 * poll count passes five. It then fills the fragment's shared QrShareInformation with device
 * details and a generated reference number, and sends a QR query built from it. The two Ref
 * holders are shared with the caller, which also sees the flag set to true after a timeout.
 * Nothing is sent once onDestroy has cleared the fragment's presenter.
 */
package app.pagelist.resume

import android.os.Build
import api.client.ApiClient
import api.client.ScanPayApi
import app.ui.util.CommonUtils
import app.pagelist.resume.InteractorReply
import com.renretia.unified.nets.entities.scanpay.QrQueryRequest
import com.renretia.unified.nets.utils.AppPreferences
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class QrSharePostCoroutine(
    private val shouldSharePost: Ref.BooleanRef,
    private val shouldSharePostCount: Ref.IntRef,
    private val fragment: ScanQRFragment
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Wait about five seconds at most for the scan and the location lookup to be ready
        while (!shouldSharePost.element) {
            // If the count starts at 0, the loop sleeps six times (count 1 to 6) before 6 > 5 ends
            // it, so the request still goes out when neither condition came true, carrying
            // whatever location fields are set.
            if (shouldSharePostCount.element > 5) {
                shouldSharePost.element = true
                break
            }
            delay(1000L)
            shouldSharePostCount.element++
            shouldSharePost.element = fragment.scanReady && fragment.locationFetched
        }

        // A null presenter means the fragment was destroyed during the wait, so nothing is built
        // or sent.
        val presenter = fragment.presenter ?: return

        val qrCode = fragment.shareInformation.qrCode
        val preferences = AppPreferences.getInstance(fragment.requireContext())
        val accessToken = preferences.getAccessToken()
        val troubleshootingId = preferences.sharedPreferences.getString("com.obvotix.nets.reader.prefs.PREF_VKEY_TROUBLESHOOTING_ID", "")
        // Day, month, year, hours, minutes and seconds, then milliseconds padded to four digits:
        // 18 characters.
        val timestamp = SimpleDateFormat("ddMMyyyyHHmmssSSSS").format(Date(System.currentTimeMillis()))
        val deviceId = troubleshootingId!!

        val crnPrefix: String
        if (deviceId.length < 32) {
            val secureRandom = SecureRandom()
            val bs = ByteArray(32 - deviceId.length)
            secureRandom.nextBytes(bs)
            // For a 10-character id, 22 random bytes give 44 hex characters, 54 in all. The prefix
            // is the first 32 of them: the id padded with random hex.
            crnPrefix = (deviceId + CommonUtils.toHexString(bs)).take(32)
        } else {
            crnPrefix = deviceId.take(32)
        }
        // A 32-character prefix plus the 18-character timestamp gives a 50-character crn.
        val crn = crnPrefix + timestamp
        val defaultCard = fragment.defaultCard

        val shareInformation = fragment.shareInformation
        // These fields are written into the fragment's own object, so the fragment keeps them
        // after the request.
        shareInformation.par = defaultCard
        shareInformation.mobileModel = Build.MODEL
        shareInformation.mobileDeviceId = deviceId
        shareInformation.mobileOS = Build.VERSION.RELEASE
        shareInformation.imeiNumber = "NA"
        shareInformation.crn = crn
        shareInformation.qrCode = qrCode

        val request = QrQueryRequest(
            shareInformation.par,
            accessToken,
            shareInformation.qrCode,
            shareInformation.mobileModel,
            shareInformation.mobileDeviceId,
            shareInformation.mobileOS,
            shareInformation.imeiNumber,
            shareInformation.latitude,
            shareInformation.longitude,
            shareInformation.ipAddress,
            shareInformation.crn
        )

        val interactor = presenter.initializer
        if (interactor != null) {
            com.google.gson.Gson().toJson(request)

            // The reply goes to an InteractorReply built on the same interactor; nothing is sent
            // when the cast callback is null.
            val api = interactor.callback as ScanPayApi?
            if (api != null) {
                ApiClient.instance?.request(api.qrQuery(request), InteractorReply(interactor, 28))
            }
        }
    }
}
