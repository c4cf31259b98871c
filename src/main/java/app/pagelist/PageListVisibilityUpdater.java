package app.pagelist;

import results.ResultUtils;

import java.util.ArrayList;

import app.binding.DualListBinding;

import app.list.CardAdapter;

import coroutines.CoroutineState;

import continuation.Continuation2;

import suspension.SuspendBlock;

import functions.BinaryFunction;

import units.UnitValue;

/**
 * Shows or hides the secondary list depending on whether the adapter has visible items.
 */
public final class PageListVisibilityUpdater extends SuspendBlock implements BinaryFunction {

    public final SmartPromptFragment fragment;

    public PageListVisibilityUpdater(SmartPromptFragment smartPromptFragment, Continuation2 continuation) {
        super(2, continuation);
        this.fragment = smartPromptFragment;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PageListVisibilityUpdater) create(coroutineScope, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new PageListVisibilityUpdater(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;
        ResultUtils.throwIfFailed(result);
        SmartPromptFragment smartPromptFragment = this.fragment;
        DualListBinding dualListPromptBinding = (DualListBinding) smartPromptFragment.getBinding();
        // 0 is View.VISIBLE. With a null adapter the list stays visible; it becomes GONE (8) only
        // when an adapter exists with no visible items.
        int visibility = 0;
        CardAdapter promptAdapter = smartPromptFragment.promptAdapter;
        if (promptAdapter != null && ((ArrayList) promptAdapter.visibleItems).isEmpty()) {
            visibility = 8;
        }
        dualListPromptBinding.secondaryList.setVisibility(visibility);
        return UnitValue.INSTANCE;
    }
}
