package app.home.nfp

/**
 * What the purse "more" sheet (NfpMoreDialogFragment) reports: its links and actions, and that it
 * was dismissed.
 */
interface NfpMoreListener {
    fun onTermsClick()
    fun onFaqClick()
    fun onTopUpLocationsClick()
    fun onActivateClick()
    fun onShieldRegistrationClick()
    fun onCardProfileClick()
    fun onDismiss()
}
