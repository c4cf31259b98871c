package app.login

/**
 * Identical to checkSession: both just delegate to syncDevice.
 */
suspend fun CiamLoginFragment.refreshSession() {
    syncDevice()
}
