package app.pagelist.resume;

import suspension.ContinuationFrame;

public final class PageListResumeContinuation extends ContinuationFrame {


    public Object   pendingResult;
    public int      suspendFlags;
    public final ScanQrFragment fragment;

    public PageListResumeContinuation(ScanQrFragment owner, ContinuationFrame completion) {
        super(completion);
        this.fragment = owner;
    }

    /**
     * Stores the result, sets the top bit of suspendFlags, then re-enters fetchLocation with this
     * frame.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingResult = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return ScanQrFragment.fetchLocation(this.fragment, this);
    }
}
