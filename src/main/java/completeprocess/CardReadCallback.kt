package completeprocess

import com.renretia.unified.nets.entities.topup.PendingAmountResponse

/** Results of reading a tapped purse card and asking the backend for its pending top-up (MainActivity). */
interface CardReadCallback {
    fun onPurseDataRead(pendingAmount: Int, data: ByteArray)

    fun onPendingAmountReceived(pendingAmount: Int)

    fun onPendingAmountError(response: PendingAmountResponse?)

    fun showCardError(message: String?)
}
