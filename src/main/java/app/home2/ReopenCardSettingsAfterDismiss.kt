package app.home2

/**
 * Shows card settings again; HomeCallbacks launches it on IO after a dismissal.
 */
suspend fun reopenCardSettingsAfterDismiss(fragment: ScanpayFragment) {
    fragment.showCardSettingsDialog()
}
