/*
 * One function class serves many unrelated callbacks: kind picks a branch on each invoke, and
 * field and field2 hold whatever that branch captured, cast back to the expected types when used.
 * Several branches place child items into a scope passed as arg. Others react to a new text-field
 * value, build a selection clip, register list items, hide the keyboard, or close a sheet. Each
 * branch returns Unit except kinds 4 and 9, which return a new I_2. Any kind without its own
 * branch, including 6, falls to the else branch, so a kind that does not match the captured types
 * fails with ClassCastException.
 */
package app.ui.lambdas

import Yi.x_2
import a0.I_2
import android.text.SpannableStringBuilder
import android.view.View
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import api.client.ApiClient
import api.client.NpcCardApi
import com.renretia.unified.nets.entities.prepaid.PrepaidDayLimitRequest
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidLimitInfoResponse
import com.renretia.unified.nets.utils.ExpiryDateTextWatcher
import app.camera.support.BitMath
import databinding.FragmentPrepaidLimitsBinding
import dj.m_2
import nfp.viewmodel.StateUpdateHandler
import i0.L_2
import i0.M_2
import i0.N_2
import i0.e0_2
import l0.t_2
import prepaid.limits.PrepaidLimitsFragment
import lists.ListItemContent
import app.text.render.I0_2
import app.text.render.J0_2
import app.text.render.c0_2
import o2.E_2
import q1.Z_2
import q1.a0_2
import androidx.compose.ui.platform.SoftwareKeyboardController
import t1.s0_2
import app.payment.ui.DelayedRefreshCoroutine
import app.cardpayment.CardNumberTextWatcher
import flow.f0_2
import kotlin.math.roundToInt

/**
 * field and field2 are never reassigned here; their meaning depends entirely on kind, so
 * mismatched captures are only detected when invoke runs.
 */
class SwitchingLambda(
    @JvmField val kind: Int,
    @JvmField val field: Any?,
    @JvmField val field2: Any?
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                (field as d_2).b(null)
                Unit
            }
            1 -> {
                val scope = arg as Z_2
                val node = field as L_2
                val placeable = field2 as a0_2
                // node.q only decides between Z_2.i and Z_2.g. Both calls get node.o and node.p
                // rounded to whole pixels against the same scope.
                if (node.q) {
                    Z_2.i(scope, placeable, BitMath.roundToPx(node.o, scope), BitMath.roundToPx(node.p, scope))
                } else {
                    Z_2.g(scope, placeable, BitMath.roundToPx(node.o, scope), BitMath.roundToPx(node.p, scope))
                }
                Unit
            }
            2 -> {
                val scope = arg as Z_2
                val node = field as M_2
                // Offset packed as x in the high and y in the low 32 bits
                val offset = (node.o.invoke(scope) as P1.j_2).a
                val placeable = field2 as a0_2
                if (node.p) {
                    // Example: an offset of (10L shl 32) or 20 gives x = 10 from the shift and y =
                    // 20 from the low mask. toInt keeps each half's sign, so a low half of
                    // 0xffffffff yields y = -1.
                    Z_2.j(scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt())
                } else {
                    Z_2.l(scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt(), null, 12)
                }
                Unit
            }
            3 -> {
                val scope = arg as Z_2
                val node = field as N_2
                val placeable = field2 as a0_2
                // Same placement as kind 1, but node.s picks the call instead of node.q.
                if (node.s) {
                    Z_2.i(scope, placeable, BitMath.roundToPx(node.o, scope), BitMath.roundToPx(node.p, scope))
                } else {
                    Z_2.g(scope, placeable, BitMath.roundToPx(node.o, scope), BitMath.roundToPx(node.p, scope))
                }
                Unit
            }
            4 -> {
                val node = field as e0_2
                val view = field2 as View
                // The insets listener is attached only for the first user
                if (node.t == 0) {
                    val insetsListener = node.u
                    E_2.m(view, insetsListener)
                    // Insets are requested at once only if the view is already attached. Otherwise
                    // the same listener is registered below for attach-state changes.
                    if (view.isAttachedToWindow) {
                        view.requestApplyInsets()
                    }
                    view.addOnAttachStateChangeListener(insetsListener)
                    o2.N_2.s(view, insetsListener)
                }
                // The counter rises on every call after the check, so only the call that finds t
                // at 0 installs the listener. The returned I_2 of kind 5 captures this node and
                // view.
                node.t++
                I_2(5, node, view)
            }
            5 -> {
                val scope = arg as Z_2
                val placement = t_2(0, field2 as ArrayList<*>)
                // scope.a is raised only while the placement lambda runs and is lowered right
                // after, so only placements made inside t_2 see it set.
                scope.a = true
                placement.invoke(scope)
                scope.a = false
                (field as MutableState<*>).value
                Unit
            }
            7 -> {
                val newValue = arg as androidx.compose.ui.text.input.TextFieldValue
                // The callback fires only when the new value is not equal to the captured one, so
                // repeating the same value does nothing. A null capture always differs.
                if (field as androidx.compose.ui.text.input.TextFieldValue? != newValue) {
                    (field2 as (Any?) -> Any?).invoke(newValue)
                }
                Unit
            }
            8 -> {
                val scope = arg as Z_2
                val offsets = (field2 as c0_2).a
                val list = o0.W_2.l(field as List<*>, offsets)
                // When o0.W_2.l returns null, nothing is placed. Otherwise each entry pairs a
                // placeable with an optional offset function.
                if (list != null) {
                    val size = list.size
                    for (i in 0 until size) {
                        val pair = list.get(i) as Pair<*, *>
                        val placeable = pair.first as a0_2
                        // A missing offset function places the item at 0L, which means x and y of
                        // zero under the packing used in kind 2.
                        val offset = pair.second as (() -> Any?)?
                        Z_2.h(scope, placeable, if (offset != null) (offset.invoke() as P1.j_2).a else 0L)
                    }
                }
                Unit
            }
            9 -> {
                I_2(6, field as MutableState<Any?>, field2 as g0.j_2)
            }
            10 -> {
                val scope = arg as a1.L_2
                val selection = field as J0_2
                val text = selection.b
                val state = selection.a
                val layout = (state as State<*>).value as D1.L_2?
                val layoutText = layout?.a?.a
                var path: a1.i_2? = null
                // The clip is built only while the captured text still equals the current layout's
                // text, so a layout for other text yields no clip.
                if (text == layoutText) {
                    val currentLayout = (state as State<*>).value as D1.L_2?
                    if (currentLayout != null) {
                        // A null range from J0_2.c leaves path null, and the scope is then left
                        // untouched.
                        val range = J0_2.c(field2 as D1.f_2, currentLayout)
                        if (range != null) {
                            val start = range.b
                            val end = range.c
                            val selectionPath = currentLayout.h(start, end)
                            val startBox = currentLayout.b(start)
                            // The box for end - 1 is used as the last character's box, so end is
                            // treated as exclusive.
                            val last = end - 1
                            val endBox = currentLayout.b(last)
                            val paragraphs = currentLayout.b
                            // Shift left only when the range stays on one line
                            val left = (if (paragraphs.d(start) == paragraphs.d(last)) Math.min(endBox.a, startBox.a) else 0.0f)
                                .toRawBits().toLong()
                            // Negates both packed floats to move the path to the origin
                            selectionPath.f(
                                ((startBox.b.toRawBits().toLong() and 0xffffffffL) or (left shl 32)) xor -9223372034707292160L
                            )
                            path = selectionPath
                        }
                    }
                }
                if (path != null) {
                    val clip = I0_2(path)
                    scope.j(clip)
                    scope.d(true)
                }
                Unit
            }
            11 -> {
                val scope = arg as Z_2
                // Fixed offsets are placed first, then computed ones. Either list may be null and
                // is then skipped.
                val fixed = field as ArrayList<*>?
                if (fixed != null) {
                    val size = fixed.size
                    for (i in 0 until size) {
                        val pair = fixed.get(i) as Pair<*, *>
                        // Fixed entries carry their P1.j_2 offset directly, while computed entries
                        // call their function again each time this runs.
                        Z_2.h(scope, pair.first as a0_2, (pair.second as P1.j_2).a)
                    }
                }
                val computed = field2 as ArrayList<*>?
                if (computed != null) {
                    val size = computed.size
                    for (i in 0 until size) {
                        val pair = computed.get(i) as Pair<*, *>
                        val placeable = pair.first as a0_2
                        val offset = pair.second as (() -> Any?)?
                        Z_2.h(scope, placeable, if (offset != null) (offset.invoke() as P1.j_2).a else 0L)
                    }
                }
                Unit
            }
            12 -> {
                val scope = arg as k0.h
                val items = field as List<*>
                val size = items.size
                // All items are registered as one interval of size entries, keyed through
                // StateUpdateHandler, with field2 wrapped by ListItemContent as the item content.
                val key = StateUpdateHandler(items, 4)
                val content = ListItemContent(items, field2 as (Any?) -> Any?)
                val composable = androidx.compose.runtime.internal.composableLambdaInstance(802480018, true, content)
                val interval = k0.f_2(null, key, composable)
                scope.b.a(size, interval)
                Unit
            }
            13 -> {
                val keyboardController = field as SoftwareKeyboardController?
                if (keyboardController != null) {
                    (keyboardController as s0_2).a()
                }
                // DelayedRefreshCoroutine is built from field2 and passed to x_2.v on both paths,
                // whether or not a controller was present.
                x_2.v(x_2.a(m_2.a), null, null, DelayedRefreshCoroutine(field2 as Y0.i_2, null), 3)
                Unit
            }
            14 -> {
                val newValue = arg as androidx.compose.ui.text.input.TextFieldValue
                // The watcher edits a SpannableStringBuilder built from the typed text in place.
                // Only the resulting string, passed through k1.c_2.f0, reaches the callback.
                val builder = SpannableStringBuilder(newValue.a.b)
                (field as ExpiryDateTextWatcher).afterTextChanged(builder)
                val formatted = builder.toString()
                (field2 as (Any?) -> Any?).invoke(k1.c_2.f0(formatted))
                Unit
            }
            15 -> {
                val newValue = arg as androidx.compose.ui.text.input.TextFieldValue
                // Same flow as kind 14, using the card-number watcher instead of the expiry-date
                // one.
                val builder = SpannableStringBuilder(newValue.a.b)
                (field as CardNumberTextWatcher).afterTextChanged(builder)
                val formatted = builder.toString()
                (field2 as (Any?) -> Any?).invoke(k1.c_2.f0(formatted))
                Unit
            }
            16 -> {
                val coordinates = arg as q1.y_2
                (field as MutableState<Any?>).value = Z0.b_2(coordinates.G(0L))
                (field2 as MutableState<Any?>).value = androidx.compose.ui.unit.IntSize(coordinates.m())
                Unit
            }
            else -> {
                val sheet = arg as r0.g_2
                (field as () -> Any?).invoke()
                val shouldClose = field2 as f0_2?
                if (if (shouldClose != null) shouldClose.invoke() as Boolean else true) {
                    sheet.close()
                }
                Unit
            }
        }
    }
}
