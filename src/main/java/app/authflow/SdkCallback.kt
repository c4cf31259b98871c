/*
 * Routes one response callback to three flows chosen by kind. Kind 0 reads a list result, sets the
 * intro and tutorial flags and navigates on. Kind 1 stores the user's attributes, and when the
 * stored email changes it resets promotions and disables biometrics. Any other kind clears the
 * session and hides progress. On failure, kinds 0 and 1 still move the flow forward, while other
 * kinds clear the session and show the error with the controller's fragment as the dialog
 * listener.
 */
package app.authflow

import app.dialog.ConfirmListener
import app.ui.BaseFragment
import app.ui.ResponseCallback
import com.quamera.bioauth.NetsBioSdk
import com.renretia.unified.nets.SharedInstances
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.user.UserAttributes

class SdkCallback(val controller: AuthFlowController, val kind: Int) : ResponseCallback {

    override fun onFailure3(response: BaseResponse<*>) {
        when (kind) {
            0 -> {
                controller.navigateNext()
            }
            1 -> {
                controller.proceedAfterAuth()
            }
            else -> {
                UserSessionManager.instance?.clearSession(false)
                controller.view()?.let { (it as BaseFragment).dismissProgress() }
                controller.view()?.let {
                    (it as BaseFragment).showResponseError(response, controller.fragment as ConfirmListener?)
                }
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                val resp = result as ArrayList<*>?

                if (resp.isNullOrEmpty()) {
                    UserSessionManager.instance?.visitIntroNpc = true
                    if (resp != null && resp.isEmpty()) {
                        UserSessionManager.instance?.prepaidTutorialShown = true
                    }
                } else {
                    UserSessionManager.instance?.visitIntroNpc = false
                    if (resp.size <= 1) {
                        UserSessionManager.instance?.prepaidTutorialShown = true
                    } else {
                        UserSessionManager.instance?.prepaidTutorialShown = false
                    }
                }

                controller.navigateNext()
            }
            1 -> {
                val userAttribs: UserAttributes? = result as UserAttributes?

                if (userAttribs == null) return

                UserSessionManager.instance?.userAttributes = userAttribs

                // Only a non-empty stored email that differs counts as a change, so a first login
                // takes the else branch. On a change, the flow continues through
                // BiometricResultCallback after the SDK disable finishes.
                if (UserSessionManager.instance?.getUserEmail()?.isNotEmpty() == true &&
                    UserSessionManager.instance?.getUserEmail() != userAttribs.email) {
                    UserSessionManager.instance?.resetPromotionIgnored()

                    if (SharedInstances.provider.get() != null) {
                        NetsBioSdk.disable(BiometricResultCallback(controller))
                    }
                } else {
                    controller.proceedAfterAuth()
                }
                // The email is saved only after the comparison above, so that check sees the
                // previous value. A null userIdToken is stored as an empty string.
                UserSessionManager.instance?.setUserEmail(userAttribs.email)
                UserSessionManager.instance?.setNcToken(userAttribs.userIdToken ?: "")
            }
            else -> {
                controller.view()?.let { (it as BaseFragment).dismissProgress() }

                controller.view()?.hideProgress()
                UserSessionManager.instance?.clearSession(false)
            }
        }
    }
}
