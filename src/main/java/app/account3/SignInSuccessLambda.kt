/*
 * Suspend body that passes the sign-in response's access token to
 * viewModel.authManager.onLoginSuccess, or an empty string when the token is null.
 */
package app.account3

import com.renretia.unified.nets.entities.ciam.SignInResponse
import kotlinx.coroutines.CoroutineScope

internal class SignInSuccessLambda(
    private val viewModel: OblavoDetailsFragment,
    private val response: SignInResponse
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val accessToken = response.accessToken ?: ""
        viewModel.authManager.onLoginSuccess(accessToken)
    }
}
