package app.home2

/**
 * Shows card settings again after onConfirm finds no stored home response.
 */
suspend fun reopenCardSettingsWithoutDefaultCard(fragment: ScanpayFragment) {
    fragment.showCardSettingsDialog()
}
