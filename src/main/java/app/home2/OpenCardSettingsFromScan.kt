package app.home2

/**
 * Shows the card settings dialog; its body is the same as openCardSettings.
 */
suspend fun openCardSettingsFromScan(fragment: ScanpayFragment) {
    fragment.showCardSettingsDialog()
}
