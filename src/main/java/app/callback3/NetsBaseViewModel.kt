package app.callback3

import app.biometric4.SharedHelper
import app.ui.ResponseCallback

/**
 * Base of the API-holding view models: one response-callback slot per request that a screen
 * makes. The ResponseHandler tables of this package route each reply (SharedHelper.dispatchResult)
 * or failure (reportError) to the slot their kind names.
 */
open class NetsBaseViewModel(kind: Int) : SharedHelper(kind) {
    @JvmField var userRepo: ResponseCallback? = null
    @JvmField var profileCache: ResponseCallback? = null
    @JvmField var walletCache: ResponseCallback? = null
    @JvmField var payment: ResponseCallback? = null
    @JvmField var vehicleCache: ResponseCallback? = null
    @JvmField var tokenStore: ResponseCallback? = null
    @JvmField var promoCache: ResponseCallback? = null
    @JvmField var sessionStore: ResponseCallback? = null
    @JvmField var cardStore: ResponseCallback? = null
    @JvmField var accountRepo: ResponseCallback? = null

    /** Drops the callback slots with the base's references, so no screen is kept alive. */
    override fun clearRefs() {
        super.clearRefs()
        userRepo = null; profileCache = null; walletCache = null; payment = null; vehicleCache = null
        tokenStore = null; promoCache = null; sessionStore = null; cardStore = null; accountRepo = null
    }
}
