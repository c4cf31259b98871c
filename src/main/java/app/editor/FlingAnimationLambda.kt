/*
 * Implements a four-argument suspend lambda that animates a sheet's offset toward the position of
 * a requested value. invoke copies the captured sheet state, fling value and animation spec into a
 * fresh instance, stores the layout, indexes and target value on it, and starts its state machine.
 * invokeSuspend then does one of two things: it finishes at once when there is no position to move
 * to, or it starts AnimationUtils.animate and suspends with label 1 until the animation resumes
 * it.
 */
package app.editor

import app.animation.AnimationSpec
import app.animation.AnimationUtils
import app.base.UnitValue
import app.components.ItemIndexes
import app.components.ParentLayout
import app.continuations.Continuation
import app.functions.Action4
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import app.results.ResultUtils

/**
 * Animates the sheet offset from its current value to the position of the target value.
 */
class FlingAnimationLambda(
    sheetState: SheetState?,
    fling: Float,
    layout: AnimationSpec?,
    continuation: Continuation?
) : SuspendLambda(4, continuation), Action4 {
    /**
     * Resume point of the state machine: 0 before the first step and 1 after animate has been
     * started. Any other value makes invokeSuspend throw.
     */
    var label: Int = 0
    /**
     * These three fields are set by invoke before invokeSuspend runs. parentLayout and itemIndexes
     * are cleared again just before the animation starts.
     */
    var parentLayout: ParentLayout? = null
    var itemIndexes: ItemIndexes? = null
    var targetValue: SheetValue? = null
    val sheetState: SheetState? = sheetState
    val fling: Float = fling
    val layout: AnimationSpec? = layout

    /**
     * Each call builds a new instance, so separate flings keep separate labels and fields. The
     * last argument is the continuation the new instance resumes when it completes.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val parentLayout = o as ParentLayout?
        val itemIndexes = o1 as ItemIndexes?
        val targetValue = o2 as SheetValue?
        val continuation = o3 as Continuation?
        val flingAnimationLambda = FlingAnimationLambda(sheetState, fling, layout, continuation)
        flingAnimationLambda.parentLayout = parentLayout
        flingAnimationLambda.itemIndexes = itemIndexes
        flingAnimationLambda.targetValue = targetValue
        return flingAnimationLambda.invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(o: Any?): Any? {
        val coroutineState = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // On resumption after the animation, only a failure result is rethrown. Otherwise
            // execution falls through to return Unit.
            ResultUtils.throwOnFailure(o)
        } else {
            ResultUtils.throwOnFailure(o)
            val parentLayout = this.parentLayout
            // itemIndexes must be non-null here or !! throws. A NaN position skips the animation
            // entirely and returns Unit.
            val targetOffset = itemIndexes!!.positionOf(targetValue)
            if (!targetOffset.isNaN()) {
                val floatRef = kotlin.jvm.internal.u_2()
                val state = sheetState
                val f: Float
                // A NaN current offset is treated as 0. For example, a NaN offset with a target
                // position of 300 animates from 0f to 300f.
                if (state!!.offset.currentValue().isNaN()) {
                    f = 0.0f
                } else {
                    f = state.offset.currentValue()
                }
                floatRef.a = f
                // floatRef starts at the same value animate uses as its start. PollContinuation
                // receives it together with the layout captured above.
                val pollContinuation = PollContinuation(parentLayout, floatRef, 0)
                // The fields are cleared before suspending, so the instance no longer holds the
                // layout and indexes while the animation runs. The local parentLayout still holds
                // what PollContinuation needs.
                this.parentLayout = null
                itemIndexes = null
                // label is set before the call, so a resume after suspension takes the label-1
                // branch instead of starting another animation.
                this.label = 1
                // If animate completes without suspending, execution falls through to return Unit
                // directly.
                if (AnimationUtils.animate(f, targetOffset, fling, layout, pollContinuation, this) === coroutineState) {
                    return coroutineState
                }
            }
        }
        return UnitValue.INSTANCE
    }
}
