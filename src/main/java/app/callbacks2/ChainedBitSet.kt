package app.callbacks2

import app.dialog.DismissListener
import app.network.callback.RefundPresenter
import prepaid.topup.PrepaidTopUpFragment as NpcHomeFragment
import app.payment.PaymentResponseHandler
import app.ui.ResponseCallback as TopUpView
import app.ui.BaseViewBindingFragment
import com.quamera.nofsdk.request.StatusCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import app.registration.RegistrationFragment

/**
 * ChainedBitSet — a growable bit array stored as a linked chain of Long words.
 *
 * The head node (bits) holds bits [0..63]; overflow goes into the child node (owner),
 * which holds the next 64 bits, and so on. A null owner means no allocation yet.
 *
 * The same class also serves, depending on [kind], as a top-up status callback,
 * a dialog button listener, a touch slop tracker and a generation-guarded runner.
 */
class ChainedBitSet(
    var owner: Any?,  // the next node of the chain, or the object this instance acts for
    var bits: Long,   // bit word, accumulated offset, logged amount or dialog button
    val kind: Int,    // which behaviour this instance has
) : StatusCallback<Any?, Any?>, DismissListener {

    /**
     * Takes bits first, unlike the primary constructor, which takes the fragment first.
     */
    constructor(bits: Long, fragment: BaseViewBindingFragment<*>, kind: Int) : this(
        fragment,
        bits,
        kind,
    )

    /** A plain bit set node (kind 5). */
    constructor() : this(null, 0L, 5)

    fun clearBit(index: Int) {
        if (index >= 64) {
            val next = owner as ChainedBitSet?
            if (next != null) {
                next.clearBit(index - 64)
            }
            return
        }
        // Indices past the chain are already clear, so nothing is allocated for them.
        bits = bits and (1L shl index).inv()
    }

    fun countBitsBefore(index: Int): Int {
        val next = owner as ChainedBitSet?
        if (next == null) {
            // Without this guard, 1L shl 64 would wrap to 1L and count nothing, so a full word is
            // counted whole.
            if (index >= 64) {
                return java.lang.Long.bitCount(bits)
            }
            return java.lang.Long.bitCount(bits and ((1L shl index) - 1L))
        }
        if (index < 64) {
            return java.lang.Long.bitCount(bits and ((1L shl index) - 1L))
        }
        val nextCount = next.countBitsBefore(index - 64)
        return java.lang.Long.bitCount(bits) + nextCount
    }

    fun ensureNext() {
        // Keeps an existing chain; only a missing node is created.
        if (owner as ChainedBitSet? == null) {
            owner = ChainedBitSet()
        }
    }

    fun isBitSet(index: Int): Boolean {
        // Reading past bit 63 allocates empty nodes, unlike clearBit, which stops when there is no
        // next node.
        if (index >= 64) {
            ensureNext()
            return (owner as ChainedBitSet).isBitSet(index - 64)
        }
        return (bits and (1L shl index)) != 0L
    }

    /** Shifts the bits from [index] up by one and stores [value] at [index]. */
    fun insertBit(index: Int, value: Boolean) {
        if (index >= 64) {
            ensureNext()
            (owner as ChainedBitSet).insertBit(index - 64, value)
            return
        }
        val current = bits
        // Read the top bit before shifting, because shl 1 drops it; it is carried into bit 0 of
        // the next node.
        val lastBitSet = (Long.MIN_VALUE and current) != 0L
        val mask = (1L shl index) - 1L
        bits = ((current and mask.inv()) shl 1) or (current and mask)
        if (value) {
            setBit(index)
        } else {
            clearBit(index)
        }
        // A next node is only created when a set bit is carried out or a chain already exists, so
        // inserting zeros never grows the chain.
        if (!lastBitSet && owner as ChainedBitSet? == null) {
            return
        }
        ensureNext()
        (owner as ChainedBitSet).insertBit(0, lastBitSet)
    }

    /** Removes the bit at [index], shifting the higher bits down; returns whether it was set. */
    fun removeBit(index: Int): Boolean {
        if (index >= 64) {
            ensureNext()
            return (owner as ChainedBitSet).removeBit(index - 64)
        }
        val mask = 1L shl index
        val current = bits
        // Read the bit before clearing it so the caller learns its old value.
        val wasSet = (current and mask) != 0L
        val cleared = current and mask.inv()
        bits = cleared
        val lowMask = mask - 1L
        // Bit 63 always comes out zero here: the rotated value has bit 0 clear, since it is masked
        // off below index or cleared at index, so the top slot is then refilled from the next
        // node's bit 0.
        bits = (cleared and lowMask) or java.lang.Long.rotateRight(lowMask.inv() and cleared, 1)
        val next = owner as ChainedBitSet?
        if (next != null) {
            // Pull the next node's lowest bit down into bit 63 before removing it there, so the
            // whole chain shifts down by one.
            if (next.isBitSet(0)) {
                setBit(63)
            }
            (owner as ChainedBitSet).removeBit(0)
        }
        return wasSet
    }

    /**
     * Keeps every node allocated and only zeroes the words.
     */
    fun clearAll() {
        bits = 0L
        val next = owner as ChainedBitSet?
        if (next != null) {
            next.clearAll()
        }
    }

    fun setBit(index: Int) {
        if (index >= 64) {
            ensureNext()
            (owner as ChainedBitSet).setBit(index - 64)
            return
        }
        bits = bits or (1L shl index)
    }

    override fun failure(errorCode: Any?) {
        val errorCode = errorCode as String?
        when (kind) {
            0 -> {
                // The code is parsed only when errorCode contains "9992"; if it holds anything
                // that is not an Int, toInt throws NumberFormatException before the handler is
                // told.
                val code = if ((errorCode ?: "").contains("9992", false)) errorCode?.toInt() ?: 0
                else 0
                val responseHandler = (owner as ServiceClientHolder).tertiaryService as PaymentResponseHandler?
                responseHandler?.onFailure3(
                    BaseResponse<Any>(code, "Top up Failed (N002-$errorCode)", null)
                )
                // Logging runs even when the handler is null; bits holds the amount for this kind.
                DiagnosticsLogger.setCustomKey("errorCode", errorCode)
                DiagnosticsLogger.setCustomKey("errorDesc", "top up failed (N002-$errorCode) for amount $bits")
                DiagnosticsLogger.setCustomKey("id1", "VCC top up - netsclick invoke")
                DiagnosticsLogger.recordException(Exception("NETSClick-Debit"))
            }

            3 -> {
                val code = if ((errorCode ?: "").contains("9992", false)) errorCode?.toInt() ?: 0 else 0
                val responseHandler = (owner as RefundPresenter).onTopUpError as TopUpView?
                responseHandler?.onFailure3(
                    BaseResponse<Any>(code, "Top-up Failed (N002-$errorCode)", null)
                )
                DiagnosticsLogger.setCustomKey("errorCode", errorCode)
                DiagnosticsLogger.setCustomKey("errorDesc", "top up failed (N002-$errorCode) for amount $bits")
                DiagnosticsLogger.setCustomKey("id1", "Prepaid top up - netsclick invoke")
                DiagnosticsLogger.recordException(Exception("NETSClick-Debit"))
            }

        }
    }

    override fun success(resCode: Any?) {
        val resCode = resCode as String?
        when (kind) {
            0 -> {
                val responseHandler = (owner as ServiceClientHolder).tertiaryService as PaymentResponseHandler?
                responseHandler?.onSuccess(resCode)
            }

            3 -> {
                val responseHandler = (owner as RefundPresenter).onTopUpError as TopUpView?
                responseHandler?.onSuccess(resCode)
            }

        }
    }

    /**
     * Dialog button handler: bits -1 is the positive button, -2 the negative one,
     * which replaces the container with a RegistrationFragment.
     */
    override fun dismissMenu() {
        when (kind) {

            2 -> {
                val fragment = owner as NpcHomeFragment
                when (bits) {
                    -1L -> {
                        val response = fragment.npcHomeResponse
                        if (response != null) {
                            fragment.presenter?.showCardSetup(response, fragment.backToRefund, fragment.ncRemove)
                        }
                    }

                    -2L -> {
                        val host = fragment.presenter?.fragmentRef?.callback
                        if (host != null) {
                            host.replaceFragment(host.parentFragmentManager, 2131296700, RegistrationFragment())
                        }
                    }
                }
            }

        }
    }

    /** No action for any kind. */
    override fun onPreShow() {}

    /** No action for any kind. */
    override fun onDismiss() {}

    override fun toString(): String {
        return when (kind) {
            // Higher nodes print first with "xx" between words, so the last word is bits 0..63;
            // leading zeros of each word are dropped.
            5 -> if (owner as ChainedBitSet? == null) java.lang.Long.toBinaryString(bits)
            else (owner as ChainedBitSet).toString() + "xx" + java.lang.Long.toBinaryString(bits)

            else -> super.toString()
        }
    }
}
