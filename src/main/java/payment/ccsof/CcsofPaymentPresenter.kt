/*
 * Builds a card-on-file top-up request, encrypts it with the interceptor held by keyHolder, and
 * opens a payment web screen on the dispatcher's target fragment. submitCard stores the encrypted
 * body and the three encryption header values in fields before passing them on. onDestroy clears
 * the key holder's references and drops the fragment and dispatcher. fragment, fragmentHolder and
 * keyHolder are set from outside before submitCard is called.
 */
package payment.ccsof

import actions.PurseTopUpFragment
import app.api.prepaid.PrepaidApiHolder
import app.dispatch3.CallbackDispatcher
import json.JsonEncoder
import app.ui.BaseFragment
import app.ui.Destroyable
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.paymentmethods.CCSOFRequestWithCAN
import com.renretia.unified.nets.utils.EncryptingInterceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import app.threeds.ThreeDsFragment.Companion.paymentWebFragment as ccsofPaymentFragment

class CcsofPaymentPresenter constructor() : Destroyable {

    /*props*/
    var fragment: PurseTopUpFragment? = null
    var fragmentHolder: CallbackDispatcher? = null
    var keyHolder: PrepaidApiHolder? = null

    /**
     * Refreshed by each submitCard call. Each falls back to an empty string when keyHolder or its
     * service is null.
     */
    var encryptedBody: String? = null
    var xEncryption: String? = null
    var xEncryptionKey: String? = null
    var xEncryptionIv: String? = null

    /*action*/
    fun submitCard(
        cardName: String, cardNo: String, cardType: String,
        cvv: String, expDate: String, amount: Int,
        recipientSuccessUrl: String?,
    ) {
        fragment?.showDefaultError()

        val cardPayment = CCSOFRequestWithCAN(
            cardName,
            cardNo,
            cardType,
            cvv,
            expDate,
            amount,
            recipientSuccessUrl ?: ""
        )
        // The !! throws if the encoder returns null for the request.
        val jsonBody = JsonEncoder().encode(cardPayment)!!

        val requestBody = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        // With a null keyHolder or service, the values come out empty. A non-null service of
        // another type makes the cast throw.
        val interceptor = keyHolder?.service as EncryptingInterceptor?
        encryptedBody = if (interceptor != null) interceptor.encryptBody(requestBody) else ""
        xEncryption = (keyHolder?.service as EncryptingInterceptor?)?.encryptionScheme ?: ""
        xEncryptionKey = (keyHolder?.service as EncryptingInterceptor?)?.encryptedKey ?: ""
        xEncryptionIv = (keyHolder?.service as EncryptingInterceptor?)?.encryptionIv ?: ""


        val dispatcher = fragmentHolder
        // Without a dispatcher, the encrypted values are computed and stored, but no screen opens.
        if (dispatcher != null) {
            //delegate the callback
            val containerId: Int = (if (fragment != null) R.id.view else null)!!
            val infoFragment = ccsofPaymentFragment(jsonBody, containerId,
                "paymentmethod/nfp/atu",
                "com.example.cardapp://nfp/atu/callback",
                encryptedBody!!, xEncryption!!, xEncryptionKey!!, xEncryptionIv!!, "")

            // The dispatcher's target must be a PurseTopUpFragment. The payment screen is added
            // through that fragment's parent fragment manager into the same container id.
            val targetFragment = dispatcher.target as PurseTopUpFragment
            val fm = targetFragment.parentFragmentManager
            targetFragment.addFragment(fm, containerId, infoFragment)

        }

    }

    override fun onDestroy() {
        // keyHolder clears its references before the presenter drops it. A second call finds all
        // three fields null and does nothing.
        keyHolder?.clearRefs()
        keyHolder = null

        fragment = null
        fragmentHolder = null
    }

}
