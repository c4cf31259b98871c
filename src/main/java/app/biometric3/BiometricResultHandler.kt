package app.biometric3

import app.base.fragment.AuthPresenter
import com.quamera.bioauth.model.BiometricCallBack
import com.renretia.unified.nets.UserSessionManager

/**
 * Outcome of turning biometrics off after a different user signed in (AuthCallback kind 1): either
 * way the sign-in goes on home, as it does for the same user; only success clears the enrolled flag.
 */
class BiometricResultHandler(private val presenter: AuthPresenter) : BiometricCallBack {
    override fun Success(message: String) {
        UserSessionManager.instance?.setBiometricEnrolled(false)
        presenter.signInPresenter?.navigateHome()
    }

    override fun Failed(retCode: String, errorMessage: String) {
        presenter.signInPresenter?.navigateHome()
    }
}
