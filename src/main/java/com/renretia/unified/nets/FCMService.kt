/*
 * Handles Firebase Cloud Messaging. Each data message with a non-empty payload is rebroadcast
 * under a permission and shown as a notification that opens MainActivity, and one event type is
 * also passed to the session's push event handler. When the token changes, the new token parameter
 * is only logged. If a token callback is registered and the user is logged in, the current token
 * is fetched again from FirebaseMessaging and delivered through CallbackAdapter. Both the event
 * handler and token sync go through UserSessionManager.instance and are skipped when it is null.
 */
package com.renretia.unified.nets

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.CallbackAdapter
import com.renretia.unified.nets.utils.DiagnosticsLogger

class FCMService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.from
        DiagnosticsLogger.debugEnabled

        remoteMessage.data?.let { it ->
            if (it.isNotEmpty()) {
                it.toString()

                val pushNotificationReceived = Intent("ACTION_PUSH_NOTIFICATION_RECEIVED")
                // Extras are raw payload strings and are null when a key is absent. Only receivers
                // that hold the named permission get this broadcast.
                pushNotificationReceived.putExtra("EXTRA_NOTIFICATION_ID", it["id"])
                pushNotificationReceived.putExtra("EXTRA_NOTIFICATION_TYPE", it["type"])
                sendBroadcast(pushNotificationReceived, "com.quamera.reader.permission.PUSH_NOTIFICATION")

                // Only this exact event and type pair, together with a non-empty par value,
                // reaches the push event handler and the second broadcast.
                if (it["event"] == "20300" && it["type"] == "ATU") {
                    if (!it["par"].isNullOrEmpty()) {

                        UserSessionManager.instance?.pushEventHandler()?.handle(it["par"])

                        val pushNotificationEvent = Intent("ACTION_PUSH_NOTIFICATION_EVENT")
                        pushNotificationEvent.putExtra("EXTRA_NOTIFICATION_TYPE", it["type"])
                        pushNotificationEvent.putExtra("EXTRA_NOTIFICATION_EVENT", it["event"])
                        pushNotificationEvent.putExtra("EXTRA_NOTIFICATION_PAR", it["par"])
                        sendBroadcast(pushNotificationEvent, "com.quamera.reader.permission.PUSH_NOTIFICATION")
                    }
                }

                // A missing id gives null. A non-numeric id throws NumberFormatException, which
                // ends handling for this message before any notification is shown.
                val id = it["id"]?.let { id -> Integer.parseInt(id) }
                val title = it["title"]
                val message = it["content"]
                val type = it["type"]

                val intent = Intent(this, MainActivity::class.java)
                intent.action = "ACTION_PUSH_NOTIFICATION_RECEIVED"
                intent.putExtra("EXTRA_NOTIFICATION_ID", id)
                intent.putExtra("EXTRA_NOTIFICATION_TYPE", type)
                intent.putExtra("EXTRA_NOTIFICATION_TITLE", title)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)

                // Above R means API 31 or later, where a PendingIntent must declare its
                // mutability. UPDATE_CURRENT replaces the extras of an existing matching intent.
                val flags = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }

                // The notification id is the request code, so each message id keeps its own
                // PendingIntent and its own extras.
                val pendingIntent = PendingIntent.getActivity(this, id ?: 0, intent, flags)

                val channelId = getString(R.string.default_notification_channel_id)
                val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notificationBuilder =
                    NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
                notificationBuilder.setContentIntent(pendingIntent)

                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Every message without an id uses notification id 0, so a second such message
                // replaces the first instead of adding another.
                notificationManager.notify(id ?: 0 /* ID of notification */, notificationBuilder.build())

            }
        }

        // Check if message contains a notification payload.
        remoteMessage.notification
    }

    override fun onNewToken(token: String) {
        DiagnosticsLogger.log("fcm", token)
        // The token is fetched again asynchronously instead of passing on the token parameter.
        // CallbackAdapter is cast to OnCompleteListener<String> without a check.
        UserSessionManager.instance?.let { session ->
            session.fcmTokenCallback?.let { tokenSync ->
                if (UserSessionManager.instance?.isLoggedIn() == true) {
                    FirebaseMessaging.getInstance()
                        .token
                        .addOnCompleteListener(CallbackAdapter(tokenSync, 0) as OnCompleteListener<String>)
                }
            }
        }
    }

}
