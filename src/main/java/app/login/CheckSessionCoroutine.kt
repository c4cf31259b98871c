package app.login

/**
 * Same body as refreshSession: both only call syncDevice.
 */
suspend fun CiamLoginFragment.checkSession() {
    syncDevice()
}
