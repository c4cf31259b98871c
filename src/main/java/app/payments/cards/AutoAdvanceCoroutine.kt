package app.payments.cards

class AutoAdvanceCoroutine(
    val delayMillis: Long,
    val scope: Yi.u_2,
    val pagerState: l0.b_2,
    c_: Di.c_2?
) : Fi.i_2(2, c_), Oi.e_2 {
    var label: Int = 0

    override fun invoke(obj: Any?, obj1: Any?): Any? {
        return (create(obj as Yi.u_2, obj1 as Di.c_2) as AutoAdvanceCoroutine)
            .invokeSuspend(zi.q_2.a)
    }

    /**
     * Waits delayMillis, then starts AdvancePageCoroutine in scope, so the page change runs there
     * rather than inside this coroutine. At label 1 the delay has already resumed, and only
     * starting the advance remains.
     */
    override fun invokeSuspend(obj: Any?): Any? {
        val ch3 = Ei.a_2.COROUTINE_SUSPENDED
        val t = label
        if (t != 0) {
            if (t != 1) {
                throw IllegalStateException(
                    "call to 'resume' before 'invoke' with coroutine"
                )
            }
            T6.I_2.b0(obj)
        } else {
            T6.I_2.b0(obj)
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
        return zi.q_2.a
    }

    override fun create(obj: Any?, c_: Di.c_2): Di.c_2 {
        // Copies carry the same delay, scope and pager.
        return AutoAdvanceCoroutine(
            delayMillis,
            scope,
            pagerState,
            c_
        )
    }
}
