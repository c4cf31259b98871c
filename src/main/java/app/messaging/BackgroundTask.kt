/*
 * Runs one of two blocking jobs as a Callable, picked by type: reading a purse card over IsoDep,
 * or asking the top-up client for the pending amount on a purse record. The card job connects and
 * tries to read a purse record. It then returns a CardResponse whose errorCode encodes the
 * outcome, or returns null when an exception is caught. The pending-amount job turns network and
 * response exceptions into a PendingAmountResponse that carries a message. Any other type throws
 * IllegalArgumentException.
 */
package app.messaging

import android.content.Context
import app.compat2.IsoDepCardReader
import app.nfc.ui.CompleteProcessFragment
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.CardResponse
import com.renretia.unified.nets.entities.topup.PendingAmountResponse
import com.renretia.unified.nets.entities.topup.TopupException
import com.renretia.unified.nets.entities.topup.TopupNetworkException
import com.renretia.unified.nets.entities.topup.TopupResponseException
import com.renretia.unified.nets.utils.DiagnosticsLogger
import topup.NfpTopupClient
import java.io.IOException
import java.util.concurrent.Callable

/**
 * Each branch casts source and argument to the types it expects: 0 reads the card (IsoDepCardReader,
 * ProcessType), 1 asks the gateway for the pending amount (Context, PurseRecord).
 */
class BackgroundTask(val type: Int, val source: Any?, val argument: Any?) :
    Callable<Any?> {
    // type selects which background job runs with the given source and argument
    @Throws(IOException::class)
    override fun call(): Any? {
        when (type) {
            0 -> {
                val reader = source as IsoDepCardReader;
                val cardResponse = CardResponse()
                var purseRecord: PurseRecord? = null
                try {
                    // A still-open connection is closed first, so the connect below starts from a
                    // closed state.
                    if (reader.isoDep.isConnected) {
                        reader.disconnect()
                    }
                    // The 2000 ms timeout is set after the disconnect because closing an IsoDep
                    // resets its timeout to the default.
                    reader.isoDep.timeout = 2000
                    reader.connect()
                    cardResponse.isRead = reader.isoDep.isConnected
                    // The -1 marks an unfinished read. Every path below that returns a
                    // CardResponse replaces it with 0, -2, -3 or -4.
                    cardResponse.errorCode = -1
                    // A null record is not an error here: the null case falls through to the
                    // readCardNumber attempt further down.
                    purseRecord = PurseRecord.readRecord(reader)
                    if (purseRecord != null) {
                        purseRecord!!.cardType
                    } else null
                    DiagnosticsLogger.appendLog(
                        "purseRecord " + (purseRecord != null) + " issuer " + (purseRecord != null && purseRecord!!.cardType.toInt() == 2)
                    )
                } catch (e: Exception) {
                    // A failure while connecting or on the first read returns null before the
                    // ProcessType argument is read, so the caller gets no CardResponse at all.
                    e.printStackTrace();
                    return null
                }
                val processType = argument as CompleteProcessFragment.ProcessType;

                try {
                    if (purseRecord != null) {
                        // A card that yields a purse record is turned away for NPC with -2. NPC
                        // succeeds only through the readCardNumber path below.
                        if (processType == CompleteProcessFragment.ProcessType.NPC) {
                            cardResponse.errorCode = -2
                            reader.disconnect()
                            return cardResponse
                        }
                        // Only cardType 2 is read in full. Its formatted CAN goes to the
                        // diagnostics logger under id2, then transaction logs and promotions are
                        // read, and errorCode 0 marks success. Any other cardType gives -3.
                        if (purseRecord.cardType.toInt() == 2) {
                            DiagnosticsLogger.setEncodedKey(
                                "id2",
                                PurseRecord.formatCan(purseRecord.can)
                            )
                            purseRecord!!.readTxnLogs(reader)
                            PurseRecord.readPromotions(reader)
                            cardResponse.record = purseRecord
                            cardResponse.isSuccess = true
                            cardResponse.errorCode = 0
                        } else {
                            cardResponse.errorCode = -3
                        }
                    } else {
                        // With no purse record, the card-number read decides the outcome. NPC
                        // succeeds with 0 and the prepaid card number, other process types are
                        // turned away with -2, and an unreadable number gives -4.
                        if (PurseRecord.readCardNumber(reader)) {
                            if (processType == CompleteProcessFragment.ProcessType.NPC) {
                                cardResponse.isSuccess = true
                                cardResponse.errorCode = 0
                                cardResponse.prepaidCardNo = PurseRecord.getPrepaidCardNo()
                                reader.disconnect()
                                return cardResponse
                            }
                            cardResponse.errorCode = -2
                            reader.disconnect()
                            return cardResponse
                        }
                        cardResponse.errorCode = -4
                    }
                    // Early returns disconnect on their own, so the reader is closed on every
                    // normal return.
                    reader.disconnect()
                    return cardResponse
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Errors from the disconnect are swallowed so that the null result is still
                    // returned.
                    try {
                        reader.disconnect()
                    } catch (ignored: Exception) {
                    }
                    return null
                }
            }

            1 -> {
                val context = source as Context;
                val purseRecord = argument as PurseRecord;
                try {
                    return NfpTopupClient.getInstance(context).fetchPendingAmount(purseRecord)
                } catch (e: TopupNetworkException) {
                    // A network failure becomes a response that carries only the exception
                    // message.
                    return PendingAmountResponse(e.message)
                } catch (e: TopupException) {
                    // Any other TopupException is handled as a TopupResponseException. Response
                    // code 12016 is replaced by the localized please_proceed text, and any other
                    // code passes its respMessage through.
                    val responseException = e as TopupResponseException
                    if (responseException.respCode == 12016) {
                        return PendingAmountResponse(context.getString(R.string.please_proceed))
                    } else {
                        return PendingAmountResponse(responseException.respMessage.toString())
                    }
                }
            }

            // Types 2-5 and the rest (push-library service start, remote-config fetch settings, in-app
            // messaging caches) are library internals kept in BackgroundTaskUnusedKinds.kt, not built.
            else -> throw IllegalArgumentException("type $type")
        }
    }

}
