/*
 * Deferred login-screen actions posted as Runnables, with caseId choosing one of several paths:
 * report success and close, dismiss progress and go back, reopen the biometric guard, or report a
 * server error.
 */
package app.login

import com.renretia.unified.nets.MainApplication
import androidx.core.os.bundleOf

// Runs one of the login screen's deferred actions, chosen by caseId.
class LoginTask(private val caseId: Int, private val fragment: CiamLoginFragment) : Runnable {
    override fun run() {
        when (caseId) {
            0 -> {
                try {
                    // The true result reaches the parent under the request key before the pop, and
                    // any exception thrown here is swallowed.
                    fragment.parentFragmentManager.setFragmentResult("CIAM_LOGIN_REQUEST_KEY", bundleOf("KEY_CIAM_LOGIN_RESULT" to true))
                    fragment.parentFragmentManager.popBackStack()
                } catch (_: Exception) {
                }
            }
            1 -> {
                fragment.dismissProgress()
                fragment.popBackStack()
            }
            2 -> { fragment.keyReady = false }
            else -> {
                // Every caseId above 2 lands here, including the 3 posted by LoginWebViewClient.
                // Nothing is shown once the view is destroyed, and a missing session gives code 0.
                if (!fragment.viewDestroyed) {
                    val errorCode = kotlin.run { fragment.session?.errorCode } ?: 0
                    // Code 99 is always reported right away
                    if (errorCode == 99) {
                        fragment.showServerError(errorCode)
                    } else if (fragment.activity != null) {
                        if ((fragment.activity?.application as MainApplication).isForeground) {
                            fragment.showServerError(errorCode)
                        } else {
                            // While the app is in the background, the error is deferred instead of
                            // shown.
                            fragment.postponeServerError(errorCode)
                        }
                    }
                }
            }
        }
    }
}
