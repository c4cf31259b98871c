/*
 * Coroutine body that rebuilds the SmartPromptFragment's prompt adapter from a page list and then
 * shows or hides its recycler view. invoke creates a new instance through create and resumes it
 * with Unit. invokeSuspend runs without suspending and returns Unit. It writes the adapter's
 * visibleItems and hiddenItems lists in place; PageListStarter launches it on the main dispatcher.
 */
package app.pagelist;

import app.collections.CollectionUtils;

import results.ResultUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.binding.DualListBinding;

import app.list.CardAdapter;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class PageListRefresher extends SuspendLambda implements Function2 {
    public final List                   pages;
    public final SmartPromptFragment    fragment;

    public PageListRefresher(SmartPromptFragment smartPromptFragment, List pages, Continuation continuation) {
        super(2, continuation);
        this.fragment = smartPromptFragment;
        this.pages = pages;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PageListRefresher) create(coroutineScope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The same pages list reference is handed to the new instance.
        return new PageListRefresher(this.fragment, this.pages, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons state = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwIfFailed(result);
        SmartPromptFragment sPF = this.fragment;
        CardAdapter pda = sPF.promptAdapter;
        // With no adapter the rebuild is skipped, and the visibility step below leaves the
        // recycler view visible.
        if (pda != null) {
            ArrayList arrayList = (ArrayList) pda.visibleItems;
            // Both lists are cleared first, so a null or empty pages list leaves the adapter with
            // no items at all.
            arrayList.clear();
            ArrayList arrayList2 = pda.hiddenItems;
            arrayList2.clear();
            List promptList = this.pages;
            if (promptList != null && !promptList.isEmpty()) {
                // The last two entries go to the visible list, the rest to the hidden list.
                if (promptList.size() > 2) {
                    // Example: five pages p0..p4 put p3 and p4 in visibleItems and p0, p1, p2 in
                    // hiddenItems; with two or fewer pages every page is visible and hiddenItems
                    // stays empty.
                    arrayList.addAll((Collection) CollectionUtils.takeLast(2, promptList));
                    arrayList2.addAll(promptList.subList(0, promptList.size() - 2));
                } else {
                    arrayList.addAll(promptList);
                }
            }
            // The notify call comes only after both lists are rebuilt, so the adapter redraws from
            // a consistent state.
            pda.notifyDataSetChanged();
        }
        // The result is 8, which Android's View treats as GONE, only when an adapter exists and
        // its visibleItems is empty; otherwise it is 0 (VISIBLE), including when promptAdapter is
        // null.
        CardAdapter pa2 = sPF.promptAdapter;
        ((DualListBinding) sPF.getBinding()).recyclerView.setVisibility(pa2 != null && ((ArrayList) pa2.visibleItems).isEmpty() ? 8 : 0);
        return kotlin.Unit.INSTANCE;
    }

}
