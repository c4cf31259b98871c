package app.editor

import app.atu.TopupViewModel
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.utils.ResultCode
import kotlin.jvm.internal.Ref

/**
 * Hands the [ResultCode] of an ATU activation (AtuActivationTask, on the main thread) to the
 * process screen through the view model's payment listener, in the status codes of
 * PaymentCallback.handleTopUpResult: 0 success, 5 card removed (tap again), 2 connection lost,
 * 3 refused (gateway code or customer message shown), -1 any other failure.
 */
class ActivationCallback(
    @JvmField val viewModel: TopupViewModel,
    @JvmField val responseCode: Ref.ObjectRef<String?>,
    @JvmField val record: PurseRecord?,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any? {
        val code = result as? ResultCode ?: ResultCode.ERROR
        val gatewayCode = responseCode.element
        val (status, message) = when (code) {
            ResultCode.SUCCESS -> 0 to null
            ResultCode.CARD_REMOVED -> 5 to null
            ResultCode.CONNECTION_ISSUE, ResultCode.HANDSHAKE_FAILED -> 2 to gatewayCode
            ResultCode.SERVER_ERROR -> 3 to (viewModel.reference ?: gatewayCode)
            ResultCode.INVALID, ResultCode.ERROR -> -1 to null
            else -> 3 to (gatewayCode ?: code.name)
        }
        val can = record?.can ?: ByteArray(8)
        viewModel.listener?.handleTopUpResult(null, can, viewModel.status, record?.balance ?: 0, status, message)
        return Unit
    }
}
