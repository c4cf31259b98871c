package app.biometric5

import com.quamera.bioauth.model.BiometricCallBack
import com.renretia.unified.nets.UserSessionManager
import prepaid.limits.MultiHandler

/**
 * Callback result handler for biometric authentication.
 *
 * On [Success], hides progress, calls setBiometricEnrolled(true) on the current
 * [UserSessionManager] and moves the fragment to the next step. On [Failed], hides
 * progress and passes the error code and message to the fragment's error handler.
 * Both clear the fragment's enrolling flag.
 */
class BiometricResultHandler(
    private val mHost: MultiHandler
) : BiometricCallBack {
    override fun Success(message: String) {
        val output = mHost.output
        output.target.fragment.dismissProgress()
        val fragment = output.target.fragment
        // When no session instance exists, the enrolled flag is not stored, but navigation still
        // goes ahead.
        UserSessionManager.instance?.setBiometricEnrolled(true)
        fragment.navigateNext()
        // The enrolling flag is cleared only after navigateNext returns.
        output.target.fragment.isEnrolling = false
    }

    override fun Failed(retCode: String, errorMessage: String) {
        val output = mHost.output
        val presenter = output.target
        presenter.fragment.dismissProgress()
        val fragment = presenter.fragment
        fragment.handleBiometricError(retCode, errorMessage, false)
        fragment.isEnrolling = false
    }
}
