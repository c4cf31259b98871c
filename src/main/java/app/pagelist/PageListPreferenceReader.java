/*
 * Coroutine body that runs to completion without suspending. invoke builds a fresh instance
 * through create and resumes it with Unit. invokeSuspend checks the incoming result, reads the
 * fragment's tag and the DiagnosticsLogger flag, and returns Unit. The fragment is the only state,
 * and it is carried into each new instance.
 */
package app.pagelist;

import results.ResultUtils;

import com.renretia.unified.nets.utils.DiagnosticsLogger;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class PageListPreferenceReader extends SuspendLambda implements Function2 {

    public final SmartPromptFragment fragment;

    public PageListPreferenceReader(SmartPromptFragment smartPromptFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = smartPromptFragment;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PageListPreferenceReader) create(coroutineScope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The first argument is ignored; only the fragment goes into the new instance, along with
        // the continuation it will complete.
        return new PageListPreferenceReader(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons state = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Before any other step the incoming result passes through ResultUtils.throwIfFailed.
        ResultUtils.throwIfFailed(result);
        String tag = this.fragment.tag;
        Boolean loggingEnabled = DiagnosticsLogger.enabled;
        return kotlin.Unit.INSTANCE;
    }
}
