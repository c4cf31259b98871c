/*
 * Frame for StateMachine.e, holding an AppFlags step, the current item, its iterator and a
 * serializable value across suspensions. On resumption the incoming value is stored, the sign bit
 * of label is set so e reuses this frame, and e is called again.
 */
package coroutines3;

import java.io.Serializable;
import java.util.Iterator;

public final class ProcessContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AppFlags step;
    public Object value;
    public Serializable serializable;
    public Object result;
    public Object item;
    public Iterator iterator;
    public int label;
    public StateMachine stage;

    public final StateMachine owner;

    public ProcessContinuation(StateMachine owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.value = o;
        this.label |= Integer.MIN_VALUE;
        return owner.e(this);
    }
}
