/*
 * Reacts to a biometric prompt's outcome by reaching the settings fragment through two hops: the
 * owner's output route, then that route's presenter and its view. On success it hides the progress
 * indicator and marks biometrics enrolled in the user session. On failure it hides progress,
 * passes the error code and message to the fragment, then posts a task on the UI thread.
 */
package app.biometric

import app.biometric2.BiometricSettingsFragment
import app.biometric2.BiometricSettingsPresenter as ClickHandler
import app.work.ActionTask
import app.biometric2.BiometricResultRoute as NotificationPayload
import com.quamera.bioauth.model.BiometricCallBack
import com.renretia.unified.nets.UserSessionManager

class BiometricDialogCallback(val owner: NotificationPayload) : BiometricCallBack {

    override fun Success(message: String) {
        // The owner's output must already be set; a null output throws here instead of dropping
        // the result.
        val output = owner.output as NotificationPayload?
            ?: throw UninitializedPropertyAccessException("lateinit property output has not been initialized")
        (output.output as ClickHandler).let { handler ->
            (handler.view as BiometricSettingsFragment?)?.dismissProgress()
        }
        (output.output as ClickHandler).let { handler ->
            (handler.view as BiometricSettingsFragment?)?.let {
                // Enrolment is recorded only while the presenter still has a view; a null view
                // skips it.
                UserSessionManager.instance?.setBiometricEnrolled(true)
            }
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
        (handler.view as BiometricSettingsFragment?)?.handleBiometricError(retCode, errorMessage, false)
        (handler.view as BiometricSettingsFragment?)?.let {
            // Runs after the error has been handled and only when the view is present.
            it.requireActivity().runOnUiThread(ActionTask(it, 8))
        }
    }
}
