package com.renretia.unified.nets

import com.renretia.unified.nets.utils.AppPreferences
import com.renretia.unified.nets.utils.DiagnosticsLogger

suspend fun UserSessionManager.validTokenCoroutine(): Boolean? {
    
    val authManager = this.authManager

    // Not yet migrated: hand the stored token over to the AuthManager.
    if (!authManager.isMigrated()) {
        // No stored token reads as empty; an empty token skips the hand-over.
        val accessToken = AppPreferences.getInstance(context).getAccessToken() ?: ""

        if (accessToken.isNotEmpty()) {
            authManager.onLoginSuccess(accessToken)
        }
    }

    DiagnosticsLogger.debugEnabled

    val accessToken = authManager.getValidToken()

    // Returns null when there is no valid token, and true only for a non-empty one.
    return accessToken?.isNotEmpty()
}
