package app.payment3

/**
 * What the purse top-up payment screen asks its fragment to do; handled in
 * NfpPaymentFragment.handleAction.
 */
sealed interface TopupAction

/** Leave the payment and go back to registration. */
object CancelAction : TopupAction

/** Dismiss the progress once the user has confirmed. */
object ConfirmAction : TopupAction

/** Open the link of the card-expiry warning. */
object OpenUrl : TopupAction
