/*
 * Suspending predicate over emitted StateResult values. create copies the expected state into a
 * new instance that holds the emitted value, and invoke runs that instance at once. The result is
 * true only when the expected state is neither a Value nor a Settled and the emitted state is the
 * very same reference.
 */
package coroutines3;

import T6.ResultUtils;

public final class ChangeCheck extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public Object value;
    public final StateResult expected;

    public ChangeCheck(StateResult expected, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.expected = expected;
    }

    @Override
    public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        ChangeCheck invoke = new ChangeCheck(expected, completion);
        invoke.value = value;
        return invoke;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((ChangeCheck) create((StateResult) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    // True while the emitted state is still the very state that was expected.
    @Override
    public Object invokeSuspend(Object $result) {
        ResultUtils.b0($result);

        StateResult current = (StateResult) value;

        // When the expected state is a Value or a Settled, the result is always false, even if
        // that same object is emitted.
        if (!(expected instanceof Value) &&
                !(expected instanceof Settled)) {

            return current == expected;
        }

        return false;
    }
}
