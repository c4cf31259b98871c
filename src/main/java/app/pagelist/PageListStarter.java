/*
 * Coroutine body that hands a page list to PageListRefresher on the main dispatcher. invokeSuspend
 * checks the incoming result, launches the refresher in a scope built from
 * MainDispatcherHolder.dispatcher and returns Unit at once. The caller does not wait for the
 * adapter update. invoke and create follow the same create-then-resume pattern as the other
 * page-list bodies, carrying the fragment and pages along.
 */
package app.pagelist;

import results.ResultUtils;

import dispatchers.CoroutineDispatchers;
import dispatchers.CoroutineScopes;

import mainthread.MainDispatcherHolder;

import scheduling.WorkScheduler;

import java.util.ArrayList;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class PageListStarter extends SuspendLambda implements Function2 {
    public final ArrayList              pages;
    public final SmartPromptFragment    fragment;

    public PageListStarter(SmartPromptFragment smartPromptFragment, ArrayList pages, Continuation continuation) {
        super(2, continuation);
        this.fragment = smartPromptFragment;
        this.pages = pages;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PageListStarter) create(coroutineScope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The pages reference passes unchanged into the new instance and later on to the
        // refresher.
        return new PageListStarter(this.fragment, this.pages, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwIfFailed(result);
        SmartPromptFragment smartPromptFragment = this.fragment;
        WorkScheduler defaultDispatcher = CoroutineDispatchers.defaultDispatcher;
        // Refreshes the adapter on the main dispatcher.
        CoroutineScopes.launch(CoroutineScopes.scopeOf(MainDispatcherHolder.dispatcher), null, null, new PageListRefresher(smartPromptFragment, this.pages, null), 3);
        // Unit is returned right after the launch call, without waiting for the launched refresher
        // to finish.
        return kotlin.Unit.INSTANCE;
    }
}
