package app.login

/**
 * Same body as refreshSession: both only call syncLoginState.
 */
suspend fun CiamLoginFragment.checkSession() {
    syncLoginState()
}
