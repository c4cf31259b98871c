package controller

import api.client.ApiClient
import api.client.ScanPayApi
import api.client.ServiceFactory
import app.callbacks2.ServiceClientHolder
import app.prepaid.ResponseForwarder
import com.renretia.unified.nets.entities.scanpay.QrDebitRequest
import com.renretia.unified.nets.entities.scanpay.QrShareInformation
import scanpay.confirm.Scan2PayConfirmFragment
import ui.fragment.FragmentHolder

/**
 * Presenter of the scan-to-pay confirm screen: [serviceHolder] carries the card service and the
 * reply handlers (primaryService = payment result, secondaryService = card info, tertiaryService);
 * [fragmentHolder] closes the screen after a result dialog.
 */
class ConfirmController {
    var fragment: Scan2PayConfirmFragment? = null

    var serviceHolder: ServiceClientHolder? = null

    var fragmentHolder: FragmentHolder? = null

    /** Scan-to-pay service (scanpay/debit); same host as the QR query of the scan screen. */
    private val scanPayApi: ScanPayApi by lazy {
        ServiceFactory.createService(ScanPayApi::class.java, null, "https://prepaid.example/uvmcapi/rest/")
    }

    /**
     * Pays the scanned QR with the chosen card: the debit carries the query's transaction (txnId,
     * verification token, host ids, crn / encSRN) and the device data collected by the scan screen.
     * The result goes to the holder's primaryService.
     */
    fun initPaymentIntent(info: QrShareInformation) {
        val screen = fragment ?: return
        val holder = serviceHolder ?: return
        screen.showProcessing()
        val request = QrDebitRequest(
            info.par, info.txnId, info.amount, info.acceptorLocation, info.hostTid, info.hostMid,
            info.verificationToken, info.mobileModel, info.mobileDeviceId, info.mobileOS, info.imeiNumber,
            info.latitude, info.longitude, info.ipAddress, info.crn, info.encSrn
        )
        ApiClient.instance?.request(scanPayApi.qrDebit(request), ResponseForwarder(holder, holder.primaryService))
    }

    /** The screen is gone: the holder drops its reply handlers. */
    fun onDestroy() {
        serviceHolder?.clearRefs()
        serviceHolder = null
        fragmentHolder = null
        fragment = null
    }
}
