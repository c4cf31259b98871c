package app.wallet

/**
 * Receives the option chosen in [WalletMoreDialogFragment]: one of the three wallet options or
 * the close button. The sheet dismisses itself after each.
 */
interface WalletMoreListener {
    fun onOption1Clicked()

    fun onOption2Clicked()

    fun onOption3Clicked()

    fun onCloseClicked()
}
