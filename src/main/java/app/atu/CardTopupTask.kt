/*
 * Runs one card top-up as a Callable. It reads the balance and the purse over IsoDep using a fresh
 * 8-byte random challenge, and checks that the card number matches expectedCan. It then asks
 * TopupClient for a credit command, sends that command to the card, and requests a receipt for the
 * card's reply. The returned integer tells the caller which path was taken. Server response codes,
 * error text and the new balance are handed back through the shared Ref holders, which the caller
 * reads once call has returned.
 */
package app.atu

import android.content.Context
import android.os.Build
import android.os.Bundle
import app.compat2.IsoDepCardReader
import app.ui.util.CommonUtils
import codec.ResultUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.topup.TopupException
import com.renretia.unified.nets.entities.topup.TopupNetworkException
import com.renretia.unified.nets.utils.DiagnosticsLogger
import topup.TopupClient
import java.io.IOException
import java.security.SecureRandom
import java.util.Arrays
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class CardTopupTask(
    @JvmField val context: Context,
    @JvmField val viewModel: TopupViewModel,
    @JvmField val cardChannel: IsoDepCardReader,
    @JvmField val expectedCan: ByteArray,
    @JvmField val respCodeRef: Ref.ObjectRef<Int?>,
    @JvmField val errorDescRef: Ref.ObjectRef<String?>,
    @JvmField val balanceRef: Ref.IntRef
) : Callable<Int> {

    /**
     * Turns exceptions into result codes: IOException gives 1, TopupNetworkException gives 2,
     * TopupException gives 3 and stores its message, and anything else gives -1. The finally block
     * disconnects the card on every path, including failures, and ignores an IOException thrown
     * during that disconnect.
     */
    override fun call(): Int {
        val topupClient = TopupClient.getInstance(context)
        viewModel.getProcessName()
        val random = SecureRandom()
        return try {
            runTopup(topupClient, random)
        } catch (e: IOException) {
            1
        } catch (e: TopupNetworkException) {
            2
        } catch (e: TopupException) {
            errorDescRef.element = e.message
            3
        } catch (e: Exception) {
            -1
        } finally {
            if (cardChannel.isoDep.isConnected) {
                try {
                    cardChannel.disconnect()
                } catch (ignored: IOException) {
                }
            }
        }
    }

    @Throws(IOException::class, TopupNetworkException::class, TopupException::class)
    private fun runTopup(topupClient: TopupClient, random: SecureRandom): Int {
        if (!cardChannel.isoDep.isConnected) {
            cardChannel.connect()
        }
        // The 2000 ms timeout is applied on every run, including when the channel was already
        // connected.
        cardChannel.isoDep.setTimeout(2000)
        val cardResponse = cardChannel.readBalance()
        // The same random bytes are passed to readPurse and later copied into the record, so the
        // server receives the challenge the purse data was read with.
        val buffer = ByteArray(8)
        random.nextBytes(buffer)
        val purseData = cardChannel.readPurse(buffer)

        var scanRecord: PurseRecord? = null
        try {
            if (purseData != null) {
                DiagnosticsLogger.appendLog(
                    "Update balance arrayPurseRecord=" + ResultUtils.toHexString(purseData)
                )
                scanRecord = PurseRecord(purseData)
                scanRecord.initialResponse = cardResponse.clone()
                val randomChallenge = ByteArray(8)
                val kt: ByteArray = buffer
                // A separate copy keeps the record's challenge independent of buffer.
                System.arraycopy(kt, 0, randomChallenge, 0, 8)
                scanRecord.randomChallenge = randomChallenge
            }
        } catch (e: Exception) {
            DiagnosticsLogger.recordTimedLog(
                viewModel.getProcessName(),
                "updateBalance: ${e.message}"
            )
            DiagnosticsLogger.appendLog("Error=" + e.message)
            scanRecord = null
        }

        DiagnosticsLogger.appendLog("Update balance " + (scanRecord != null))
        if (scanRecord == null) {
            return 5
        }

        DiagnosticsLogger.recordTimedLog(
            viewModel.getProcessName(),
            "pendingCan ${PurseRecord.formatCan(expectedCan)} scanCan ${PurseRecord.formatCan(scanRecord.can)}"
        )
        DiagnosticsLogger.setEncodedKey("id2", PurseRecord.formatCan(scanRecord.can))

        // The byte-wise comparison stops the flow before any server credit request when a
        // different card is presented.
        if (!expectedCan.contentEquals(scanRecord.getCan())) {
            return 6
        }

        val cmdResponse = topupClient.requestCreditCommand(scanRecord)
        // On a nonzero code the server's code and description go into the Refs, and nothing is
        // sent to the card.
        if (cmdResponse.getRespCode() != 0) {
            respCodeRef.element = cmdResponse.getRespCode()
            errorDescRef.element = cmdResponse.getErrorDesc()
            return 3
        }

        val response = cardChannel.isoDep.transceive(cmdResponse.getCreditCmd())
        // The card must answer with status word 90 00
        if (response == null || response.size < 2 || response[response.size - 2] != (-112).toByte() || response[response.size - 1] != 0.toByte()) {
            // Logs a CARD_FAILED analytics event with the raw reply as hex, or "-" when there is
            // no reply or it cannot be rendered, plus the device build and model.
            val hexString: String = if (response == null) "-" else CommonUtils.toHexString(response) ?: "-"
            val params = Bundle().apply {
                putString("response", hexString)
                putString("buildNumber", Build.VERSION.INCREMENTAL)
                putString("deviceType", Build.MODEL)
            }
            FirebaseAnalytics.getInstance(UserSessionManager.instance!!.context)
                .logEvent("CARD_FAILED", params)
            if (response != null) {
                CommonUtils.toHexString(response)
            }
            return 4
        }

        // Strips the two trailing status bytes; for example, a 10-byte reply leaves an 8-byte
        // result for the receipt request.
        val creditResult = Arrays.copyOfRange(response, 0, response.size - 2)
        // The purse is re-read after the credit and before the receipt request. Passing false also
        // lets loadPurseRecord push the record into the completion screen.
        val updatedRecord: PurseRecord? = viewModel.loadPurseRecord(cardChannel, false)
        val receiptResponse = topupClient.requestCreditReceipt(
            scanRecord, creditResult, cmdResponse.getRef()
        )

        if (receiptResponse.getRespCode() != 0) {
            respCodeRef.element = receiptResponse.getRespCode()
            errorDescRef.element = receiptResponse.getErrorDesc()
            return 3
        }

        // A null re-read still reports success, with a balance of 0.
        balanceRef.element = updatedRecord?.balance ?: 0
        return 0
    }
}
