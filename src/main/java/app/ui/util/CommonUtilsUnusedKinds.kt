/*
 * Collects static helpers with no shared state, plus abstract accessors that subclasses implement.
 * Three helpers keep an X.I_2 map whose value slots hold either one value or a MutableScatterSet
 * of values, switching between the two forms as values are added and removed. Other helpers
 * compute saturating time differences, pick system bar appearance by API level, build a clickable
 * circular icon and a horizontal pager, and suspend a producer until it is closed. The rest
 * measure RecyclerView scrollbar extents, parse and compare vector path strings into g2.e_2 nodes,
 * and pack layout constraints.
 */
package app.ui.util

import android.view.Window
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.tooling.DiagnosticComposeException
import androidx.compose.ui.draw.clip
import androidx.recyclerview.widget.N_2
import androidx.recyclerview.widget.a0_2
import java.util.ArrayList
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.time.toDuration

/**
 * Parts split off CommonUtils (app/ui/util): library internals and kinds that nothing
 * constructs. No caller; kept verbatim, excluded from the build.
 */
internal abstract class CommonUtilsUnusedKinds {

    /**
     * The abstract members have no body in this class, so what they return depends entirely on the
     * subclass.
     */
    abstract fun getQueue(owner: a6.c_2, index: d6.r_2): I7.m_2

    abstract fun getDelegate(): ce.a_2

    abstract fun getStore(): N6.e_2

    abstract fun getCache(): s6.e_2

    abstract fun getRegistry(): d6.z

    abstract fun isStarted(): Boolean

    abstract fun callInTransaction(name: String, supplier: i6.q_2): Any?

    abstract fun runInTransaction(name: String, action: Runnable)

    abstract fun getCacheFor(owner: a6.c_2): s6.e_2

    abstract fun getIndex(owner: a6.c_2): d6.r_2

    companion object
    {
        @JvmStatic
        fun createStateHolder(e_: Function2<Any?, Any?, Any?>): Vi.f_2
        {
            // The holder is created first so it can be passed as both the second and third
            // argument to createCoroutine; its c field is set before the holder is returned, so
            // callers never see it without a coroutine.
            val f_ = Vi.f_2()
            f_.c = CommonHelpers.createCoroutine(e_, f_, f_)
            return f_
        }

        @JvmStatic
        fun keyEventToId(keyEvent: KeyEvent): Long
        {
            // Only the key code reaches G7.k_2.a; modifiers and action of the event play no part
            // in the result.
            return G7.k_2.a(keyEvent.keyCode)
        }

        @JvmStatic
        fun getDurationForSign(diffSeconds: Long): Long
        {
            // Negative differences select Xi.a_2.c, while zero and positive ones select Xi.a_2.b;
            // timeDifference calls this with the wrapped result of an overflowing subtraction.
            return if (diffSeconds < 0L) Xi.a_2.c else Xi.a_2.b
        }

        /**
         * Removes [value] recorded for [scope], returns `true` if the value was removed.
         * If the recorded value is a [MutableScatterSet<Any?>], [value] is removed from it and [scope] is
         * dropped once the set is empty.
         */
        @JvmStatic
        fun removeScopeValue(map: X.I_2, scope: Any?, value: Any?): Boolean
        {
            // An absent key and a key mapped to null both end here with false, so neither case
            // changes the map.
            val current = map.g(scope) ?: return false
            if (current is MutableScatterSet<*>)
            {
                @Suppress("UNCHECKED_CAST")
                val set = current as MutableScatterSet<Any?>
                // The result reports whether the set held the value, and it decides both the
                // return value and whether the entry may be dropped.
                val returnValue = set.l(value)

                // The entry is dropped only when this call removed something and the set is now
                // empty; a set that was already empty stays in the map.
                if (returnValue && set.g()) map.k(scope)
                return returnValue
            }

            // A single stored value is matched with equals here, unlike removeScopeFromAll, which
            // compares by identity.
            if (current == value)
            {
                map.k(scope)
                return true
            }

            return false
        }

        /**
         * Removes [scope] from every entry of [map]; entries whose set becomes empty,
         * or whose value is [scope] itself, are dropped.
         */
        @JvmStatic
        fun removeScopeFromAll(map: X.I_2, scope: Any?)
        {
            // Each Long in the metadata array describes eight slots, one byte per slot, and the
            // loop walks these groups in order.
            val metadata = map.a
            // The last metadata word is not scanned, so a one-element array skips the loop and
            // leaves the map untouched.
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0)
            {
                var i = 0
                while (true)
                {
                    var slot = metadata[i]
                    // Skip groups of eight slots that hold no full entries.
                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L)
                    {
                        // Gives 8 for every group before lastIndex and 7 for the group at
                        // lastIndex: with i equal to lastIndex, the inverted difference is -1, and
                        // shifting it right by 31 leaves 1.
                        val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                        for (j in 0 until bitCount)
                        {
                            // A byte below 128 has its high bit clear, which marks a slot that
                            // holds an entry; all other bytes are skipped.
                            if ((slot and 0xffL) < 128L)
                            {
                                // Converts the group and byte position to a slot index, e.g. group
                                // 2, byte 3 gives 2*8+3 = 19.
                                val index = (i shl 3) + j
                                val value = map.c[index]
                                val remove: Boolean
                                if (value is MutableScatterSet<*>)
                                {
                                    @Suppress("UNCHECKED_CAST")
                                    val set = value as MutableScatterSet<Any?>
                                    // Removal from the set happens whether or not the set held
                                    // scope; the entry itself goes only if the set is left empty.
                                    set.l(scope)
                                    remove = set.g()
                                }
                                else
                                {
                                    remove = value === scope
                                }
                                // Removes by slot index during the scan; the metadata word already
                                // read into slot drives the remaining bytes of this group.
                                if (remove) map.l(index)
                            }
                            // Shifts the next slot's byte into the low eight bits for the test
                            // above.
                            slot = slot shr 8
                        }
                        // A group shorter than eight can only be the last one, so the scan ends
                        // here.
                        if (bitCount != 8) return
                    }
                    if (i == lastIndex) return
                    i++
                }
            }
        }

        /**
         * Records [value] for [scope], turning the entry into a [MutableScatterSet<Any?>] when it holds more than one value.
         */
        @JvmStatic
        fun addScopeValue(map: X.I_2, scope: Any?, value: Any?)
        {
            // A non-negative index means scope is present; a negative one encodes the free slot
            // where scope would be inserted.
            val index = map.f(scope)
            val isNew = index < 0
            // An existing entry whose value is null is handled like a new one: value is stored as
            // is.
            val current = if (isNew) null else map.c[index]
            var newValue = value
            if (current != null)
            {
                // A set gains the value in place and stays the stored object, so callers holding
                // that set see the change.
                newValue = if (current is MutableScatterSet<*>)
                {
                    @Suppress("UNCHECKED_CAST")
                    (current as MutableScatterSet<Any?>).a(value)
                    current
                }
                else if (current !== value)
                {
                    // A second, different instance turns the entry into a set holding both, e.g. A
                    // then B gives {A, B}.
                    val set = MutableScatterSet<Any?>()
                    set.a(current)
                    set.a(value)
                    set
                }
                else
                {
                    // Adding the same instance again leaves a single value unchanged, with no set
                    // created.
                    current
                }
            }
            if (isNew)
            {
                // Inverting the negative index gives the insertion slot, e.g. -6 becomes 5.
                val insertIndex = index.inv()
                // Keys live in b and values in c at the same slot index, so both arrays must be
                // written together.
                map.b[insertIndex] = scope
                map.c[insertIndex] = newValue
                return
            }
            map.c[index] = newValue
        }

        @JvmStatic
        fun timeDifference(lhs: Long, rhs: Long, unit: kotlin.time.DurationUnit): Long {
            // Ordinary operands take the plain path: e.g. lhs 10 and rhs 3 give 7 in unit.
            val diff = lhs - rhs
            // Overflow of the subtraction: fall back to a saturated result.
            if (((diff xor lhs) and (diff xor rhs).inv()) < 0L) {
                val unitLocal = kotlin.time.DurationUnit.MILLISECONDS
                // DurationUnit entries are ordered from finest to coarsest, so this branch handles
                // units finer than milliseconds.
                if (unit < unitLocal) {
                    val diffMs = ListUtils.convertDurationUnit(1L, unitLocal, unit)
                    // Splitting each operand by the factor keeps both parts in range: with a
                    // factor of 1000, lhs 5500 and rhs -2300 give quotients 5 - (-2) = 7 and
                    // remainders 500 - (-300) = 800.
                    val msDiff = lhs / diffMs - rhs / diffMs
                    val nsDiff = lhs % diffMs - rhs % diffMs
                    return Xi.a_2.f(
                        msDiff.toDuration(unitLocal),
                        nsDiff.toDuration(unit))
                }
                // The wrapped diff has the opposite sign of the true result, e.g. the
                // Long.MIN_VALUE above selects Xi.a_2.c.
                return Xi.a_2.h(getDurationForSign(diff))
            }
            return diff.toDuration(unit)
        }

        @Composable
        @JvmStatic
        fun ClickableIcon(
            modifier: Boolean, onClick: () -> Unit)
        {
            // The circle clip comes before clickable in the modifier chain, so the click
            // indication is drawn within the circle.
            Row(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(enabled = true, onClick = { onClick() })
            )
            {
                // A true flag adds selected = true and ColorConstants.selectedDot; otherwise
                // ColoredColumn uses its defaults for those parameters.
                if (modifier)
                {
                    CommonUtils.ColoredColumn(
                        color = E0.A_2.a.current.p,
                        borderColor = ColorConstants.border,
                        borderWidth = 1.dp,
                        selected = true,
                        column = ColorConstants.selectedDot,

                        )
                }
                else
                {
                    CommonUtils.ColoredColumn(
                        color = E0.A_2.a.current.p,
                        borderColor = ColorConstants.border,
                        borderWidth = 1.dp
                    )
                }
            }
        }

        @JvmStatic
        fun setSystemBarsLight(window: Window, lightStatusBars: Boolean)
        {
            // The newest level is tested first because API 35 also passes the
            // Build.VERSION_CODES.R check below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
            {
                D.d_2.k(window, lightStatusBars)

            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                D.d_2.j(window, lightStatusBars)
            }
            else
            {
                // Before API 30, only the bits in mask 0x700 change and all other flags are kept,
                // e.g. 0x701 becomes 0x001 when lightStatusBars is true.
                val decor = window.decorView
                val visibility = decor.systemUiVisibility
                decor.systemUiVisibility = if (lightStatusBars)
                {
                    visibility and 0x700.inv()
                }
                else
                {
                    visibility or 0x700
                }
            }
        }

        @Composable
        @JvmStatic
        fun ScrollableSection(
            state: androidx.compose.foundation.pager.PagerState,
            modifier: androidx.compose.ui.Modifier.Companion = androidx.compose.ui.Modifier,
            contentPadding: androidx.compose.foundation.layout.PaddingValues = androidx.compose.foundation.layout.PaddingValues(0.dp, 0.dp, 0.dp, 0.dp),
            pageSize: l0.i_2 = l0.i_2.a,
            pageSpacing: Dp = 0.dp,
            flingBehavior: f0.h = run {
                // The default fling behavior is remembered for these six keys, so a change in
                // pager state, density or layout direction builds a new one.
                val snapDistance = l0.x_2()
                val decayAnimationSpec = Z.c0_2.a()
                val snapAnimationSpec = a0.d_2.l(0f, 400f, 1f, 1)
                val density = t1.r0_2.h.current
                val layoutDirection = t1.r0_2.n.current
                remember(state, decayAnimationSpec, snapAnimationSpec, snapDistance, density, layoutDirection) {
                    val snapLayoutInfoProvider = Yh.o_2(state, M1.a_2(3, state, layoutDirection), snapDistance)
                    f0.h(snapLayoutInfoProvider, decayAnimationSpec, snapAnimationSpec)
                }
            },
            userScrollEnabled: Boolean = true,
            pageNestedScrollConnection: l0.a_2 = remember(state) { l0.a_2(state, androidx.compose.foundation.gestures.Orientation.Horizontal) },
            snapPosition: f0.m_2 = f0.m_2.a,
            overscrollEffect: c0.t_2 = c0.t0_2.a(),
            pageContent: androidx.compose.runtime.internal.ComposableLambda,
        )
        {
            // Arguments are passed by position, so their order must match the parameter order of
            // ListUtils.pager; orientation is fixed to horizontal here.
            ListUtils.pager(
                modifier,
                state,
                contentPadding,
                androidx.compose.foundation.gestures.Orientation.Horizontal,
                flingBehavior,
                userScrollEnabled,
                overscrollEffect,
                pageSpacing,
                pageSize,
                pageNestedScrollConnection,
                snapPosition,
                pageContent,
            )
        }

        @JvmStatic
        suspend fun awaitClose(scope: aj.r_2, block: X0.b_2)
        {
            // The context element under key Yi.r_2.b must be this very scope instance; any other
            // caller gets IllegalStateException before suspending.
            if (coroutineContext[Yi.r_2.b] !== scope)
            {
                throw IllegalStateException("awaitClose() can only be invoked from the producer context")
            }
            try
            {
                // The coroutine stays suspended until the callback registered through f0 resumes
                // it with Unit.
                suspendCancellableCoroutine<Unit> { continuation ->
                    (scope as aj.q_2).f0 { continuation.resume(Unit) }
                }
            }
            finally
            {
                // The block runs on both normal resumption and cancellation or failure, because it
                // sits in finally.
                block.invoke()
            }
        }

        /**
         * Attaches the trace from [traceProvider] to [throwable] as a suppressed
         * [DiagnosticComposeException], unless one is already attached.
         * Returns `true` if a non-empty trace was attached.
         */
        @JvmStatic
        fun attachDiagnosticTrace(throwable: Throwable, traceProvider: () -> List<*>): Boolean
        {
            val sdkVersion = Ii.a_2.a
            // When Ii.a_2.a is non-null and below 19, the suppressed list comes from invoking
            // Hi.a_2.b on the throwable, and a null result gives Ai.u_2.a instead.
            val suppressed: List<Throwable> =
                if (sdkVersion != null && sdkVersion < 19)
                {
                    val method = Hi.a_2.b
                    val result = method?.invoke(throwable)
                    @Suppress("UNCHECKED_CAST")
                    if (result != null) Ai.l_2.R(result as Array<Throwable>) else Ai.u_2.a
                }
                else
                {
                    Ai.l_2.R(throwable.suppressed)
                }
            for (exception in suppressed)
            {
                // An earlier DiagnosticComposeException makes the call return false without adding
                // anything, so repeated calls attach at most one.
                if (exception is DiagnosticComposeException) return false
            }
            var attached: Throwable? = null
            var attachedTrace = false
            try
            {
                // If traceProvider throws, that exception is attached as suppressed in place of a
                // trace, and the call returns false.
                val trace = traceProvider()
                // An empty trace attaches nothing and returns false.
                attachedTrace = trace.isNotEmpty()
                if (attachedTrace)
                {
                    @Suppress("UNCHECKED_CAST")
                    attached = DiagnosticComposeException(trace as List<Nothing>)
                }
            }
            catch (e: Throwable)
            {
                attached = e
            }
            if (attached != null)
            {
                throwable.addSuppressed(attached)
            }
            return attachedTrace
        }

        @JvmStatic
        fun countVisibleItems(state: a0_2, orientationHelper: A2.h, firstView: View?, lastView: View?, helper: N_2, reverseLayout:Boolean): Int {
            // Zero is returned when helper.v() or state.b() is zero or either view is null.
            return if (helper.v() != 0 && state.b() != 0 && firstView != null && lastView != null) {
                if (!reverseLayout) {
                    // Counts positions spanned by the two views, e.g. positions 3 and 7 give 5.
                    abs(N_2.H(firstView) - N_2.H(lastView)) + 1
                } else {
                    val extraLayoutSpace = orientationHelper.d(lastView) - orientationHelper.g(firstView)
                    // With the flag set, the result is the pixel span from g of the first view to
                    // d of the last, capped at orientationHelper.n().
                    min(orientationHelper.n(), extraLayoutSpace)
                }
            } else {
                0
            }
        }

        @JvmStatic
        fun computeItemSize(state: a0_2, orientationHelper: A2.h, firstView: View?, lastView: View?, helper: N_2, reverseLayout:Boolean): Int {
            return if (helper.v() != 0 && state.b() != 0 && firstView != null && lastView != null) {
                if (!reverseLayout) {
                    // Without the flag, the result is state.b() itself.
                    state.b()
                } else
                    (
                            ((orientationHelper.d(lastView) - orientationHelper.g(firstView)).toFloat() / (abs(N_2.H(firstView) - N_2.H(lastView)) + 1)) * state.b()
                            ).toInt()
            } else {
                0
            }
        }

        @JvmStatic
        fun computeLayoutOffset(state: a0_2, orientationHelper: A2.h, firstView: View?, lastView: View?, helper: N_2, startAtEnd:Boolean, reverseLayout: Boolean): Int {
            if (helper.v() == 0 || state.b() == 0 || firstView == null || lastView == null) {
                return 0
            }
            var diff: Int
            val minPosition =  min(N_2.H(firstView), N_2.H(lastView))
            val maxPosition =  max(N_2.H(firstView), N_2.H(lastView))
            // startAtEnd counts positions after the last view, e.g. b = 20 and positions 3..7 give
            // 20 - 7 - 1 = 12; otherwise the count is the first position, 3; both are clamped at
            // 0.
            diff = if (startAtEnd) {
                max(0, state.b() - maxPosition - 1)
            } else {
                max(0, minPosition)
            }
            return if (!reverseLayout) {
                diff
            } else (
                    diff.toFloat() * (abs(orientationHelper.d(lastView) - orientationHelper.g(firstView)).toFloat() / (abs(N_2.H(firstView) - N_2.H(lastView)) + 1)) +
                            (orientationHelper.m() - orientationHelper.g(firstView))).roundToInt()
        }

        @JvmStatic
        fun parsePathData(pathData: String): Array<g2.e_2> {
            val list = ArrayList<g2.e_2>()
            // Starting at 1 lets the first character, the opening command, never count as a split
            // point.
            var end = 1
            var start = 0
            while (end < pathData.length) {
                // Advance to the next command letter; 'e'/'E' belong to exponents.
                while (end < pathData.length) {
                    val currentChar = pathData[end]
                    // Each product is zero or negative only inside its letter range, e.g. 'C'
                    // gives (-23)*(2) <= 0, while a digit gives a positive product.
                    if (((currentChar - 'Z') * (currentChar - 'A') <= 0 || (currentChar - 'z') * (currentChar - 'a') <= 0)
                        && currentChar != 'e' && currentChar != 'E') {
                        break
                    }
                    end++
                }
                // Each segment runs from one command letter up to the next, with spaces and
                // control characters trimmed from both ends.
                val substring = pathData.substring(start, end).trim { it <= ' ' }
                if (substring.isNotEmpty()) {
                    val floats: FloatArray
                    if (substring[0] != 'z' && substring[0] != 'Z') {
                        try {
                            // A segment cannot contain more numbers than characters, so its length
                            // is an upper bound for the results array.
                            val results = FloatArray(substring.length)
                            val length = substring.length
                            // Index 0 is the command letter, so number parsing starts at 1.
                            var startPosition = 1
                            var count = 0
                            while (startPosition < length) {
                                var endPosition = startPosition
                                var isExponent = false
                                var containsPeriod = false
                                var endOfNumber = false
                                var keepSeparator = false
                                while (endPosition < substring.length) {
                                    val c = substring[endPosition]
                                    if (c != ' ') {
                                        if (c != 'E' && c != 'e') {
                                            when (c) {
                                                ',' -> {
                                                    isExponent = false
                                                    endOfNumber = true
                                                }
                                                '-' -> {
                                                    // A minus sign inside a number, and not right after
                                                    // an exponent marker, ends the number and starts the
                                                    // next one, e.g. "l-1-2" gives -1 and -2 while
                                                    // "1e-5" stays one number.
                                                    if (endPosition != startPosition && !isExponent) {
                                                        isExponent = false
                                                        endOfNumber = true
                                                        keepSeparator = true
                                                    } else {
                                                        isExponent = false
                                                    }
                                                }
                                                '.' -> {
                                                    if (!containsPeriod) {
                                                        isExponent = false
                                                        containsPeriod = true
                                                    } else {
                                                        isExponent = false
                                                        endOfNumber = true
                                                        keepSeparator = true
                                                    }
                                                }
                                                else -> isExponent = false
                                            }
                                        } else {
                                            isExponent = true
                                        }
                                    } else {
                                        isExponent = false
                                        endOfNumber = true
                                    }
                                    if (endOfNumber) {
                                        break
                                    }
                                    endPosition++
                                }
                                // Consecutive separators, such as ", ", produce empty tokens that
                                // are skipped here.
                                if (startPosition < endPosition) {
                                    results[count] = substring.substring(startPosition, endPosition).toFloat()
                                    count++
                                }
                                // A kept separator becomes the first character of the next number;
                                // space and comma are stepped over.
                                startPosition = if (keepSeparator) endPosition else endPosition + 1
                            }
                            floats = CommonUtils.copyFloats(results, count)
                        } catch (e: NumberFormatException) {
                            // A malformed number fails the whole parse, and the message carries
                            // the offending segment.
                            throw RuntimeException("error in parsing \"$substring\"", e)
                        }
                    } else {
                        floats = FloatArray(0)
                    }
                    list.add(g2.e_2(substring[0], floats))
                }
                // The next segment begins at the letter just found, and end moves past it so the
                // inner scan can look for the following letter.
                start = end
                end++
            }
            // Adds a lone final command: in "M1 1z", the loop stops with start at 'z' (index 4)
            // and end 5, so 'z' becomes a node with no numbers. An empty string adds nothing and
            // yields an empty array.
            if (end - start == 1 && start < pathData.length) {
                list.add(g2.e_2(pathData[start], FloatArray(0)))
            }
            return list.toTypedArray<g2.e_2>()
        }

        /**
         * Deeply copy the given nodes and return the copy.
         */
        @JvmStatic
        fun deepCopyPath(source: Array<g2.e_2>): Array<g2.e_2?> {
            // The result has the same length as source with every slot filled, though its element
            // type is nullable.
            val nodes = arrayOfNulls<g2.e_2>(source.size)
            for (i in source.indices) {
                // Each node is rebuilt through the g2.e_2 copy constructor rather than shared with
                // source.
                nodes[i] = g2.e_2(source[i])
            }
            return nodes
        }

        @JvmStatic
        fun canMorph(path0: Array<g2.e_2>?, path1: Array<g2.e_2>?): Boolean {
            if (path0 == null || path1 == null) {
                return false
            }
            if (path0.size != path1.size) {
                return false
            }
            for (i in path0.indices) {
                // Nodes match only when their a fields are equal and their b arrays have the same
                // size; the values inside b are not compared.
                if (path0[i].a != path1[i].a
                    || path0[i].b.size != path1[i].b.size
                ) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun makeConstraints(minWidth: Int, maxWidth: Int,
                            minHeight: Int, maxHeight: Int): Long {
            // The height bounds are clamped first, and the height axis then decides how large the
            // width bounds may be.
            val ma_h_min = min(minHeight, 262142)
            val ma_h = if (maxHeight == Int.MAX_VALUE) Int.MAX_VALUE else min(maxHeight, 262142)
            // An unbounded max height makes the clamped min height the deciding value.
            val focus = if (ma_h == Int.MAX_VALUE) ma_h_min else ma_h
            // The larger the focused axis, the less room is left for the other one in the packed value.
            var maxAllowed = 262142
            // For example, maxHeight 40000 gives focus 40000 and maxAllowed 32766, so a maxWidth
            // of 50000 is cut to 32766.
            if (focus >= 8191) {
                if (focus < 32767) {
                    maxAllowed = 65534
                } else if (focus < 65535) {
                    maxAllowed = 32766
                } else {
                    if (focus >= 262143) {
                        P1.b_2.l(focus)
                    }
                    maxAllowed = 8190
                }
            }
            // An unbounded max width stays Int.MAX_VALUE and is not cut to maxAllowed.
            val ma_w = if (maxWidth != Int.MAX_VALUE) min(maxAllowed, maxWidth) else Int.MAX_VALUE
            return P1.b_2.a(
                min(maxAllowed, minWidth), ma_w,
                ma_h_min, ma_h)
        }

        @JvmStatic
        fun makeConstraintsSwapped(minWidth: Int,
                                   maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
            // Mirrors makeConstraints with the axes swapped: width is clamped and decides the
            // limit applied to the height bounds.
            val mi_w = min(minWidth, 262142)
            val ma_w = if (maxWidth == Int.MAX_VALUE) Int.MAX_VALUE else min(maxWidth, 262142)
            val focus = if (ma_w == Int.MAX_VALUE) mi_w else ma_w
            var maxAllowed = 262142
            if (focus >= 8191) {
                if (focus < 32767) {
                    maxAllowed = 65534
                } else if (focus < 65535) {
                    maxAllowed = 32766
                } else {
                    if (focus >= 262143) {
                        P1.b_2.l(focus)
                    }
                    maxAllowed = 8190
                }
            }
            // E.g. maxWidth 10000 gives maxAllowed 65534, so a maxHeight of 70000 is cut to 65534.
            val ma_h = if (maxHeight != Int.MAX_VALUE) min(maxAllowed, maxHeight) else Int.MAX_VALUE
            return P1.b_2.a(
                mi_w,
                ma_w,
                min(maxAllowed, minHeight),
                ma_h)
        }

        @JvmStatic
        inline fun q1.y_2.toBoundingRect(): androidx.compose.ui.geometry.Rect {
            // The bounds come from q1.i0_2.f, and both corners below go through w before being
            // unpacked.
            val bounds: androidx.compose.ui.geometry.Rect = q1.i0_2.f(this)

            val topLeft = w(bounds.c())
            // Puts the raw float bits of bounds.c in the high 32 bits and those of bounds.d in the
            // low 32 bits, the same layout that is unpacked below.
            val bottomRight = w(
                (bounds.c.toRawBits().toLong() shl 32) or (bounds.d.toRawBits().toLong() and 0xffffffffL)
            )

            // The high half of each packed corner becomes the first coordinate and the low half
            // the second, which gives left, top, right and bottom in Rect order.
            return androidx.compose.ui.geometry.Rect(
                Float.fromBits((topLeft shr 32).toInt()),
                Float.fromBits((topLeft and 0xffffffffL).toInt()),
                Float.fromBits((bottomRight shr 32).toInt()),
                Float.fromBits((bottomRight and 0xffffffffL).toInt())
            )
        }

        @JvmStatic
        inline fun newScatterSet(): X.I_2 {
            // Returns a new empty X.I_2, the map type that addScopeValue, removeScopeValue and
            // removeScopeFromAll work on.
            return X.I_2()
        }
    }
}
