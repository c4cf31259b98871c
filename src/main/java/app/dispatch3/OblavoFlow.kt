package app.dispatch3

import app.callback3.NetsBaseViewModel
import app.ui.ResponseCallback

/**
 * View model of the welcome screens' Oblavo registration (BaseLoginFragment, through
 * app.util2.FragmentResultLauncher.viewModel): [paymentApi] asks for the registration page
 * (auth/getRegistrationUrl, reply MultiCallback kind 26 -> [initCallback] with the page's location
 * and public key); the code exchange reply goes through ResultDispatcher kind 24.
 */
class OblavoFlow(kind: Int) : NetsBaseViewModel(kind) {
    @JvmField var paymentApi: api.client.UserAccountApi? = null

    /** Gets the registration page (InitParam) or the failure. */
    @JvmField var initCallback: ResponseCallback? = null

    override fun clearRefs() {
        super.clearRefs()
        paymentApi = null
        initCallback = null
    }
}
