package app.ui

import android.content.Context
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.logoutCoroutine
import com.renretia.unified.nets.validTokenCoroutine

/**
 * Run by the base activities on create: hands a stored access token over to the AuthManager
 * (which then keeps it refreshed) and answers whether a valid token exists (null: none).
 */
suspend fun startupCheck(context: Context): Boolean? {
    return UserSessionManager.instance?.validTokenCoroutine()
}

/**
 * Run when the backend answers 401: stops the token refresh and drops the stored access token
 * (the user session itself is ended by the caller, locally or through the sign-out call).
 */
suspend fun checkSessionCoroutine(context: Context) {
    UserSessionManager.instance?.logoutCoroutine()
}
