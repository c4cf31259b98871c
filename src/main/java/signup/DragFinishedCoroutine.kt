/*
 * Two-parameter suspending lambda that first runs a wrapped suspend block with a fixed argument
 * and then, once the block finishes, passes a fresh AnchoredDragFinishedSignal and the stored
 * CoroutineScope to Yi.x_2.f. The state machine has two labels: 0 starts the block and may
 * suspend, and 1 resumes after it. invoke always builds a new instance through create before
 * starting, so each run gets its own label.
 */
package signup

import androidx.compose.material3.internal.AnchoredDragFinishedSignal

class DragFinishedCoroutine(
    block: Function2<Any?, Any?, Any?>,
    argument: Any?,
    dragState: kotlinx.coroutines.CoroutineScope,
    completion: kotlin.coroutines.Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    var label = 0
    /**
     * The cast happens at construction, so a Function2 that is not a SuspendLambda fails here
     * rather than when invoked.
     */
    val block: kotlin.coroutines.jvm.internal.SuspendLambda = block as kotlin.coroutines.jvm.internal.SuspendLambda
    val argument: Any? = argument
    val dragState: kotlinx.coroutines.CoroutineScope = dragState

    @Suppress("UNCHECKED_CAST")
    override fun create(p1: Any?, completion: kotlin.coroutines.Continuation<Any?>?): kotlin.coroutines.Continuation<Any?> {
        return DragFinishedCoroutine(block as Function2<Any?, Any?, Any?>, argument, dragState, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as kotlinx.coroutines.CoroutineScope, p2 as kotlin.coroutines.Continuation<Any?>) as DragFinishedCoroutine).invokeSuspend(Unit)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // Resumed after the block suspended: a failed result is rethrown; otherwise control
            // falls through to send the signal.
            kotlin.ResultKt.throwOnFailure(result)
        } else {
            kotlin.ResultKt.throwOnFailure(result)
            label = 1
            // label is set to 1 before the call, so a later resume lands in the branch above; the
            // signal is sent only after the block completes.
            if ((block as Function2<Any?, Any?, Any?>).invoke(argument, this) === suspended) {
                return suspended
            }
        }
        val signal = AnchoredDragFinishedSignal()
        Yi.x_2.f(dragState, signal)
        return Unit
    }
}
