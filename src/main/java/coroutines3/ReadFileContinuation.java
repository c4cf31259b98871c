/*
 * Frame for StateMachine.h that also keeps a FileInputStream across suspensions. On resumption it
 * stores the value, sets the sign bit of label so h reuses this frame, and re-enters h.
 */
package coroutines3;

import java.io.FileInputStream;

public final class ReadFileContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public int label;
    public StateMachine stage;
    public FileInputStream input;

    public final StateMachine owner;

    public ReadFileContinuation(StateMachine owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        label |= Integer.MIN_VALUE;
        return owner.h(this);
    }
}
