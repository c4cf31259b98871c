/*
 * Coroutine body that only updates the recycler view's visibility from the prompt adapter's
 * current contents and leaves the lists untouched. invoke creates a fresh instance through create
 * and resumes it with Unit. invokeSuspend runs without suspending and returns Unit. The rule
 * matches the final step of PageListRefresher.
 */
package app.pagelist;

import results.ResultUtils;

import java.util.ArrayList;

import app.binding.DualListBinding;

import app.list.CardAdapter;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class PageListVisibilityUpdater extends SuspendLambda implements Function2 {

    public final SmartPromptFragment fragment;

    public PageListVisibilityUpdater(SmartPromptFragment smartPromptFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = smartPromptFragment;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PageListVisibilityUpdater) create(coroutineScope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PageListVisibilityUpdater(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwIfFailed(result);
        SmartPromptFragment smartPromptFragment = this.fragment;
        DualListBinding dualListPromptBinding = (DualListBinding) smartPromptFragment.getBinding();
        // The value starts at 0 (VISIBLE in Android's View), so a missing adapter keeps the list
        // shown.
        int visibility = 0;
        CardAdapter promptAdapter = smartPromptFragment.promptAdapter;
        // Example: an adapter with an empty visibleItems gives 8 (GONE); an adapter with one
        // visible item, or no adapter at all, keeps 0. Entries in hiddenItems alone do not keep
        // the view shown.
        if (promptAdapter != null && ((ArrayList) promptAdapter.visibleItems).isEmpty()) {
            visibility = 8;
        }
        dualListPromptBinding.recyclerView.setVisibility(visibility);
        return kotlin.Unit.INSTANCE;
    }
}
