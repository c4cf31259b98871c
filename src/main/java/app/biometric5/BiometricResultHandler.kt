package app.biometric5

import com.quamera.bioauth.model.BiometricCallBack
import com.renretia.unified.nets.UserSessionManager
import app.enrollment.EnrollmentController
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
        // The interactor's listener (MultiHandler kind 23) holds the enrollment controller.
        val output = mHost.listener!!.target as EnrollmentController
        output.fragment.dismissProgress()
        val fragment = output.fragment
        // When no session instance exists, the enrolled flag is not stored, but navigation still
        // goes ahead.
        UserSessionManager.instance?.setBiometricEnrolled(true)
        fragment.navigateNext()
        // The enrolling flag is cleared only after navigateNext returns.
        output.fragment.isEnrolling = false
    }

    override fun Failed(retCode: String, errorMessage: String) {
        val output = mHost.listener!!
        val presenter = output.target as EnrollmentController
        presenter.fragment.dismissProgress()
        val fragment = presenter.fragment
        fragment.handleBiometricError(retCode, errorMessage, false)
        fragment.isEnrolling = false
    }
}
