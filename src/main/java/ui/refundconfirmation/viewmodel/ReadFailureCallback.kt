package ui.refundconfirmation.viewmodel

/**
 * Told when a card read fails (app.messaging.ResponseHandler passes "-99"); purse.CardReadFailureHandler
 * shows the message that belongs to the code.
 */
interface ReadFailureCallback {
    fun onReadCardFailed(errorCode: String?)
}
