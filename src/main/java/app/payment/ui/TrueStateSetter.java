/*
 * Coroutine body with two arguments that sets one MutableState to true when run. invoke makes a
 * fresh copy through create, bound to the given continuation, and runs invokeSuspend directly, so
 * the call finishes without suspending and returns Unit.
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

public final class TrueStateSetter extends SuspendLambda implements Function2 {
    public final MutableState state;

    public TrueStateSetter(MutableState auxState, Continuation continuation) {
        super(2, continuation);
        this.state = auxState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The copy shares this MutableState, so setting it in any copy changes the same state.
        return new TrueStateSetter(state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        TrueStateSetter setter = (TrueStateSetter) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        setter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineState = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        // Touches the static field; the value itself is not used.
        int ignored = CreditCardRefundAdapter.value;
        // Set to Boolean.TRUE every time, so running it twice leaves the same value.
        state.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
