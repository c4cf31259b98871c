/*
 * Frame for ResultWrappingFlow.emit. On resumption it saves the incoming value, sets the sign bit
 * of label so emit reuses this frame, and calls emit again with a null argument.
 */
package coroutines3;

import com.renretia.unified.nets.utils.ResultWrappingFlow;

public final class EmitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public int label;
    public final ResultWrappingFlow collector;

    public EmitContinuation(ResultWrappingFlow collector, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;

        this.label |= Integer.MIN_VALUE;

        return collector.emit(null, this);
    }
}
