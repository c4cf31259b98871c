/*
 * A layout modifier that measures its child with unchanged constraints and also lets coroutines
 * wait for those constraints. Each measure pass stores the incoming constraints through
 * updateConstraints. Once the constraints are resolved, updateConstraints resumes every coroutine
 * suspended in awaitSize. awaitSize then turns the stored width and height into fixed or
 * unspecified dimensions. Intrinsic measurements are delegated to ErrorFormatter.
 * pendingContinuations is shared between measure and awaitSize.
 */
package app.transition

import app.callbacks4.ErrorFormatter
import chain.AmountDisplay
import common.BundleUtils
import geometry.size.SizeDimension
import geometry.size.SizeResolver
import geometry.size.SizeValue
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import layout.LayoutModifier
import layout.MeasureResult
import layout.MeasureScope
import layout.Measurable
import modifier.ModifierChain
import modifier.ModifierElement
import node.IntrinsicMeasureScope
import signup.PlacementBlock
import ui.density.TimeUnits

class ConstraintsLayoutNode : SizeResolver, LayoutModifier {

    private var pendingContinuations = ArrayList<Continuation<Unit>>()
    /**
     * Holds the constraints last passed to measure. awaitSize suspends while
     * TimeUnits.isUnresolved reports this value as unresolved.
     */
    private var constraints: Long = TimeUnits.Black

    override fun minIntrinsicWidth(
        scope: IntrinsicMeasureScope,
        measurable: Measurable,
        i: Int
    ): Int = ErrorFormatter.minIntrinsicWidth(this, scope, measurable, i)

    override fun maxIntrinsicWidth(
        scope: IntrinsicMeasureScope,
        measurable: Measurable,
        i: Int
    ): Int = ErrorFormatter.maxIntrinsicWidth(this, scope, measurable, i)

    override fun measure(
        scope: MeasureScope,
        measurable: Measurable,
        j: Long
    ): MeasureResult {
        updateConstraints(j)
        // The child gets the same constraints, and this layout takes exactly the child's width and
        // height.
        val placeable = measurable.measure(j)
        return scope.layout(
            placeable.width,
            placeable.height,
            emptyMap(),
            PlacementBlock(placeable, 8)
        )
    }

    override fun minIntrinsicHeight(
        scope: IntrinsicMeasureScope,
        measurable: Measurable,
        i: Int
    ): Int = ErrorFormatter.minIntrinsicHeight(this, scope, measurable, i)

    override fun maxIntrinsicHeight(
        scope: IntrinsicMeasureScope,
        measurable: Measurable,
        i: Int
    ): Int = ErrorFormatter.maxIntrinsicHeight(this, scope, measurable, i)

    /**
     * The node is a single modifier element, so all tests the predicate only on itself, and foldIn
     * applies the operation once.
     */
    override fun all(predicate: (ModifierElement) -> Boolean): Boolean = predicate(this)

    override fun then(other: ModifierChain): ModifierChain = AmountDisplay.then(this, other)

    override fun <R> foldIn(initial: R, operation: (R, ModifierElement) -> R): R = operation(initial, this)

    private fun updateConstraints(j: Long) {
        constraints = j
        // Wake up every caller of awaitSize once real constraints are known.
        if (!TimeUnits.isUnresolved(j) && pendingContinuations.isNotEmpty()) {
            // The list is swapped out before resuming. Removals from awaitSize's finally block,
            // and any new waiters, then touch the fresh list instead of the one being iterated.
            val continuations = pendingContinuations
            pendingContinuations = ArrayList<Continuation<Unit>>()
            continuations.forEach { it.resume(Unit) }
        }
    }

    override suspend fun awaitSize(): SizeValue {

        var resumedContinuation: Continuation<Unit>? = null
        try {
            // Suspend until a measure pass delivers usable constraints.
            if (TimeUnits.isUnresolved(constraints)) {
                suspendCancellableCoroutine<Unit> {
                    resumedContinuation = it
                    pendingContinuations.add(it)
                }
            }
        } finally {
            // On cancellation this drops the waiting continuation so a later measure does not
            // resume it. After a normal resume the list was already replaced, so the removal finds
            // nothing.
            resumedContinuation?.let { pendingContinuations.remove(it) }
        }

        val currentConstraints = constraints

        val width = TimeUnits.widthOf(currentConstraints)
        // Int.MAX_VALUE marks an unbounded side and becomes Unspecified. A bound such as 320
        // becomes Fixed(320).
        val widthDimension = if (width != Int.MAX_VALUE) {
            BundleUtils.track(width)
            SizeDimension.Fixed(width)
        } else {
            SizeDimension.Unspecified
        }

        val height = TimeUnits.heightOf(currentConstraints)
        val heightDimension = if (height != Int.MAX_VALUE) {
            BundleUtils.track(height)
            SizeDimension.Fixed(height)
        } else {
            SizeDimension.Unspecified
        }
        return SizeValue(widthDimension, heightDimension)
    }

}
