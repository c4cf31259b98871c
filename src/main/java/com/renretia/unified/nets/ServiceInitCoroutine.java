/*
 * Suspend block that runs without suspending. It creates a VGuardService from the application and
 * stores it in max.vGuardManager.
 */
package com.renretia.unified.nets;


import com.renretia.unified.nets.utils.VGuardService;

// Coroutine that creates the VGuardManager for the application
public final class ServiceInitCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainApplication max;
    public final MainApplication appCopy;

    public ServiceInitCoroutine(MainApplication max, MainApplication application, kotlin.coroutines.Continuation continuation) {
        // Arity 2 matches the scope and continuation arguments that invoke receives.
        super(2, continuation);
        this.max = max;
        this.appCopy = application;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ServiceInitCoroutine(max, appCopy, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create makes a fresh coroutine holding the same two applications, and its body then runs
        // once here on the caller's thread.
        ServiceInitCoroutine coroutine = (ServiceInitCoroutine) create( (kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption result is rethrown before any work is done.
        kotlin.ResultKt.throwOnFailure(obj);
        max.vGuardManager = new VGuardService(appCopy, appCopy);
        return kotlin.Unit.INSTANCE;
    }
}
