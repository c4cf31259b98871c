package app.home2

/**
 * Suspending entry point that shows the fragment's card settings dialog.
 */
suspend fun openCardSettings(fragment: ScanpayFragment) {
    fragment.showCardSettingsDialog()
}
