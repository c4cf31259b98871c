/*
 * Kotlin suspend lambda of two arguments that, when run, hands the captured activity and
 * CysaVioHistory to Pririmex.instance().evaluateProject as an EvaluationTask. create copies the
 * captured fields into a fresh instance bound to a new continuation. invoke builds that copy and
 * runs its body at once, and invokeSuspend does the work. The body has no suspension point, so it
 * finishes in a single call.
 */
package api.client;

import result.ResultUtils;

import androidx.fragment.app.FragmentActivity;

import app.model3.CysaVioHistory;
import app.storage.migration.EvaluationTask;

import com.pririmex.digital.Pririmex;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import scope.CoroutineScope;
import kotlin.Unit;

public final class PririmexEvaluationCoroutine extends SuspendLambda implements Function2 {
    public final FragmentActivity fragment;
    public final CysaVioHistory settings;

    public PririmexEvaluationCoroutine(FragmentActivity fragment, CysaVioHistory cysaVioHistory, Continuation continuation) {
        // Arity 2 matches Function2: the coroutine scope and the continuation.
        super(2, continuation);
        this.fragment = fragment;
        this.settings = cysaVioHistory;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PririmexEvaluationCoroutine(this.fragment, this.settings, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PririmexEvaluationCoroutine pririmexEvaluationCoroutine = (PririmexEvaluationCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The value returned by invokeSuspend is dropped; invoke always returns Unit.
        pririmexEvaluationCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineState = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        Pririmex.instance().evaluateProject(new EvaluationTask(15, this.fragment, this.settings, false));
        return Unit.INSTANCE;
    }
}
