/*
 * Holds the top-up flow's service clients, callbacks and status, and reads the card purse for
 * CardTopupTask. Construction builds a KillSwitchApi client, and clearRefs drops every client and
 * callback reference. loadPurseRecord reads the purse, plus transaction logs and promotions for
 * card type 2, and can push the result into the completion screen and the main activity.
 * handleError turns IOExceptions into a failure response and passes all other errors to
 * reportError.
 */
package app.atu

import app.biometric4.SharedHelper
import app.compat2.IsoDepCardReader
import app.nfc.ui.CompleteProcessFragment
import app.ui.ResponseCallback
import autopass.DisableCmdCallback
import autopass.PaymentCallback
import autopass.ReaderCallback
import autopass.ReceiptCallback
import api.client.AutoPassApi
import api.client.HttpClients
import api.client.KillSwitchApi
import api.client.NfpmTokenApi as TokenApi
import api.client.ServiceFactory
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger
import java.io.IOException

class TopupViewModel : SharedHelper(13) {

    @JvmField var api: KillSwitchApi? = null
    @JvmField var listener: PaymentCallback? = null
    @JvmField var reference: String? = null
    @JvmField var status: Int = 0
    var paymentCallback: DisableCmdCallback? = null
    var dialogHost: ReceiptCallback? = null
    @JvmField var service: TokenApi? = null
    var readerCallback: ReaderCallback? = null
    var fallbackListener: PaymentCallback? = null
    var panelCallback: DisableCmdCallback? = null
    var panelHost: ReceiptCallback? = null
    var panelListener: ReaderCallback? = null

    @JvmField val processName = "CompleteProcess"

    @JvmField var baseUrl: String = "https://card-gateway.example"

    fun getProcessName(): String = processName

    fun setStatus(s: Int) {
        status = s
    }

    fun setReference(ref: String?) {
        reference = ref
    }

    /**
     * Leaves status, reference and baseUrl untouched.
     */
    override fun clearRefs() {
        api = null
        service = null
        listener = null
        paymentCallback = null
        dialogHost = null
        readerCallback = null
        fallbackListener = null
        panelCallback = null
        panelHost = null
        panelListener = null
    }

    /**
     * An IOException reaches the callback as a BaseResponse with code -2 and a resource id. When
     * cb is null, nothing is reported for it.
     */
    override fun handleError(e: Throwable, cb: ResponseCallback?) {
        e.message
        e.printStackTrace()
        if (e is IOException) {
            val base = BaseResponse<Any?>(-2, null, 2131821600)
            cb?.onFailure3(base)
        } else {
            reportError(e, cb)
        }
    }

    /**
     * Returns null for an unreadable card or for any card type other than 2. Connect and read
     * failures propagate to the caller.
     */
    fun loadPurseRecord(cepas: IsoDepCardReader, z: Boolean): PurseRecord? {
        if (!cepas.isoDep.isConnected) {
            cepas.connect()
        }
        // Uses the same 2000 ms timeout as CardTopupTask.
        cepas.isoDep.setTimeout(2000)
        val record = PurseRecord.readRecord(cepas)
        record?.getCardType()
        if (record != null && record.getCardType().toInt() == 2) {
            DiagnosticsLogger.setEncodedKey("id2", PurseRecord.formatCan(record.can))
            record.readTxnLogs(cepas)
            PurseRecord.readPromotions(cepas)
            // With z false and a dialog host whose view is a CompleteProcessFragment, the record
            // is stored in that fragment. If the fragment's activity is a MainActivity, the record
            // is also stored there, nfcPending is set and the main fragment's card view is
            // updated.
            if (!z) {
                val host = dialogHost
                if (host != null) {
                    val processFragment = host.holder.view as CompleteProcessFragment?
                    if (processFragment != null) {
                        val activity = processFragment.requireActivity()
                        if (activity is MainActivity) {
                            activity.purseRecord = record
                            activity.nfcPending = true
                            val fragment = (activity as MainActivity).mainFragment
                            fragment?.updateCard(record)
                        }
                        processFragment.purseRecord = record
                    }
                }
            }
            return record
        }
        return null
    }

    init {
        HttpClients.httpClient
        // The client is built during construction, so api stays non-null until clearRefs runs.
        api = ServiceFactory.createService(
            KillSwitchApi::class.java, null, "https://topup-service.example/uvmcapi/rest/"
        ) as KillSwitchApi
    }

    companion object {
        @JvmStatic
        fun createApiService(): AutoPassApi {
            HttpClients.httpClient
            return ServiceFactory.createService(
                AutoPassApi::class.java, null, "https://topup-service.example/uvmcapi/rest/"
            ) as AutoPassApi
        }
    }
}
