/*
 * Both outcomes of the biometric flow are handled the same way. Each callback sets biometric
 * enrollment to false on the session manager, whatever retCode or message it receives, and skips
 * this when no instance exists.
 */
package app.ui

import com.quamera.bioauth.model.BiometricCallBack
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.utils.DiagnosticsLogger

class BiometricCallbackImpl : BiometricCallBack {
    override fun Failed(retCode: String, errorMessage: String) {
        UserSessionManager.instance?.setBiometricEnrolled(false)
        UserSessionManager.instance?.isBiometricEnrolled()
        DiagnosticsLogger.debugEnabled
    }

    override fun Success(message: String) {
        UserSessionManager.instance?.setBiometricEnrolled(false)
        UserSessionManager.instance?.isBiometricEnrolled()
        DiagnosticsLogger.debugEnabled
    }
}
