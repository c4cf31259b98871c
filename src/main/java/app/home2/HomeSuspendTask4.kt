package app.home2

/**
 * Same body as the other card-settings tasks: it calls showCardSettingsDialog directly.
 */
suspend fun homeSuspendTask4(fragment: ScanpayFragment) {
    fragment.showCardSettingsDialog()
}
