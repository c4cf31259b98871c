/*
 * Sends one hex-encoded command to a card over IsoDep and reports the outcome to the top-up view
 * model's panel listener. On success, it reloads the purse record and then passes the response
 * data, minus its two status bytes, to onSuccess as hex. Once the view model is found, every other
 * outcome calls onError with a code: 4 for a bad status, 1 for an I/O failure and -99 for any
 * other exception.
 */
package app.nfc.ui

import app.atu.TopupViewModel
import codec.ResultUtils
import app.compat2.IsoDepCardReader
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import java.io.IOException

class NfcTransceiveCoroutine(
    private val fragment: CompleteProcessFragment,
    private val card: IsoDepCardReader,
    private val hexCommand: String,
) {
    fun run() {
        // Without a presenter or view model, it returns without reporting anything.
        val presenter = fragment.presenterHolder ?: return
        val cmdBytes = ResultUtils.fromHex(hexCommand)
        val viewModel = presenter.topupViewModel ?: return
        try {
            if (!card.isoDep.isConnected()) {
                card.connect()
            }
            // The transceive timeout is 2000 ms. A card that does not answer in time surfaces as
            // an IOException and is reported with code 1.
            card.isoDep.setTimeout(2000)
            val responseBytes: ByteArray? = card.isoDep.transceive(cmdBytes)
            // A trailing status word of 90 00 marks a successful response
            if (responseBytes != null && responseBytes.size >= 2 &&
                responseBytes[responseBytes.size - 2] == (-112).toByte() &&
                responseBytes[responseBytes.size - 1] == 0.toByte()
            ) {
                viewModel.loadPurseRecord(card, false)
                // Dropping the last two bytes: for example, a 5-byte response ending in the status
                // word yields a 3-byte payload.
                val payload = responseBytes.copyOfRange(0, responseBytes.size - 2)
                viewModel.panelListener?.onSuccess(ResultUtils.toHexString(payload))
                return
            }
            val formatted = responseBytes?.contentToString()
            responseBytes?.size
            DiagnosticsLogger.flushPending
            viewModel.panelListener?.onError(BaseResponse<Any?>(4, "", 0))
        } catch (e: IOException) {
            viewModel.panelListener?.onError(BaseResponse<Any?>(1, "", 0))
            e.printStackTrace()
        } catch (e: Exception) {
            viewModel.panelListener?.onError(BaseResponse<Any?>(-99, "", 0))
            e.printStackTrace()
        }
    }
}
