package app.base.fragment

import androidx.appcompat.app.AppCompatActivity
import app.camera2.CallbackAdapter
import app.signin.SignInPresenter
import com.quamera.bioauth.NetsBioSdk
import app.ui.BaseFragment
import app.ui.Destroyable
import com.renretia.unified.nets.UserSessionManager

/**
 * Presenter of the web sign-in screen (CiamLoginFragment): holds the screen ([view]) and the
 * sign-in steps ([signInPresenter]); the post-sign-in callbacks (LoginCallback, SignInCallback,
 * AuthCallback, SofCallback) reach both through it. [silent] keeps the progress indicator
 * showing while the remaining steps run.
 */
class AuthPresenter(@JvmField val kind: Int) : Destroyable {
    @JvmField
    var view: BaseFragment? = null

    @JvmField
    var signInPresenter: SignInPresenter? = null

    @JvmField
    var silent: Boolean = false

    /** Called from the screen's onDestroy: drops the screen and the sign-in steps. */
    override fun onDestroy() {
        view = null
        signInPresenter?.authPresenter = null
        signInPresenter = null
    }

    /**
     * Signs [username] in with the enrolled biometric key: the library shows the prompt on
     * [activity] and answers CallbackAdapter, which finishes through signInPresenter's
     * biometricLogin (completeLogin). [pending] true (sign-in page button) lets completeLogin skip
     * its posted loading dismissal and keeps the loading indicator off while the library works.
     */
    fun loginWithBiometrics(username: String, activity: AppCompatActivity, pending: Boolean) {
        val steps = signInPresenter ?: return
        NetsBioSdk.login(username, SignInBiometricPrompt(activity), CallbackAdapter(pending, steps))
    }

    /** The automatic biometric sign-in of an enrolled user when the screen opens. */
    fun tryAutoLogin(username: String, activity: AppCompatActivity, pending: Boolean) {
        loginWithBiometrics(username, activity, pending)
    }

    companion object {
        @JvmStatic
        fun setLoading(presenter: AuthPresenter, silent: Boolean) {
            presenter.silent = silent
        }

        /**
         * Stores how long the server token has left (expiry minus now) under
         * PREF_SERVER_TOKEN_TIME. A missing expiry or session stores nothing.
         */
        @JvmStatic
        fun saveExpiryTime(presenter: AuthPresenter, expiryTimestamp: Long?) {
            if (expiryTimestamp == null) return
            val preferences = UserSessionManager.instance?.getPreferences() ?: return
            preferences.sharedPreferences.edit()
                .putLong("com.obvotix.nets.reader.prefs.PREF_SERVER_TOKEN_TIME", expiryTimestamp - System.currentTimeMillis())
                .apply()
        }
    }
}
