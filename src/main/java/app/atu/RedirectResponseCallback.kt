/*
 * Handles the redirect probe. With kind 0 it takes the "location" header as the new base URL,
 * saves it to the session manager and preferences, and uses a fixed default when the header is
 * missing. Any other kind forwards success or failure to panelHost.
 */
package app.atu

import api.client.RawResponseCallback
import app.callbacks3.ApiResponse
import com.renretia.unified.nets.UserSessionManager
import app.biometric4.SharedHelper.Companion.dispatchResult

/**
 * Adapter for redirect probe
 */
class RedirectResponseCallback(
    private val owner: TopupViewModel,
    private val kind: Int
) : RawResponseCallback {
    override fun onSuccess2(response: ApiResponse) {
        when (kind) {
            0 -> {
                val headers = response.raw().headers
                owner.baseUrl = headers["location"].orEmpty()
                val sessionManager = UserSessionManager.instance
                if (sessionManager != null) {
                    val location = headers["location"].orEmpty()
                    sessionManager.nfpBaseUrl = location
                    // The header value is saved even when empty, so the stored preference can be
                    // blank while owner.baseUrl receives the default below.
                    sessionManager.preferences.sharedPreferences.edit().putString("com.obvotix.nets.reader.prefs.PREF_NFP_BASE_URL", location).apply()
                }
                if (owner.baseUrl.isEmpty()) {
                    owner.baseUrl = "https://nfp02.gateway.example"
                }
            }
            else -> dispatchResult(response, owner.panelHost)
        }
    }

    override fun onFailure2(error: Throwable) {
        when (kind) {
            // Failures of the probe are ignored, which leaves baseUrl unchanged.
            0 -> {}
            else -> owner.handleError(error, owner.panelHost)
        }
    }
}
