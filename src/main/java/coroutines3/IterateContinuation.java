/*
 * Frame for the static ListUtils.g, keeping an iterator and a serializable value across
 * suspensions. On resumption it stores the result, sets the sign bit of label, and calls g with
 * null arguments.
 */
package coroutines3;

import java.io.Serializable;
import java.util.Iterator;

import e7.ListUtils;

public final class IterateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Iterator iterator;
    public Serializable serializable;
    public Object result;
    public int label;

    public IterateContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return ListUtils.g(null, null, this);
    }
}
