/*
 * Registers the device's Firebase messaging token and asks for the user's latest notification. The
 * token step runs only with a session manager, a storage helper and an access token, and its
 * result goes to a CallbackAdapter asynchronously. The notification request is independent of it
 * and stops quietly if the controller, its prepaid API holder or the ApiClient is missing.
 */
package app.home3

import com.google.firebase.messaging.FirebaseMessaging
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.utils.CallbackAdapter
import app.api.prepaid.PrepaidApiHolder
import api.client.ApiClient
import api.client.NotificationApi
import callbacks.MultiCallback

/**
 * Registers the FCM token when the user has an access token, then requests the
 * last notification.
 */
suspend fun HomeFragment.syncFcmToken() {
    val manager = UserSessionManager.instance
    if (manager != null) {
        val storage = manager.storageHelper
        if (storage != null) {
            val us = UserSessionManager.instance
            if (us != null && us.hasAccessToken()) {
                // The token fetch is a Firebase task, and the result is handed to a
                // CallbackAdapter built with the storage helper and key 0.
                FirebaseMessaging.getInstance().token.addOnCompleteListener(CallbackAdapter(storage, 0) as com.google.android.gms.tasks.OnCompleteListener<String>)
            }
        }
    }
    val nav = controller ?: return
    val prepaidRepo = nav.apiHolder as PrepaidApiHolder? ?: return
    val client = ApiClient.instance ?: return
    val api = prepaidRepo.service as NotificationApi
    // The response goes to a MultiCallback built with the prepaid holder and key 6.
    client.request(api.getLastNotification(), MultiCallback(prepaidRepo, 6))
}
