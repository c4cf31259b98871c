/*
 * Frame for the static StateMachine.c, keeping value, flow and stage across suspensions. On
 * resumption it records the result, sets the sign bit of label so c reuses this frame, and
 * re-enters c.
 */
package coroutines3;

public final class CallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public Yi.m_2 flow;
    public int label;
    public StateMachine stage;
    public Object result;

    public final StateMachine owner;

    public CallContinuation(StateMachine owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;

        return StateMachine.c(owner, null, this);
    }
}
