/*
 * Resumes a suspended FlowEmitter.emit call. The delivered result is kept in result and labelBits
 * gets its sign bit set, other bits kept. emit is then called again with null and this object.
 */
package nfp.viewmodel;

import coroutineimpl.BaseContinuation;

import kotlin.coroutines.Continuation;

import collectors.FlowEmitter;

public final class FlowCollectContinuation extends BaseContinuation {
    public Object result;
    public final FlowEmitter collector;
    public int labelBits;

    public FlowCollectContinuation(FlowEmitter collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        labelBits = (Integer.MIN_VALUE | this.labelBits);
        return this.collector.emit(null, this);
    }
}
