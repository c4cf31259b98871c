/*
 * Frame for StateMachine.k that keeps a File and two FileOutputStreams across suspensions, so they
 * stay reachable while k is suspended. On resumption it stores the result, sets the sign bit of
 * label so k reuses this frame, and calls k with a null argument.
 */
package coroutines3;

import java.io.File;
import java.io.FileOutputStream;

public final class SaveFileContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public File file;
    public FileOutputStream fileOutput;
    public Object result;
    public FileOutputStream backupOutput;
    public int label;
    public StateMachine stream;

    public final StateMachine owner;

    public SaveFileContinuation(StateMachine owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.k(null, this);
    }
}
