/*
 * Holds the state shared by one top-up screen's network callbacks: the fragment they update, the
 * navigator and request hub they use, and the encrypted request values that TopUpResponseCallback
 * stores before opening the payment web page. requestToken asks for an RSA key and submitDebit
 * starts a debit for a top-up amount. Both send their requests only through requestHub. onDestroy
 * releases the hub and clears the fragment, the navigator and the encrypted values.
 */
package app.network.callbacks

import app.navigation2.FragmentNavigator as NavStateHolder
import app.ui.Destroyable
import app.ui2.PrepaidVelneRaFragment
import com.quamera.nofsdk.request.Debit
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import api.client.ApiClient
import api.client.KeyApi
import callbacks.ResponseCallback as ApiResponse
import app.callbacks2.ChainedBitSet
import app.network.callback.RefundPresenter
import nets.initialize.InitializeInteractor

class TopUpPresenter : Destroyable {
    @JvmField
    var fragment: PrepaidVelneRaFragment? = null
    var debitHelper: NavStateHolder? = null
    @JvmField
	var helper: InitializeInteractor? = null
    var requestHub: RefundPresenter? = null
    /**
     * Filled in TopUpResponseCallback type 0 together with the three xEncryption fields and then
     * handed to the payment web fragment. It is left empty when the hub has no encryptor.
     */
    var encryptedBody = ""
    var xEncryption = ""
    var xEncryptionKey = ""
    var xEncryptionIv = ""

    fun requestToken(callerType: String) {
        fragment?.showProgress()
        requestHub?.let { hub ->
            (hub.keyApi as KeyApi?)?.fetchRsaKey()?.let { call ->
                ApiClient.instance?.request(call, ApiResponse(4, hub, callerType))
            }
        }
    }

    fun submitDebit(netsAmount: Long, responseCode: String, txnCrypto: String) {
		fragment?.showProgress()
        requestHub?.let {
            val debit: Debit =
                if (responseCode == "") Debit(java.lang.String.valueOf(netsAmount)) else {
                    DiagnosticsLogger.log("NETSClick", "debit resp=$responseCode ==> txnCrypto=" + (txnCrypto == ""))
                    // Reached only with a non-empty responseCode, so here only an empty txnCrypto
                    // fails: it logs diagnostics, reports N001 through the hub's onTopUpError and
                    // returns from submitDebit without a debit.
                    if (responseCode == "" || txnCrypto == "") {
                        DiagnosticsLogger.setCustomKey("errorCode", responseCode)
                        DiagnosticsLogger.setCustomKey("errorDesc", "top up $netsAmount")
                        DiagnosticsLogger.setCustomKey("id1", "Prepaid top up")
                        DiagnosticsLogger.recordException(Exception("NETSClick-Debit"))
                        (it.onTopUpError as TopUpResponseCallback?)?.onFailure3(
                            BaseResponse<Any>(
                                0, "Invalid Response(N001)", null
                            )
                        )
                        return
                    } else {
                        Debit(java.lang.String.valueOf(netsAmount), responseCode, txnCrypto)
                    }
                }
            debit.invoke(ChainedBitSet(it, netsAmount, 3))
        }
    }

    override fun onDestroy() {
        // release() is called on the hub before the reference is dropped.
        requestHub?.let {
            it.release()
            requestHub = null
        }
        debitHelper = null
        fragment = null
        encryptedBody = ""
        xEncryption = ""
        xEncryptionKey = ""
        xEncryptionIv = ""
    }
}
