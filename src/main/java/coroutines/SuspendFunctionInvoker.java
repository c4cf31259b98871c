/*
 * Continuation that, on resume, rethrows a failure result through ResultUtils.throwOnFailure and
 * otherwise returns the value unchanged. The constructor hands the continuation and RequestHolder
 * to ContextualContinuation.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import coroutines.api.RequestHolder;
import coroutines.base.ContextualContinuation;

import results.ResultUtils;

public final class SuspendFunctionInvoker extends ContextualContinuation {
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        return obj;
    }

    public SuspendFunctionInvoker(Continuation continuation2, RequestHolder requestHolder) {
        super(continuation2, requestHolder);
    }
}
