/*
 * Continuation for ScanpayFragment.fetchLocationCountry: on resume it stores the value in result,
 * sets the top bit of flags, calls fetchLocationCountry again with itself and returns what that
 * call returns.
 */
package app.home2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanContinuation extends ContinuationImpl {
    public int flags;
    public Object result;
    public final ScanpayFragment owner;
    public int index;
    public double maxValue;
    public double minValue;
    public ScanContinuation(ScanpayFragment owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.flags |= Integer.MIN_VALUE;

        ScanpayFragment fragment = this.owner;

        Object result = ScanpayFragment.fetchLocationCountry(fragment, this);
        return result;
    }
}
