/*
 * Handles a biometric prompt's result by reaching the settings fragment through the owner's output
 * route and that route's presenter view. Success and failure both hide the progress indicator and
 * record biometrics as not enrolled in the user session, so either outcome leaves enrolment off.
 */
package app.biometric

import app.biometric2.BiometricSettingsFragment
import app.biometric2.BiometricSettingsPresenter as ClickHandler
import app.biometric2.BiometricResultRoute as NotificationPayload
import com.quamera.bioauth.model.BiometricCallBack
import com.renretia.unified.nets.UserSessionManager

class BiometricResultCallback(val owner: NotificationPayload) : BiometricCallBack {

    override fun Success(message: String) {
        // A missing output route throws rather than silently skipping the result.
        val output = owner.output as NotificationPayload?
            ?: throw UninitializedPropertyAccessException("lateinit property output has not been initialized")
        val handler = output.output as ClickHandler
        (handler.view as BiometricSettingsFragment?)?.dismissProgress()
        (handler.view as BiometricSettingsFragment?)?.let {
            UserSessionManager.instance?.setBiometricEnrolled(false)
        }
    }

    override fun onProcess() {
        super.onProcess()
    }

    override fun Failed(retCode: String, errorMessage: String) {
        val output = owner.output as NotificationPayload?
            ?: throw UninitializedPropertyAccessException("lateinit property output has not been initialized")
        val handler = output.output as ClickHandler
        (handler.view as BiometricSettingsFragment?)?.dismissProgress()
        (handler.view as BiometricSettingsFragment?)?.let {
            // Same effect as the success path, so a failed attempt also clears enrolment; it is
            // skipped when the view is null.
            UserSessionManager.instance?.setBiometricEnrolled(false)
        }
    }
}
