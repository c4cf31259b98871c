/*
 * Suspend lambda that first passes delayMillis and its own continuation to Yi.x_2.i. It then
 * passes a new AdvancePageCoroutine for the same pagerState to Yi.x_2.v, along with the scope
 * captured at construction rather than the scope given to invoke. The second step is reached
 * either when the first call does not suspend or on a resume with label 1.
 */
package app.payments.cards

class AutoAdvanceCoroutine(
    val delayMillis: Long,
    val scope: kotlinx.coroutines.CoroutineScope,
    val pagerState: androidx.compose.foundation.pager.PagerState,
    c_: kotlin.coroutines.Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, c_), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    override fun invoke(obj: Any?, obj1: Any?): Any? {
        return (create(obj as kotlinx.coroutines.CoroutineScope, obj1 as kotlin.coroutines.Continuation<Any?>) as AutoAdvanceCoroutine)
            .invokeSuspend(Unit)
    }

    override fun invokeSuspend(obj: Any?): Any? {
        val ch3 = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        val t = label
        if (t != 0) {
            if (t != 1) {
                throw IllegalStateException(
                    "call to 'resume' before 'invoke' with coroutine"
                )
            }
            kotlin.ResultKt.throwOnFailure(obj)
        } else {
            kotlin.ResultKt.throwOnFailure(obj)
            // Set before the call so that a resume skips straight past it to the advance step.
            label = 1
            if (Yi.x_2.i(
                    delayMillis,
                    this
                ) === ch3
            ) {
                return ch3
            }
        }
        Yi.x_2.v(
            scope,
            null,
            null,
            AdvancePageCoroutine(pagerState, null),
            3
        )
        return Unit
    }

    override fun create(obj: Any?, c_: kotlin.coroutines.Continuation<Any?>): kotlin.coroutines.Continuation<Any?> {
        return AutoAdvanceCoroutine(
            delayMillis,
            scope,
            pagerState,
            c_
        )
    }
}
