/*
 * Frame for StateMachine.i, where value and result hold locals between suspensions. On resumption
 * it stores the incoming input, sets the sign bit of label so i reuses this frame, and re-enters
 * i.
 */
package coroutines3;

public final class ResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object input;
    public Object value;
    public int label;
    public Object result;

    public final StateMachine owner;

    public ResumeContinuation(StateMachine owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        this.label |= Integer.MIN_VALUE;
        return owner.i(this);
    }
}
