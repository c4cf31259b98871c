package app.home2

/**
 * Shows card settings again; HomeCardCallbacks launches it from onCancel2.
 */
suspend fun reopenCardSettingsOnCancel(fragment: ScanpayFragment) {
    fragment.showCardSettingsDialog()
}
