/*
 * Keeps a suspend call's result, its label bits and its saved locals (a time, a key and a
 * ViewPager2) between suspension points.
 */
package com.renretia.unified.nets;

import androidx.viewpager2.widget.ViewPager2;

// Continuation state of a suspend call
public final class FrameListener extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelBits;
    public long lastTime;
    public String key;
    public ViewPager2 pager;

    public FrameListener(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks that the call is resuming with this continuation rather than
        // starting afresh.
        this.labelBits |= Integer.MIN_VALUE;
        return com.google.android.play.core.appupdate.b_2.D(null, 0L, null, this);
    }
}
