/*
 * Continuation frame for updateDeviceInfo. It holds the resumed result, two label counters and an
 * AppPreferences slot named response. On resume it sets the sign bit of label2 and calls the
 * static updateDeviceInfo again with the fragment and itself.
 */
package app.otp;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.renretia.unified.nets.utils.AppPreferences;

public final class VerifyContinuation extends ContinuationImpl {
    public AppPreferences response;
    public int label;
    public Object result;
    public int label2;
    public final OtpVerificationFragment screen;

    public VerifyContinuation(OtpVerificationFragment fragment, ContinuationImpl continuation) {
        super(continuation);
        this.screen = fragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label2 |= Integer.MIN_VALUE;
        return OtpVerificationFragment.updateDeviceInfo(this.screen, this);
    }
}
