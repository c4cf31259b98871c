/*
 * Continuation that rethrows a failed result on resume through ResultUtils.throwOnFailure and
 * otherwise returns it unchanged, holding only the parent continuation.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import coroutines.base.SimpleContinuation;

import results.ResultUtils;

public final class SuspendLambdaInvoker extends SimpleContinuation {
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        return obj;
    }

    public SuspendLambdaInvoker(Continuation continuation2) {
        super(continuation2);
    }
}
