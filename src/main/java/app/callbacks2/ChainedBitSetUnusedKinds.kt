/*
 * Holds an owner, a Long and a kind, and each method reads them in its own way. failure, success
 * and dispatch take kind, owner and bits as parameters that shadow the fields, so they act only on
 * what the caller passes. These three send a top-up result to the handler kept in a GestureState's
 * tag, or open setup or registration from a setup or payment fragment. addPointerChange and
 * mainAxis use the fields: bits holds an offset packed as two 32-bit floats, and owner is the drag
 * orientation. runIfCurrent compares bits with a value on the runner.
 */
package app.callbacks2

import kotlin.math.sign
import kotlin.math.abs
import app.setup.SetupFragment
import app.handlers.NfpPaymentFragment
import app.cardsetup.CardSetupFragment
import app.ui.ResponseCallback as PrepaidTopUpView
import app.prepaid.GestureState
import app.ui.ResponseCallback as CysaVioView


/**
 * Branches split off ChainedBitSet (moved verbatim): library internals and kinds that nothing
 * constructs. Not compiled (excluded-sources.txt), kept as text.
 */
internal abstract class ChainedBitSetUnusedKinds(var owner: Any?, var bits: Long, val kind: Int) {
    /**
     * errorCode becomes the response code only when it contains 9992. For example, "9992" gives
     * 9992 and "1005" gives 0. The amount logged in errorDesc is the bits parameter.
     */
    fun failure(kind: Int, owner: Any?, bits: Long, errorCode: String?) {
        when (kind) {
            6 -> {
                val interactor = owner as GestureState
                val code = if ((errorCode ?: "").contains("9992", false)) errorCode?.toInt() ?: 0 else 0
                val responseHandler = interactor.tag as PrepaidTopUpView?
                responseHandler?.onFailure3(
                    BaseResponse(code, "Top up Failed (N002-$errorCode)", null)
                )
                DiagnosticsLogger.setCustomKey("errorCode", errorCode)
                DiagnosticsLogger.setCustomKey("errorDesc", "top up failed (N002-$errorCode) for amount $bits")
                DiagnosticsLogger.setCustomKey("id1", "Prepaid top up - netsclick invoke")
                DiagnosticsLogger.recordException(Exception("NETSClick-Debit"))
            }
            else -> {
                // Any kind other than 6 takes this path. Because both aliases name
                // ResponseCallback, it differs from kind 6 only in the message wording.
                val interactor = owner as GestureState
                val code = if ((errorCode ?: "").contains("9992", false)) errorCode?.toInt() ?: 0 else 0
                val responseHandler = interactor.tag as CysaVioView?
                responseHandler?.onFailure3(
                    BaseResponse(code, "Top-up Failed (N002-$errorCode)", null)
                )
                DiagnosticsLogger.setCustomKey("errorCode", errorCode)
                DiagnosticsLogger.setCustomKey("errorDesc", "top up failed (N002-$errorCode) for amount $bits")
                DiagnosticsLogger.setCustomKey("id1", "Prepaid top up - netsclick invoke")
                DiagnosticsLogger.recordException(Exception("NETSClick-Debit"))
            }
        }
    }

    /**
     * resCode reaches the tag's handler unchanged; a null tag drops it.
     */
    fun success(kind: Int, owner: Any?, resCode: String?) {
        when (kind) {
            6 -> {
                val interactor = owner as GestureState
                val responseHandler = interactor.tag as PrepaidTopUpView?
                responseHandler?.onSuccess(resCode)
            }
            else -> {
                val interactor = owner as GestureState
                val responseHandler = interactor.tag as CysaVioView?
                responseHandler?.onSuccess(resCode)
            }
        }
    }

    /**
     * Here bits is a command. -1 opens setup, -2 puts RegistrationFragment into container
     * 2131296700, and any other value does nothing.
     */
    fun dispatch(kind: Int, owner: Any?, bits: Long) {
        when (kind) {
            1 -> {
                val fragment = owner as CardSetupFragment
                when (bits) {
                    -1L -> fragment.presenter?.openSetup(2131296700, fragment.setupData)

                    -2L -> {
                        // The view is read back through the presenter's reference; a null
                        // reference skips the replace.
                        val viewRef = fragment.presenter?.viewRef
                        if (viewRef != null) {
                            val view = viewRef.view as CardSetupFragment
                            view.replaceFragment(view.parentFragmentManager, 2131296700, RegistrationFragment())
                        }
                    }
                }
            }
            10 -> {
                val fragment = owner as NfpPaymentFragment
                when (bits) {
                    -1L -> fragment.topupCallback?.submit(fragment.topupRequest!!, fragment.selection)

                    -2L -> {
                        // The host comes from the top-up callback's payment reference; if any link
                        // is null, nothing is replaced.
                        val host = fragment.topupCallback?.paymentRef?.fragment
                        if (host != null) {
                            host.replaceFragment(host.parentFragmentManager, 2131296700, RegistrationFragment())
                        }
                    }
                }
            }
            else -> {
                val fragment = owner as SetupFragment
                when (bits) {
                    -1L -> fragment.setupPresenter?.showSetup(2131296700, fragment.setupData)

                    -2L -> {
                        val setupRef = fragment.setupPresenter?.setupRef
                        if (setupRef != null) {
                            val target = setupRef.target as SetupFragment
                            target.replaceFragmentDefault(
                                target.parentFragmentManager, 2131296700, RegistrationFragment(),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the pointer movement to the accumulated offset. Once the touch slop is crossed,
     * returns the part of the offset past the slop; otherwise the unspecified (NaN) offset.
     */
    fun addPointerChange(change: m1.q_2, touchSlop: Float): Long {
        val previous = change.g
        val delta = Z0.b_2.e(change.c, previous)
        // The new total is stored in bits before the slop test, so movement keeps accumulating
        // across calls while still under the slop.
        val total = Z0.b_2.f(bits, delta)
        bits = total
        val orientation = owner as androidx.compose.foundation.gestures.Orientation?
        if ((if (orientation == null) Z0.b_2.c(total) else abs(mainAxis(total))) >= touchSlop) {
            if (orientation == null) {
                val current = bits
                val distance = Z0.b_2.c(current)
                // Both packed floats are divided by Z0.b_2.c of the total, then repacked with x
                // high and y low before going to Z0.b_2.g with touchSlop.
                val x = Float.fromBits((current shr 32).toInt()) / distance
                val y = Float.fromBits((current and 0xffffffffL).toInt()) / distance
                val high = x.toRawBits().toLong()
                val slopOffset = Z0.b_2.g(touchSlop, (0xffffffffL and y.toRawBits().toLong()) or (high shl 32))
                return Z0.b_2.e(bits, slopOffset)
            }
            // The slop is removed toward zero on the main axis. With touchSlop 8, a main value of
            // 30 gives 22 and -30 gives -22. The cross-axis value is kept unchanged.
            val mainAxisValue = mainAxis(bits) - sign(mainAxis(bits)) * touchSlop
            val current = bits
            val horizontal = androidx.compose.foundation.gestures.Orientation.Horizontal
            val crossAxisValue = Float.fromBits(
                (if (orientation == horizontal) current and 0xffffffffL else current shr 32).toInt()
            )
            // Horizontal puts the main value in the high 32 bits and the cross value in the low 32
            // bits; otherwise the halves are swapped, matching mainAxis.
            if (orientation == horizontal) {
                return (mainAxisValue.toRawBits().toLong() shl 32) or
                    (0xffffffffL and crossAxisValue.toRawBits().toLong())
            }
            return (crossAxisValue.toRawBits().toLong() shl 32) or
                (0xffffffffL and mainAxisValue.toRawBits().toLong())
        }
        return 9205357640488583168L
    }

    /**
     * Reads the high float when owner is Horizontal, and the low float otherwise, including when
     * owner is null.
     */
    fun mainAxis(offset: Long): Float {
        return Float.fromBits(
            (if ((owner as androidx.compose.foundation.gestures.Orientation?) == androidx.compose.foundation.gestures.Orientation.Horizontal) offset shr 32 else offset and 0xffffffffL).toInt()
        )
    }

    /** Runs [runnable] only while the owning runner's generation still matches [bits]. */
    fun runIfCurrent(runnable: Runnable) {
        val runner = owner as h6.b_2
        // runner.f.R() is called before the check. On a mismatch the runnable is dropped, and the
        // runner's simple class name goes to i6.p_2.a instead.
        runner.f.R()
        if (runner.j == bits) {
            runnable.run()
            return
        }
        i6.p_2.a(runner.javaClass.simpleName, "stream callback skipped by CloseGuardedRunner.")
    }
}
