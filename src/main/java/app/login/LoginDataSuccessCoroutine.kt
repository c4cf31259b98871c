/*
 * Hands the login data's access token to authManager's success handler.
 */
package app.login

import com.quamera.bioauth.model.LoginData

suspend fun CiamLoginFragment.loginDataSuccess(response: LoginData) {
    authManager.onLoginSuccess(response.accessToken)
}
