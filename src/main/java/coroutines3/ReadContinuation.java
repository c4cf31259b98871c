/*
 * Frame for StateMachine.g. On resumption it stores the value, sets the sign bit of label so g
 * reuses this frame, and re-enters g.
 */
package coroutines3;

public final class ReadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public int label;
    public StateMachine stage;

    public final StateMachine owner;

    public ReadContinuation(StateMachine owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {

        this.value = value;

        this.label |= Integer.MIN_VALUE;

        return owner.g(this);
    }
}
