/*
 * Continuation that re-enters CardListAdapter.resume with itself, holding the values resume keeps
 * in its fields between calls.
 */
package app.coroutine2;

import java.util.Iterator;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.ui.lambdas.LambdaHandler;

public final class SuspendContinuation extends ContinuationImpl {
    public ReportTarget category;
    public LambdaHandler handler;
    public final CardListAdapter owner;
    public Object pendingValue;
    public Map resultMap;
    public Iterator iterator;
    public Object result;
    public Map stateMap;
    public int label;

    public SuspendContinuation(CardListAdapter cardListAdapter, Continuation continuation) {
        super(continuation);
        this.owner = cardListAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The incoming result is stored first so resume can read it. The sign bit of label is then
        // set while its low bits are kept, which lets resume tell it is being re-entered with this
        // saved continuation.
        label |= Integer.MIN_VALUE;
        return owner.resume(this);
    }
}
