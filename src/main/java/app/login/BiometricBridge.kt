/*
 * Lets the web page start a biometric sign-in from JavaScript, with the fragment's keyReady flag
 * set on entry so repeat calls are ignored until LoginTask case 2 clears it.
 */
package app.login

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import com.renretia.unified.nets.UserSessionManager

class BiometricBridge(private val fragment: CiamLoginFragment) {
    @JavascriptInterface
    fun biometricLogin() {
        if (fragment.keyReady) return
        fragment.keyReady = true
        fragment.showDefaultError()
        if (fragment.presenter != null) {
            // A missing session manager or email gives an empty username.
            val username = UserSessionManager.instance?.getUserEmail() ?: ""
            fragment.presenter?.loginWithBiometrics(username, fragment.requireActivity() as AppCompatActivity, true)
        }
        // Allows the next biometric request after one second
        Handler(Looper.getMainLooper()).postDelayed(LoginTask(2, fragment), 1000L)
    }
}
