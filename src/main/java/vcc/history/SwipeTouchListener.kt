package vcc.history

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Set on the list by TransactionSwipeCallback for each swipe frame, with that frame's offset. When
 * the finger lifts, the row springs back (skipFlagsOnce), and a row pulled past the tag strip sends
 * its tag or untag request.
 */
class SwipeTouchListener(
    private val callback: TransactionSwipeCallback,
    private val dX: Float,
    private val viewHolder: RecyclerView.ViewHolder
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val released = event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL
        if (released) {
            callback.skipFlagsOnce = true
            if (dX < -callback.iconWidth) {
                callback.onSwiped(viewHolder, ItemTouchHelper.LEFT)
            }
        }
        // The list still gets the event, so scrolling and the swipe itself carry on.
        return false
    }
}
