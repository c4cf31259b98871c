package com.renretia.unified.nets;

import T6.I_2;

import com.renretia.unified.nets.utils.VGuardManager;

// Coroutine that creates the VGuardManager for the application
public final class ServiceInitCoroutine extends Fi.i_2 implements Oi.e_2 {
    public final MainApplication max;
    public final MainApplication appCopy;

    public ServiceInitCoroutine(MainApplication max, MainApplication application, Di.c_2 continuation) {
        super(2, continuation);
        this.max = max;
        this.appCopy = application;
    }

    @Override
    public final Di.c_2 create(Object obj, Di.c_2 continuation) {
        return new ServiceInitCoroutine(max, appCopy, continuation);
    }

    /**
     * Builds a fresh copy and runs it to completion without suspending, then returns the unit
     * value.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ServiceInitCoroutine coroutine = (ServiceInitCoroutine) create( (Yi.u_2) obj, (Di.c_2) obj2);
        zi.q_2 unit = zi.q_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Ei.a_2 suspended = Ei.a_2.COROUTINE_SUSPENDED;
        I_2.b0(obj);
        // Passes the application as both arguments and replaces any earlier vGuard.
        max.vGuard = new VGuardManager(appCopy, appCopy);
        return zi.q_2.a;
    }
}
