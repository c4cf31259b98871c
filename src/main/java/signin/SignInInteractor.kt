package signin

import app.biometric4.SharedHelper

/**
 * API holder of the VCC sign-in screen (VccSignInFragment mode 0, LocalSerializer.interactor):
 * [api] is the KeyApi service that fetches the server key; replies go to the shared callback.
 */
class SignInInteractor(kind: Int) : SharedHelper(kind) {
    var api: Any? = null

    override fun clearRefs() {
        super.clearRefs()
        api = null
    }
}
