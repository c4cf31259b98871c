/*
 * Completes sign-in by passing the response's access token, or an empty string if it is absent, to
 * the fragment's AuthManager.
 */
package app.otp

import com.quamera.unified.data.auth.AuthManager
import com.renretia.unified.nets.entities.ciam.SignInResponse

class SignInCompletion(private val fragment: OtpVerificationFragment, private val response: SignInResponse) {
    suspend fun signIn() {
        val manager: AuthManager = fragment.authManager
        manager.onLoginSuccess(response.accessToken ?: "")
    }
}
