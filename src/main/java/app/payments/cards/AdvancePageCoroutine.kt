/*
 * Suspend lambda that moves the pager forward by one page. It reads pager.k() and adds one. It
 * passes that target, a spec from a0.d_2.m with 700 and 0, and itself as continuation to l0.F_2.g.
 * Label 0 means the body has not run yet, and label 1 means it is resuming after that call
 * suspended.
 */
package app.payments.cards

import a0.q0_2

class AdvancePageCoroutine(
    val pagerState: androidx.compose.foundation.pager.PagerState,
    c_: kotlin.coroutines.Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, c_), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    override fun invokeSuspend(obj: Any?): Any? {
        val ch3 = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        val t1 = label
        if (t1 != 0) {
            if (t1 != 1) {
                throw IllegalStateException(
                    "call to 'resume' before 'invoke' with coroutine"
                )
            }
            kotlin.ResultKt.throwOnFailure(obj)
        } else {
            kotlin.ResultKt.throwOnFailure(obj)
            val pager = pagerState
            val nextPage = pager.k() + 1
            val anim: q0_2 = a0.d_2.m(700, 0, a0.y_2.a, 2)
            // Set before the call so a resume lands in the label 1 branch, which only rethrows a
            // failure and then returns Unit.
            label = 1
            if (l0.F_2.g(pager, nextPage, anim, this, 2) === ch3) {
                return ch3
            }
        }
        return Unit
    }

    override fun create(obj: Any?, c_: kotlin.coroutines.Continuation<Any?>): kotlin.coroutines.Continuation<Any?> {
        return AdvancePageCoroutine(pagerState, c_)
    }

    override fun invoke(obj: Any?, obj1: Any?): Any? {
        return (create(obj as kotlinx.coroutines.CoroutineScope, obj1 as kotlin.coroutines.Continuation<Any?>) as AdvancePageCoroutine)
            .invokeSuspend(Unit)
    }
}
