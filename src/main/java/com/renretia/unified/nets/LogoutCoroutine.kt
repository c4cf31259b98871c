/*
 * Suspending extension that logs the session out through its authManager, passing true.
 */
package com.renretia.unified.nets

suspend fun UserSessionManager.logoutCoroutine() {
    authManager.logout(true)
}
