/*
 * Resumes a suspended ResultWrappingFlow.emit call held in owner. invokeSuspend saves the
 * delivered result and sets the sign bit of labelBits, keeping its other bits. It then calls emit
 * again with null and this continuation, returning its value.
 */
package nfp.viewmodel;

import coroutineimpl.BaseContinuation;

import kotlin.coroutines.Continuation;

import com.renretia.unified.nets.utils.ResultWrappingFlow;

public final class SharedFlowContinuation extends BaseContinuation {
    public final ResultWrappingFlow owner;
    public int labelBits;
    public Object result;

    public SharedFlowContinuation(ResultWrappingFlow owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        labelBits = (Integer.MIN_VALUE | this.labelBits);
        return this.owner.emit(null, this);
    }
}
