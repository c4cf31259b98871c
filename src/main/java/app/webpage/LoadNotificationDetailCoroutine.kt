/*
 * Checks the session token on the IO dispatcher and, when it is valid, loads the notification's
 * detail page into the fragment's web view with a bearer header. A null check result shows the
 * default error and queues the fragment's observer with the API client, which runs the load again.
 * The fragment's loaded flag makes every call after a started load do nothing.
 */
package app.webpage

import api.client.ApiClient
import com.renretia.unified.nets.UserSessionManager as SessionManager
import com.renretia.unified.nets.validTokenCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap
import java.util.TimeZone

class LoadNotificationDetailCoroutine(val fragment: NotificationDetailFragment) {
    suspend fun load() {
        val appValid: Boolean?
        if (!fragment.loaded) {
            // Null when there is no session manager instance or the check yields null; false falls
            // through both branches, leaving loaded unset.
            appValid = SessionManager.instance?.let {
                withContext(Dispatchers.IO) { it.validTokenCoroutine() }
            }
            if (appValid == null) {
                fragment.showDefaultError()
                ApiClient.instance?.let { client ->
                    val observers = client.pendingRequests
                    // The contains check keeps repeated failed loads from queuing the same
                    // observer twice; a null pending list means no retry is queued.
                    if (observers != null && !observers.contains(fragment.observer)) {
                        observers.add(fragment.observer)
                    }
                }
            } else if (appValid == true) {
                // rawOffset is in milliseconds and excludes daylight saving, so UTC+8 gives
                // 28,800,000 / 60000 = 480 minutes.
                val timeZoneOffset = TimeZone.getDefault().rawOffset / 60000
                val headers = HashMap<String, String>()
                val accessToken = SessionManager.instance?.getPreferences()?.getAccessToken()
                headers["Authorization"] = "Bearer $accessToken"
                val url = "https://prepaid.example/uvmcapi/rest/notification/${fragment.notificationId}/detail.html?tz=$timeZoneOffset"
                fragment.binding.webView.loadUrl(url, headers)
                SessionManager.instance?.getPreferences()?.getAccessToken()
                // Set only after loadUrl has been called, so later calls from onBackAction or the
                // observer return early and onDestroyView skips its error handoff.
                fragment.loaded = true
            }
        }
    }
}
