/*
 * Runs one of several callbacks chosen by selector, using the four captured values arg0 to arg3
 * and the call argument o, each cast to the type that selector needs. Selectors 1 to 6 step
 * animations from frame times, feed value deltas to consumers, install a lazy layout callback and
 * start a text input session. Every other selector checks a typed amount against a reference
 * amount. All branches return Unit except 3, which returns a DisposeLambda, and 6, which returns
 * o0.H().
 */
package app.camera

import android.content.Context
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.cardscan.CardTextAnalyzer
import app.input.SessionCallback
import app.ui.dispatch.LayoutStateCallback
import java.util.concurrent.ExecutorService
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Branches split off app.camera.LambdaDispatcher: Compose animation/layout/text-field internals
 * (kinds 1-6) and the amount-input check (other kinds), which nothing constructs, no caller.
 */
internal class LambdaDispatcherUnusedKinds(
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val selector: Int,
) {
    fun run(o: Any?): Any? {
        when (selector) {
            1 -> {
                val scope = o as a0.j_2
                val holder = arg0 as a0.c_2
                a0.d_2.n(scope, holder.c)
                val valueState = scope.e as MutableState<Any?>
                val c2 = a0.c_2.a(holder, valueState.value)
                // A new value equal to the current one skips the state writes, scope.a() and
                // setting the flag; onNext runs in both cases, before scope.a() when there was a
                // change.
                val same = c2 == valueState.value
                val onNext = arg2 as ((Any?) -> Any?)?
                if (!same) {
                    (holder.c.b as MutableState<Any?>).value = c2
                    ((arg1 as a0.l_2).b as MutableState<Any?>).value = c2
                    onNext?.invoke(holder)
                    scope.a()
                    (arg3 as Ref.BooleanRef).element = true
                } else {
                    onNext?.invoke(holder)
                }
                return Unit
            }
            2 -> {
                val longRefVal = o as Long
                val timerState = (arg0 as MutableState<*>).value as State<*>?
                val frameTime = if (timerState != null) (timerState.value as Number).toLong() else longRefVal
                val transition = arg1 as a0.H
                val startTime = transition.c
                val animations = transition.a
                val floatRef = arg2 as Ref.FloatRef
                val scope = arg3 as kotlinx.coroutines.CoroutineScope
                var index = 0
                // Restart every animation when the clock is unset or the duration scale changed
                if (startTime == Long.MIN_VALUE || floatRef.element != a0.d_2.j(scope.t())) {
                    // A restart sets the start to o rather than to the state-derived frame time,
                    // and marks each item so it records its own offset the next time it is
                    // stepped.
                    transition.c = longRefVal
                    val items = animations.a
                    val count = animations.c
                    for (i1 in 0 until count) {
                        (items[i1] as a0.E_2).f = true
                    }
                    floatRef.element = a0.d_2.j(scope.t())
                }
                val scale = floatRef.element
                // The zero branch also keeps the division below from running with a zero scale; it
                // leaves transition.d unchanged.
                if (scale == 0f) {
                    // A zero scale jumps straight to the target values
                    val items = animations.a
                    val count = animations.c
                    while (index < count) {
                        val itm = items[index] as a0.E_2
                        (itm.c as MutableState<Any?>).value = itm.d.c
                        itm.f = true
                        index++
                    }
                } else {
                    // Play time is elapsed time divided by the scale: 1000 elapsed at scale 2
                    // gives 500, and an item whose offset g is 200 is then evaluated at 300.
                    val playTime = ((frameTime - transition.c) / scale).toLong()
                    val items = animations.a
                    val count = animations.c
                    var z = true
                    for (i1 in 0 until count) {
                        val itm = items[i1] as a0.E_2
                        // Finished items are left untouched; transition.d ends true while any item
                        // is still unfinished.
                        if (!itm.e) {
                            (itm.h.b as MutableState<Boolean>).value = false
                            if (itm.f) {
                                itm.f = false
                                itm.g = playTime
                            }
                            val playTime2 = playTime - itm.g
                            (itm.c as MutableState<Any?>).value = itm.d.g(playTime2)
                            itm.e = S7.a_2.j(itm.d, playTime2)
                        }
                        if (!itm.e) {
                            z = false
                        }
                    }
                    (transition.d as MutableState<Boolean>).value = !z
                }
                return Unit
            }
            3 -> {
                val layoutValue = arg2 as q1.m0_2
                val layoutItems = arg3 as androidx.compose.foundation.lazy.layout.U_2
                val layoutSource = arg1 as androidx.compose.foundation.lazy.layout.u_2
                val callback = LayoutStateCallback(layoutSource, layoutValue, layoutItems)
                val layoutState = arg0 as androidx.compose.foundation.lazy.layout.G_2
                layoutState.c = callback
                // The callback is installed on layoutState before the DisposeLambda for it is
                // returned.
                return DisposeLambda(layoutState, 6)
            }
            4 -> {
                val transitionRef = o as a0.j_2
                val current = ((transitionRef.e as State<*>).value as Number).toFloat()
                val lastValue = arg0 as Ref.FloatRef
                val delta = current - lastValue.element
                val consumed = (arg1 as paging.H0_2).a(delta)
                lastValue.element = ((transitionRef.e as State<*>).value as Number).toFloat()
                val velocity = (transitionRef.a.b.invoke(transitionRef.f) as Number).toFloat()
                (arg2 as Ref.FloatRef).element = velocity
                // Only a leftover above 0.5 counts: delta 10 with 9.2 consumed leaves 0.8 and
                // calls a(), while 9.6 consumed leaves 0.4 and does not. The velocity is stored
                // either way.
                if (abs(delta - consumed) > 0.5f) {
                    transitionRef.a()
                }
                return Unit
            }
            5 -> {
                val timerRef = o as a0.j_2
                val current = ((timerRef.e as State<*>).value as Number).toFloat()
                val lastValue = arg0 as Ref.FloatRef
                val delta = current - lastValue.element
                // When e0.W_2.a returns false for the delta, the part c leaves over decides. If
                // W_2.a also returns false for that leftover, a() is called and the branch returns
                // before updating the last value or running the arg3 test.
                if (!e0.W_2.a(delta)) {
                    val target = arg2 as paging.J0_2
                    val decayOverflow = delta - (arg1 as Q2.a_2).c(target, delta)
                    if (!e0.W_2.a(decayOverflow)) {
                        timerRef.a()
                        return Unit
                    }
                    lastValue.element += delta
                }
                // The arg3 test sees the last value after any update, so a delta for which W_2.a
                // returns true leaves it unchanged.
                if ((arg3 as e0.b0_2).invoke(lastValue.element) as Boolean) {
                    timerRef.a()
                }
                return Unit
            }
            6 -> {
                val cache = arg0 as o0.a0_2
                // A session is started only when cache.b() is true; the callback gets sessionRef
                // while it is still empty, and the ref is filled once the session is stored on
                // input.b.
                if (cache.b()) {
                    val sessionRef = Ref.ObjectRef<Any?>()
                    val callback = SessionCallback(cache.d, cache.v, sessionRef, 12)
                    val input = arg1 as I1.z
                    val service = input.a
                    service.f(arg2 as androidx.compose.ui.text.input.TextFieldValue, arg3 as I1.k_2, callback, cache.w)
                    val session = I1.F_2(input, service)
                    input.b.set(session)
                    sessionRef.element = session
                    cache.e = session
                }
                return o0.H()
            }
            else -> {
                val input = o as String
                // Accepts up to three whole digits and an optional point with up to two decimals,
                // so 123.45 and 12. match but 1234 does not; the empty string and a lone point
                // match too.
                val pattern = Pattern.compile("^\\d{0,3}(\\.\\d{0,2})?\$")
                if (pattern.matcher(input).matches()) {
                    var v1 = 0
                    var v2 = 0
                    // Both amounts are compared in hundredths, and text that does not parse counts
                    // as 0: input 12.5 becomes 1250 and reference 20 becomes 2000, so the input is
                    // accepted.
                    try { v2 = (input.toFloat() * 100).roundToInt() } catch (e: Exception) { }
                    val tempValue = arg0 as String
                    // An unparsable reference leaves v1 at 0, so only inputs worth 0, such as the
                    // empty string or 0.00, are then accepted.
                    try { v1 = (tempValue.toFloat() * 100).roundToInt() } catch (e: Exception) { }
                    // Accept the new value only when it does not exceed the reference amount
                    if (v2 <= v1) {
                        (arg1 as (String) -> Any?).invoke(input)
                        (arg2 as MutableState<String>).value = input
                        (arg3 as MutableState<String>).value = input
                    }
                }
                return Unit
            }
        }
    }
}
