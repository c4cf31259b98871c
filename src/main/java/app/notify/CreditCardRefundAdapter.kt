package app.notify

import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Runs each time HomePrepaidFragment's view resumes (ViewStateCollector): registers its push-event
 * receiver (BroadcastDispatcher kind 4) for the in-app "ACTION_PUSH_NOTIFICATION_EVENT" broadcasts,
 * which are sent with the app's push permission. onPause unregisters it.
 */
@Suppress("FunctionName")
suspend fun CreditCardRefundAdapter(fragment: HomePrepaidFragment) {
    val context = fragment.context ?: return
    ContextCompat.registerReceiver(
        context,
        fragment.networkReceiver,
        IntentFilter("ACTION_PUSH_NOTIFICATION_EVENT"),
        "com.quamera.reader.permission.PUSH_NOTIFICATION",
        null,
        ContextCompat.RECEIVER_NOT_EXPORTED
    )
}
