/*
 * Continuation frame for SmartPromptFragment.loadPrompts: on resume it keeps the incoming result
 * in pendingResult, sets the sign bit of suspendFlags and re-enters loadPrompts with itself as the
 * continuation.
 */
package app.pagelist;

import suspension.ContinuationFrame;

public final class PageListContinuation extends ContinuationFrame {

    public Object   pendingResult;
    public int      suspendFlags;
    public SmartPromptFragment fragment;
    public final SmartPromptFragment host;

    public PageListContinuation(SmartPromptFragment owner, ContinuationFrame completion) {
        super(completion);
        this.host = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingResult = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return SmartPromptFragment.loadPrompts(this.host, this);
    }
}
