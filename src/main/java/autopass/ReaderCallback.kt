package autopass

import com.renretia.unified.nets.entities.BaseResponse

/**
 * The card's answer to a command the auto-pass server sent (NfcTransceiveCoroutine): the reply as
 * hex without its 90 00 status word, or an error with code 4 (no or bad reply), 1 (I/O) or -99.
 */
interface ReaderCallback {
    fun onSuccess(response: String?)

    fun onError(error: BaseResponse<*>)
}
