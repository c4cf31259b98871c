package app.payments.cards

import a0.q0_2

class AdvancePageCoroutine(
    val pagerState: l0.b_2,
    c_: Di.c_2?
) : Fi.i_2(2, c_), Oi.e_2 {
    var label: Int = 0

    /**
     * Label 0 starts a scroll to the page after the current one with a 700 ms spec and may
     * suspend. Label 1 resumes after that scroll.
     */
    override fun invokeSuspend(obj: Any?): Any? {
        val ch3 = Ei.a_2.COROUTINE_SUSPENDED
        val t1 = label
        if (t1 != 0) {
            if (t1 != 1) {
                throw IllegalStateException(
                    "call to 'resume' before 'invoke' with coroutine"
                )
            }
            T6.I_2.b0(obj)
        } else {
            T6.I_2.b0(obj)
            val pager = pagerState
            val nextPage = pager.k() + 1
            val anim: q0_2 = a0.d_2.m(700, 0, a0.y_2.a, 2)
            label = 1
            if (l0.F_2.g(pager, nextPage, anim, this, 2) === ch3) {
                return ch3
            }
        }
        return zi.q_2.a
    }

    override fun create(obj: Any?, c_: Di.c_2): Di.c_2 {
        return AdvancePageCoroutine(pagerState, c_)
    }

    override fun invoke(obj: Any?, obj1: Any?): Any? {
        // Each invoke runs a fresh copy, so label starts at 0.
        return (create(obj as Yi.u_2, obj1 as Di.c_2) as AdvancePageCoroutine)
            .invokeSuspend(zi.q_2.a)
    }
}
