package app.payment.ui;

import continuations.Continuation;
import suspending.SuspendLambda;
import functions.Function2;
import results.ResultUtils;
import scopes.CoroutineScope;

import androidx.compose.runtime.W_2;

import coroutines.CoroutineState;

import core.Unit;

public final class TrueStateSetter extends SuspendLambda implements Function2 {
    public final W_2 state;

    public TrueStateSetter(W_2 auxState, Continuation continuation) {
        // Arity 2 matches invoke(scope, continuation).
        super(2, continuation);
        this.state = auxState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Ignores value; the copy shares the same state object.
        return new TrueStateSetter(state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        TrueStateSetter setter = (TrueStateSetter) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // Runs the body at once and drops its result; invoke always returns Unit.
        setter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        // Touches the static field; the value itself is not used.
        int ignored = CreditCardRefundAdapter.value;
        // Reached only when throwOnFailure returns normally.
        state.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
