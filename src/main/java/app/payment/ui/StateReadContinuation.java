/*
 * Coroutine body with two arguments that, when run, reads the integer in one MutableState and
 * finishes at once. invoke builds a fresh copy bound to the given continuation through create and
 * runs invokeSuspend on it directly, so the call never suspends and always returns Unit.
 */
package app.payment.ui;

import continuations.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import results.ResultUtils;
import scopes.CoroutineScope;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

public final class StateReadContinuation extends SuspendLambda implements Function2 {
    public final MutableState state;

    public StateReadContinuation(MutableState auxState, Continuation continuation) {
        super(2, continuation);
        this.state = auxState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each copy shares the same MutableState; the value argument is not kept.
        return new StateReadContinuation(state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        StateReadContinuation reader = (StateReadContinuation) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        reader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineState = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        // Reads the current value without using it.
        ((Number) state.getValue()).intValue();
        return Unit.INSTANCE;
    }
}
