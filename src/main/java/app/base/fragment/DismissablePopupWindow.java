/*
 * PopupWindow whose touch handling lives in a static method, so a shared listener such as
 * TouchListenerAdapter can route events to it.
 */
package app.base.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.PopupWindow;

public final class DismissablePopupWindow extends PopupWindow {
    public DismissablePopupWindow(Context context) {
        super(context);
    }

    public DismissablePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns true, consuming the event, only when it has dismissed the popup. Every other touch
     * returns false.
     */
    public static boolean handleTouch(DismissablePopupWindow popup, MotionEvent event) {
        // 4 is MotionEvent.ACTION_OUTSIDE: a touch outside the popup dismisses it
        if (event.getAction() == 4) {
            popup.dismiss();
            return true;
        }
        return false;
    }
}
