package app.home2

/**
 * Launched from HomeCardCallbacks.onCancel2 to reopen card settings.
 */
suspend fun homeSuspendTask6(fragment: ScanpayFragment) {
    fragment.showCardSettingsDialog()
}
