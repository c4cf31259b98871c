/*
 * Frame for StateMachine.f. On resumption it stores the value, sets the sign bit of label so f
 * reuses this frame, and re-enters f.
 */
package coroutines3;

public final class StepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public int label;
    public StateMachine stage;

    public final StateMachine owner;

    public StepContinuation(StateMachine owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        this.label |= Integer.MIN_VALUE;
        return owner.f(this);
    }
}
