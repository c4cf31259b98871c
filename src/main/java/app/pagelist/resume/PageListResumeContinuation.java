/*
 * Continuation frame for ScanQRFragment.fetchLocation: on resume it keeps the incoming result in
 * pendingResult, sets the sign bit of suspendFlags and calls fetchLocation again with itself.
 */
package app.pagelist.resume;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PageListResumeContinuation extends ContinuationImpl {


    public Object   pendingResult;
    public int      suspendFlags;
    public final ScanQRFragment fragment;

    public PageListResumeContinuation(ScanQRFragment owner, ContinuationImpl completion) {
        super(completion);
        this.fragment = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingResult = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.fragment.fetchLocation(this);
    }
}
