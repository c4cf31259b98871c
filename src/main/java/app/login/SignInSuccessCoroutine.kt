/*
 * Passes the sign-in access token to authManager, using an empty string when it is null.
 */
package app.login

import com.renretia.unified.nets.entities.ciam.SignInResponse

suspend fun CiamLoginFragment.signInSuccess(response: SignInResponse) {
    authManager.onLoginSuccess(response.accessToken ?: "")
}
