package app.notification

import android.view.View
import com.renretia.unified.nets.entities.notification.NETSNotification

/**
 * Long press on a notification row: the list enters selection mode with this notification
 * selected, and the screen's selection count follows. In selection mode the press is consumed
 * without change (taps toggle rows there).
 */
class NotificationLongClickAction(
    private val adapter: NotificationAdapter,
    private val notification: NETSNotification,
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        if (!adapter.selectionMode) {
            adapter.selectionMode = true
            notification.isSelected = true
            adapter.notifyDataSetChanged()
            adapter.fragment?.updateSelectionCount()
        }
        return true
    }
}
