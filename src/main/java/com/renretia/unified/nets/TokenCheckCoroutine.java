package com.renretia.unified.nets;

import T6.I_2;

import com.renretia.unified.nets.utils.DiagnosticsLogger;

public final class TokenCheckCoroutine extends Fi.i_2 implements Oi.e_2 {
    public final String max;

    public TokenCheckCoroutine(String str, Di.c_2 continuation) {
        super(2, continuation);
        this.max = str;
    }

    @Override
    public final Di.c_2 create(Object obj, Di.c_2 continuation) {
        return new TokenCheckCoroutine(max, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TokenCheckCoroutine coroutine = (TokenCheckCoroutine) create((Yi.u_2) obj, (Di.c_2) obj2);
        zi.q_2 unit = zi.q_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    /**
     * Only reads DiagnosticsLogger.flushPending, and the first such read initializes
     * DiagnosticsLogger. Completes without suspending.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        Ei.a_2 suspended = Ei.a_2.COROUTINE_SUSPENDED;
        I_2.b0(obj);
        Boolean flag = DiagnosticsLogger.flushPending;
        return zi.q_2.a;
    }
}
