/*
 * Suspend lambda over a ScanpayFragment: create binds a fresh copy to the given completion, and
 * invoke runs that copy's invokeSuspend. The body reads the fragment's log tag and the
 * DiagnosticsLogger flag, then completes with Unit without ever suspending.
 */
package app.home2;

import com.renretia.unified.nets.utils.DiagnosticsLogger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

public final class LoadCardCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScanpayFragment fragment;

    public LoadCardCoroutine(ScanpayFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        completion = new LoadCardCoroutine(this.fragment, completion);
        return completion;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadCardCoroutine) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons result = CoroutineSingletons.COROUTINE_SUSPENDED;
        // When the value it resumes with is a failure, this rethrows that exception before the
        // fragment is touched.
        ResultKt.throwOnFailure(value);
        String tag = this.fragment.getLogTag();
        Boolean loggingEnabled = DiagnosticsLogger.enabled;

        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
