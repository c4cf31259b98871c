/*
 * Suspend block that carries a tab key. When run, it reads DiagnosticsLogger.flushPending and
 * returns Unit without suspending.
 */
package com.renretia.unified.nets;


import com.renretia.unified.nets.utils.DiagnosticsLogger;

public final class TokenCheckCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String tabKey;

    public TokenCheckCoroutine(String tabKey, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.tabKey = tabKey;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The copy keeps the same tabKey, so each run sees the key given at construction.
        return new TokenCheckCoroutine(tabKey, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh copy and runs its body once on the caller's thread, always returning
        // Unit.
        TokenCheckCoroutine coroutine = (TokenCheckCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before the flag is read.
        kotlin.ResultKt.throwOnFailure(result);
        Boolean flag = DiagnosticsLogger.flushPending;
        return kotlin.Unit.INSTANCE;
    }
}
