package app.login

/**
 * Identical to checkSession: both just delegate to syncLoginState.
 */
suspend fun CiamLoginFragment.refreshSession() {
    syncLoginState()
}
