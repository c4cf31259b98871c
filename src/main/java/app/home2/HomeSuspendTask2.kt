package app.home2

/**
 * Launched from HomeCallbacks.onDialogDismissed to reopen card settings afterwards.
 */
suspend fun homeSuspendTask2(fragment: ScanpayFragment) {
    fragment.showCardSettingsDialog()
}
