/*
 * Continuation for ScanpayFragment.refreshParentHome: resuming stores the value in result, sets
 * the top bit of flags and calls refreshParentHome again with this object, returning what that
 * call returns.
 */
package app.home2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanStateContinuation extends ContinuationImpl {
    public int flags;
    public Object result;

    public final ScanpayFragment owner;
    public ScanStateContinuation(ScanpayFragment owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.flags |= Integer.MIN_VALUE;

        ScanpayFragment fragment = this.owner;
        Object result = fragment.refreshParentHome(this);

        return result;
    }
}
