/*
 * Resumes a suspended ResultWrappingFlow.emit call. invokeSuspend saves the delivered result, then
 * calls emit again with a null value and this object and returns whatever emit returns.
 */
package nfp.viewmodel;

import coroutineimpl.BaseContinuation;

import kotlin.coroutines.Continuation;

import com.renretia.unified.nets.utils.ResultWrappingFlow;

public final class CollectContinuation extends BaseContinuation {
    public final ResultWrappingFlow collector;
    public int labelBits;
    public Object result;

    public CollectContinuation(ResultWrappingFlow collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Sets the sign bit of labelBits and keeps its other bits as they are.
        labelBits = (Integer.MIN_VALUE | this.labelBits);
        return this.collector.emit(null, this);
    }
}
