package common

import api.client.RawResponseCallback
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.ciam.RefreshTokenResponse
import com.renretia.unified.nets.modules.base.BaseActivity
import retrofit2.Response

/**
 * Answer of POST auth/refresh after a 401 in [activity]: new tokens are stored in [session]; a
 * refused or failed refresh signs out and returns to the main screen.
 */
class SessionRefreshCallback(val activity: BaseActivity, val session: UserSessionManager) : RawResponseCallback {
    override fun onSuccess2(apiResponse: Response<*>?) {
        val tokens = apiResponse?.body() as? RefreshTokenResponse
        if (apiResponse != null && apiResponse.isSuccessful && tokens?.accessToken != null) {
            session.saveTokens(tokens.accessToken, tokens.refreshToken, tokens.userId, false)
        } else {
            signOut()
        }
    }

    override fun onFailure2(throwable: Throwable?) {
        signOut()
    }

    private fun signOut() {
        session.logout()
        activity.returnToMain()
    }
}
