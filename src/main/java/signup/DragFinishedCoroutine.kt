package signup

import androidx.compose.material3.internal.AnchoredDragFinishedSignal

class DragFinishedCoroutine(
    block: Oi.e_2<Any?, Any?, Any?>,
    argument: Any?,
    dragState: Yi.u_2,
    completion: Di.c_2?,
) : Fi.i_2(2, completion), Oi.e_2<Any?, Any?, Any?> {

    var label = 0
    val block: Fi.i_2 = block as Fi.i_2
    val argument: Any? = argument
    val dragState: Yi.u_2 = dragState

    @Suppress("UNCHECKED_CAST")
    override fun create(p1: Any?, completion: Di.c_2?): Di.c_2 {
        return DragFinishedCoroutine(block as Oi.e_2<Any?, Any?, Any?>, argument, dragState, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as Yi.u_2, p2 as Di.c_2) as DragFinishedCoroutine).invokeSuspend(zi.q_2.a)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = Ei.a_2.COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            T6.I_2.b0(result)
        } else {
            T6.I_2.b0(result)
            // Set before running block so a resume goes straight to sending the signal instead of
            // running block again.
            label = 1
            if ((block as Oi.e_2<Any?, Any?, Any?>).invoke(argument, this) === suspended) {
                return suspended
            }
        }
        val signal = AnchoredDragFinishedSignal()
        // Reached only once block has returned, directly or after resumption; an exception from
        // block skips the signal.
        Yi.x_2.f(dragState, signal)
        return zi.q_2.a
    }
}
