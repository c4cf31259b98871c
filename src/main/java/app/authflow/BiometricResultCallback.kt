/*
 * Receives the biometric SDK's result. Failure and success both continue the auth flow, and
 * success also clears the session's biometric-enrolled flag.
 */
package app.authflow

import com.quamera.bioauth.model.BiometricCallBack
import com.renretia.unified.nets.UserSessionManager

class BiometricResultCallback(val controller: AuthFlowController) : BiometricCallBack {
    override fun Failed(retCode: String, errorMessage: String) {
        controller.proceedAfterAuth()
    }
    override fun Success(message: String) {
        controller.proceedAfterAuth()
        UserSessionManager.instance?.setBiometricEnrolled(false)
    }
}
