/*
 * Four-argument suspending lambda that obtains a float from dragState.d(velocityArg) and, unless
 * it is NaN, calls a0.d_2.b. The call receives the draggable's current e() value (NaN read as 0),
 * that float, dragVelocity, a value from the draggable's S1_2 and a Q1_2 built from anchorState
 * and a float holder. invoke copies its arguments into a new instance before running it, so the
 * instance fields are per-call. Label 0 does the work and may suspend; label 1 only checks the
 * resumed result.
 */
package signup

import E0.Q1_2
import E0.S1_2

class DragSettleCoroutine(
    val draggable: F0.q_2,
    val dragVelocity: Float,
    completion: kotlin.coroutines.Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(4, completion), Function4<Any?, Any?, Any?, Any?, Any?> {

    var label = 0
    var anchorState: F0.n_2? = null
    var dragState: F0.S_2? = null
    /**
     * Set by invoke from its third argument and only read by the dragState.d call.
     */
    var velocityArg: Any? = null

    override fun invoke(p1: Any?, p2: Any?, velocityArg: Any?, p4: Any?): Any? {
        val n = p1 as F0.n_2
        val s = p2 as F0.S_2
        val c = p4 as kotlin.coroutines.Continuation<Any?>
        val created = DragSettleCoroutine(draggable, dragVelocity, c)
        created.anchorState = n
        created.dragState = s
        created.velocityArg = velocityArg
        return created.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            kotlin.ResultKt.throwOnFailure(result)
        } else {
            kotlin.ResultKt.throwOnFailure(result)
            val w = anchorState
            // dragState must already be set, which invoke guarantees; a NaN result ends the
            // coroutine at once with Unit, without suspending.
            val d = dragState!!.d(velocityArg)
            if (!d.isNaN()) {
                val u = kotlin.jvm.internal.u_2()
                val z1 = draggable
                // An unset offset starts the animation from 0
                val f: Float = if (z1.e().isNaN()) 0.0f else z1.e()
                // The holder starts at the same value passed as the first argument to a0.d_2.b and
                // is shared with Q1_2.
                u.a = f
                val c = (z1.c.b as S1_2).c
                val q1 = Q1_2(w, u, 1)
                // Cleared before a possible suspension, since neither field is read after resume.
                anchorState = null
                dragState = null
                label = 1
                if (a0.d_2.b(
                        f,
                        d,
                        dragVelocity,
                        c,
                        q1,
                        this,
                    ) === suspended
                ) {
                    return suspended
                }
            }
        }
        return Unit
    }
}
