/*
 * Suspend lambda bound to one ScanpayFragment: create builds a new copy for the given completion,
 * and invoke runs that copy's body at once. The body never suspends and ends with Unit.
 */
package app.home2;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

/**
 * Shows a toast asking the user to scan again.
 */
public final class ScanRetryToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScanpayFragment fragment;
    public ScanRetryToast(ScanpayFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        completion = new ScanRetryToast(this.fragment, completion);
        return completion;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ScanRetryToast) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons result = CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failure passed in as the resume value is rethrown here, so no toast appears.
        ResultKt.throwOnFailure(value);

        // requireContext throws IllegalStateException when the fragment is not attached to a
        // context.
        Context context = this.fragment.requireContext();
        Toast.makeText(context, "Please try again to scan", Toast.LENGTH_LONG).show();

        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
