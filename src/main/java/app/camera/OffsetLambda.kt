/*
 * Has two behaviours, chosen by constructor. The State constructor sets selector 0, and invoke
 * packs two offsets into a P1.j_2. The a0.m0_2 constructor sets selector 1, and invoke takes a
 * frame time in nanoseconds and updates that object. offsetValue is an x offset in the first case
 * and a time divisor in the second.
 */
package app.camera

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlin.math.roundToLong

class OffsetLambda : (Any?) -> Any? {
    val selector: Int
    val offsetValue: Float
    val state: Any?

    constructor(offsetValue: Float, state: State<Float?>) {
        selector = 0
        this.offsetValue = offsetValue
        this.state = state
    }

    constructor(state: a0.m0_2, offsetValue: Float) {
        selector = 1
        this.state = state
        this.offsetValue = offsetValue
    }

    override fun invoke(o: Any?): Any? {
        when (selector) {
            0 -> {
                // offsetValue goes to the high 32 bits, the state's value to the low 32 bits
                val y = ((state as State<*>).value as Number).toFloat().toInt().toLong() and 0xFFFFFFFFL
                val x = offsetValue.toInt()
                return P1.j_2((x.toLong() shl 32) or y)
            }
            else -> {
                val timeNanos = o as Long
                val scroller = state as a0.m0_2
                // Nothing happens while scroller.h() is true. Otherwise, on the first frame, seen
                // by clock.e() still being Long.MIN_VALUE, timeNanos goes to clock.f and the flag
                // is set to true.
                if (!scroller.h()) {
                    val clock = scroller.g
                    if (clock.e() == Long.MIN_VALUE) {
                        clock.f(timeNanos)
                        (scroller.a.a as MutableState<Boolean>).value = true
                    }
                    val frameTimeNanos = timeNanos - clock.e()
                    val roundedDelta = frameTimeNanos
                    val divisor = offsetValue
                    // Elapsed nanoseconds are divided by offsetValue and rounded: 1,000,000 ns
                    // with offsetValue 2f gives 500,000. A zero divisor leaves the elapsed time
                    // unchanged and passes true to scroller.i.
                    val delta = if (divisor != 0.0f) {
                        roundedDelta.toDouble().div(divisor).roundToLong()
                    } else {
                        roundedDelta
                    }
                    if (scroller.b == null) {
                        scroller.f.f(delta)
                    }
                    scroller.i(delta, divisor == 0.0f)
                }
                return Unit
            }
        }
    }
}
