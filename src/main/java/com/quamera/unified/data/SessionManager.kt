package com.quamera.unified.data

import com.renretia.unified.nets.UserSessionManager

/**
 * Application-scoped session end (injected as id 3 of SingletonProvider). AuthManager calls
 * triggerLogout() when the backend rejects a token refresh: the stored session is then cleared
 * locally, without calling the logout endpoint with a token the backend no longer accepts.
 */
class SessionManager {

    fun triggerLogout() {
        clearSession()
    }

    fun clearSession() {
        UserSessionManager.instance?.clearSession(true)
    }
}
