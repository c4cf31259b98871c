package app.contract

/**
 * The view side of the card-entry flow (topup2.CardTopupHandler.view): the card form screen,
 * app.cardpayment.CreditCardFragment, which shows the loading state (BaseFragment's
 * showDefaultError) before the key and removal requests.
 */
interface CreditCardView {
    fun showDefaultError()
}
