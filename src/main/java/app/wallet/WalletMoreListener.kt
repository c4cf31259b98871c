package app.wallet

/**
 * Receives the option chosen in [WalletMoreDialogFragment] as one action code
 * (WalletMoreDialogFragment.TRANSACTION_HISTORY ...): option 1 the transaction history, option 2
 * the vehicle details, option 3 the onboarding guide, close signs out of the wallet
 * (WalletFragment's sheet). The sheet dismisses itself after each.
 */
fun interface WalletMoreListener {
    fun onAction(action: Int)

    fun onOption1Clicked() = onAction(WalletMoreDialogFragment.TRANSACTION_HISTORY)

    fun onOption2Clicked() = onAction(WalletMoreDialogFragment.VEHICLE_DETAILS)

    fun onOption3Clicked() = onAction(WalletMoreDialogFragment.ACTION_ONBOARDING_GUIDE)

    fun onCloseClicked() = onAction(WalletMoreDialogFragment.LOGOUT)
}
