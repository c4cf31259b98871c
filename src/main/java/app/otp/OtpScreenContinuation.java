/*
 * Continuation frame for the fragment's fetchLocation suspend call. It keeps the resumed result
 * and the label between resumptions, and on resume sets the sign bit of label before re-entering
 * fetchLocation with itself.
 */
package app.otp;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OtpScreenContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final OtpVerificationFragment screen;

    public OtpScreenContinuation(OtpVerificationFragment fragment, ContinuationImpl continuation) {
        super(continuation);
        this.screen = fragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.screen.fetchLocation(this);
    }
}
