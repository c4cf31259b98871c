package app.home2

/**
 * Only opens card settings, on the launching scope's dispatcher.
 */
suspend fun homeSuspendTask1(fragment: ScanpayFragment) {
    fragment.showCardSettingsDialog()
}
