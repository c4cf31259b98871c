/*
 * Activates a stored-value purse card through a server round trip. performActivation connects to
 * the card, reads its balance and purse record under a fresh random terminal number, checks the
 * record, and sends an encrypted activation request. On a "00" reply it writes the returned credit
 * cryptogram back to the card and refreshes the view model. The outcome is a ResultCode, and the
 * server's raw response code is left in the shared atuResponseData holder. As a
 * CompletionCallback, an instance runs VccCallTask on an I/O thread and hands its result to
 * ActivationCallback on the main thread.
 */
package app.atu

import android.content.Context
import android.nfc.TagLostException
import android.util.Log
import app.compat2.IsoDepCardReader
import app.editor.ActivationCallback
import app.export.VccCallTask
import app.receiver.CardNoHolder
import api.client.CompletionCallback
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.entities.atu.AtuActivationRequest
import com.renretia.unified.nets.entities.atu.SecurityManager
import com.renretia.unified.nets.utils.CallbackAdapter
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.renretia.unified.nets.utils.ResultCode
import codec.ResultUtils
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.security.SecureRandom
import java.util.Date
import javax.net.ssl.SSLHandshakeException
import kotlin.jvm.internal.Ref

/**
 * AtuActivationTask - Handles ATU Activation for Cepas cards
 */
class AtuActivationTask(
    private val context: Context,
    private val isoDepHandler: IsoDepCardReader,
    private val viewModel: TopupViewModel,
    private val activationCode: String,
    private val atuResponseData: Ref.ObjectRef<String?>,
    private val purseRecord: PurseRecord?
) : CompletionCallback {

    companion object {
        /**
         * Performs ATU Activation synchronously
         * Returns the ResultCode
         */
        @JvmStatic
        fun performActivation(
            context: Context,
            isoDepHandler: IsoDepCardReader,
            viewModel: TopupViewModel,
            activationCode: String,
            atuResponseData: Ref.ObjectRef<String?>
        ): ResultCode {
            // Both are obtained once per call: the holder submits the request and the security
            // manager encrypts its fields.
            val cardNoEncryptor = CardNoHolder.getInstance(context)
            val securityManager = SecurityManager.getInstance()

            try {
                if (!isoDepHandler.isConnected) {
                    isoDepHandler.connect()
                }

                // Set timeout before communication
                isoDepHandler.isoDep.timeout = 2000

                // The balance bytes read here become the encrypted crn field of the request.
                val balance = isoDepHandler.readBalance()

                // One random 8-byte trn is passed to readPurse, encrypted into the request and
                // reused in sendTransaction, so the same value links the purse read to the later
                // credit.
                val trn = ByteArray(8)
                SecureRandom().nextBytes(trn)

                val arrayPurseRecord = isoDepHandler.readPurse(trn)
                var purseRecord: PurseRecord? = null

                if (arrayPurseRecord != null) {
                    try {
                        DiagnosticsLogger.appendLog("ATU Activation arrayPurseRecord=${ResultUtils.toHex(arrayPurseRecord)}")
                        purseRecord = PurseRecord(arrayPurseRecord)
                    } catch (e: Exception) {
                        // A parse failure leaves purseRecord null, which then returns INVALID
                        // below, and only an empty message is logged.
                        logError(viewModel, null)
                    }
                }

                DiagnosticsLogger.appendLog("ATU Activation purseRecord=${purseRecord != null}")

                if (purseRecord == null) {
                    return ResultCode.INVALID
                }

                // Only card type 2 proceeds, and any other type returns INVALID.
                if (purseRecord.cardType.toInt() != 2) {
                    return ResultCode.INVALID
                }

                DiagnosticsLogger.setEncodedKey("id2", PurseRecord.formatCan(purseRecord.can))

                // Status bit 0 must be set and bit 1 must be clear. For example, status 1 passes,
                // status 0 gives F2 and status 3 gives D8.
                if (purseRecord.status.toInt() and 1 != 1) {
                    return ResultCode.F2
                }

                if (purseRecord.status.toInt() and 2 == 2) {
                    return ResultCode.D8
                }

                // Construct Post
                val postBody = AtuActivationRequest()
                postBody.txnDateTime = Date()

                val userData = AtuActivationRequest.Cepas2().apply {
                    atuAmount = 0
                    // The activation code, trn and balance are each encrypted with the security
                    // manager's public key, while the raw purse record bytes are sent as read.
                    atuActivationCode = securityManager.publicKeyEncryption(activationCode.toByteArray(Charsets.UTF_8))
                    this.purseRecord = arrayPurseRecord
                    this.trn = securityManager.publicKeyEncryption(trn)
                    this.crn = securityManager.publicKeyEncryption(balance)
                    trp = byteArrayOf(0x1F, 0xFF.toByte(), 0xF2.toByte(), 0x00)
                    // LOG record need 8 zero bytes
                    logRecord = ByteArray(8)
                }

                postBody.cepas2 = userData

                val atuResponse = cardNoEncryptor.submit(postBody)

                // The reply must echo the request's audit number. A null or mismatched reply
                // counts as a connection problem, but any response code it carried is still
                // stored.
                if (atuResponse == null || atuResponse.auditNumber != postBody.auditNumber) {
                    // Response error
                    atuResponseData.element = atuResponse?.responseCode
                    return ResultCode.CONNECTION_ISSUE
                }

                // This check comes after the network call, so a card removed during the round trip
                // stops the flow before anything is written to it.
                if (!isoDepHandler.isConnected) {
                    // Card disconnected
                    return ResultCode.CARD_REMOVED
                }

                val responseCode = atuResponse.responseCode
                atuResponseData.element = responseCode

                // Handle Response Codes
                when (responseCode) {
                    "F2" -> return ResultCode.F2
                    "D8" -> return ResultCode.D8
                    "F4" -> return ResultCode.F4
                    "D5" -> return ResultCode.D5
                    "G6" -> return ResultCode.G6
                    "H2" -> return ResultCode.H2
                    "D2" -> return ResultCode.D2
                    "D3" -> return ResultCode.D3
                    "G7" -> return ResultCode.G7
                    "G8" -> return ResultCode.G8
                }

                // Any other code except "00" shows the server's customer message through
                // setReference and returns SERVER_ERROR.
                if ("00" != atuResponse.responseCode) {
                    viewModel.setReference(atuResponse.msgToCustomer)
                    return ResultCode.SERVER_ERROR
                }

                // Send credit crypto gram
                isoDepHandler.sendTransaction(
                    trn,
                    atuResponse.cepas2.creditCryptogram2,
                    atuResponse.cepas2.txnUserData
                )

                // Reloading the purse after the credit lets the view model show the new balance,
                // and status then holds the amount the server returned.
                viewModel.loadPurseRecord(isoDepHandler, false)
                viewModel.status = atuResponse.cepas2.atuAmount

                return ResultCode.SUCCESS

            } catch (e: SSLHandshakeException) {
                // This catch must stay ahead of the IOException catch, because
                // SSLHandshakeException and TagLostException are both IOException subclasses and
                // would otherwise be reported as CONNECTION_ISSUE.
                return ResultCode.HANDSHAKE_FAILED
            } catch (e: TagLostException) {
                logError(viewModel, e.message)
                return ResultCode.CARD_REMOVED
            } catch (e: IOException) {
                logError(viewModel, e.message)
                e.printStackTrace()
                return ResultCode.CONNECTION_ISSUE
            } catch (e: Exception) {
                logError(viewModel, e.message)
                return ResultCode.ERROR
            } finally {
                // This runs on every path, including the early INVALID, F2 and D8 returns, so the
                // card is released. A failing disconnect is only logged.
                if (isoDepHandler.isConnected) {
                    try {
                        isoDepHandler.disconnect()
                    } catch (e: IOException) {
                        logError(viewModel, e.message)
                    }
                }
            }
        }

        // Logs under the view model's tag when diagnostics debugging is on
        private fun logError(viewModel: TopupViewModel, message: String?) {
            val tag = viewModel.processName
            if (DiagnosticsLogger.debugEnabled == true) {
                Log.e(tag, message.orEmpty())
            }
        }
    }

    // CompletionCallback implementation
    override fun onComplete() {
        // The follow-up task gets the same reader, view model, code and response holder that
        // performActivation uses.
        val vccCallTask = VccCallTask(context, isoDepHandler, viewModel, activationCode, atuResponseData)
        // fromCallable runs the task on the I/O scheduler, and the result is delivered on the main
        // thread, where the callback can update the view model.
        val source = Maybe.fromCallable(vccCallTask)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val activationCallback = ActivationCallback(viewModel, atuResponseData, purseRecord, 8)
        val onResult = CallbackAdapter(activationCallback, 11)
        // The returned subscription is not kept, so it cannot be disposed from here. Errors go to
        // Functions.ON_ERROR_MISSING and completion to an empty action.
        source.subscribe(MaybeCallbackObserver(onResult, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION))
    }
}
