package app.interactor

/**
 * Holds the screen that a presenter opens other screens from (PaymentMethodRouter.host of the
 * auto top-up set-up screen, kind 3); view is set right after construction.
 */
class ViewDelegate(val kind: Int) {
    var view: Any? = null
}
