package app.data

import api.client.KeyApi
import api.client.PaymentMethodApi
import app.biometric4.SharedHelper

/**
 * API holder of the saved-card screens (kind 6: CardDetailsFragment): the key/rsa and
 * payment-method services, and where their replies go (resultCallback for results,
 * errorCallback for errors).
 */
class ApiHolder(kind: Int, flag: Boolean) : SharedHelper(kind, flag) {
    var keyApi: KeyApi? = null

    @JvmField
    var paymentMethodApi: PaymentMethodApi? = null

    var resultCallback: Any? = null

    var errorCallback: Any? = null

    /** Kind 7 (topup2.CardTopupHandler): the EncryptingInterceptor built from the key/rsa reply. */
    var encryptor: Any? = null

    /** Drops both reply targets besides the shared callbacks. */
    override fun clearRefs() {
        super.clearRefs()
        resultCallback = null
        errorCallback = null
    }
}
