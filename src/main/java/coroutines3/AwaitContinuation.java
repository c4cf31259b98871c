/*
 * Continuation frame for StateMachine.j. Its fields hold locals across suspension. On resumption
 * it stores the result, sets the sign bit of label so j reuses this frame, and calls j again with
 * null arguments.
 */
package coroutines3;

public final class AwaitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object first;
    public int label;
    public StateMachine stage;
    public Object result;
    public Object second;

    public final StateMachine owner;

    public AwaitContinuation(StateMachine owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override

    public final Object invokeSuspend(Object result) {

        this.result = result;

        this.label |= Integer.MIN_VALUE;

        return owner.j(null, null, this);
    }
}
