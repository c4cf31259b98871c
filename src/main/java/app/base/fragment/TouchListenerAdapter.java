/*
 * Routes a view's touch events to one of two handlers chosen by kind, so one listener class serves
 * both.
 */
package app.base.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.caldefen.android.al;

public final class TouchListenerAdapter implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchListenerAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Kind 0 expects target to be a DismissablePopupWindow. Any other kind casts target to al and
     * returns its onMainTouchEvent result, so a target of the wrong type throws
     * ClassCastException.
     */
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 0:
                return DismissablePopupWindow.handleTouch((DismissablePopupWindow) this.target, event);
            default:
                return ((al) this.target).onMainTouchEvent(view, event);
        }
    }
}
