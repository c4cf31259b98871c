package ui.refundconfirmation

/**
 * Steps a refund screen asks the activity's StatusViewModel to go on with (postChangeView).
 * RfndCfrm: the refund confirmation was accepted ([req] the request, [payload] extra data,
 * [isEdit] true to go back and change the request).
 */
sealed class Request {
    data class RfndCfrm(val req: Any?, val payload: Any?, val isEdit: Boolean) : Request()
}
