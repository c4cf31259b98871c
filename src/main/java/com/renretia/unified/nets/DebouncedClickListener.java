package com.renretia.unified.nets;

import android.os.SystemClock;
import android.view.View;

// Click listener that ignores clicks coming within the given interval of the last accepted one
public final class DebouncedClickListener implements View.OnClickListener {
    public final kotlin.jvm.functions.Function1 action;
    public final long duration;
    public long lastClickTime = 0;

    public DebouncedClickListener(long interval, kotlin.jvm.functions.Function1 block) {
        this.action = block;
        this.duration = interval;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = SystemClock.elapsedRealtime();
        // The comparison uses <=, so with a 500 ms duration and an accepted click at 1000, a click
        // at 1500 is dropped and one at 1501 runs. Dropped clicks never move the window.
        if (currentTime - lastClickTime <= duration) return;
        lastClickTime = currentTime;
        action.invoke(view);
    }
}
