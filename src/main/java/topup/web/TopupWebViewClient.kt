/*
 * Watches navigation and resource loading in the top-up WebView. A fixed callback URL closes the
 * top-up screen by popping the back stack of the fragment held by the NotificationPayload. Links
 * to the main website host open in a new MicrositeFragment instead of this WebView. Page start and
 * finish drive the fragment's progress dialog and its loaded flag. Requests to the top-up host
 * pass a server check first, and on failure a WebLoadTask with action 1 is posted to the main
 * thread to report it.
 */
package topup.web

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.base.fragment.BaseWebErrorClient
import app.notification.NotificationPayload
import app.webview.MicrositeFragment
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.R
import java.net.URL
import java.util.Locale

class TopupWebViewClient(
    val fragment: TopupFragment,
    val onRedirect: NotificationPayload
) : BaseWebErrorClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val reqUrl = request?.url?.toString().orEmpty()

        // Handle deep link callback
        if (reqUrl == "com.example.app://npc/topup/callback") {
            return try {
                // A failed cast or any other exception returns false, which lets the WebView load
                // the callback URL itself.
                val topupFragment = onRedirect.target as TopupFragment
                topupFragment.parentFragmentManager.popBackStack()
                true
            } catch (e: Exception) {
                false
            }
        }

        // Handle links to the main website
        return if (request?.url?.host?.lowercase(Locale.ROOT) == "www.payments.example") {
            // request cannot be null here, because a null request gives a null host and fails the
            // check above.
            val newUrl = request!!.url.toString()
            val fm = fragment.parentFragmentManager
            val args = androidx.core.os.bundleOf("args.ARG_URL" to newUrl)
            val micrositeFragment = MicrositeFragment().apply { arguments = args }

            fragment.addFragment(
                fm,
                R.id.fragmentContainer,
                micrositeFragment
            )
            true
        } else {
            false
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        fragment.onPageReady()
        // 150 ms later the fragment marks the page loaded, unless its view has been destroyed by
        // then.
        fragment.scheduleReady(150L)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        fragment.showLoading()
    }

    override fun shouldInterceptRequest(
        view: WebView?, request: WebResourceRequest?
    ): WebResourceResponse? {
        // If request is null, toString gives the text "null", which fails the prefix test, so the
        // method returns null at the end.
        val reqUrl = request?.url.toString().lowercase(Locale.ROOT)
        if (reqUrl.startsWith("https://prepaid.payments.example")) {
            val url = URL(request?.url.toString())
            // Only requests to the top-up host are checked. A false result or a missing config
            // posts the failure task, and, outside test mode, the request is answered with an
            // empty response.
            val debug = fragment.appConfig?.validateServer(fragment.httpClient, url) ?: false
            return if (!debug) {
                Handler(Looper.getMainLooper()).post(
                    WebLoadTask(
                        fragment,
                        1
                    )
                )
                // Returning null lets the WebView fetch the resource normally; otherwise a
                // text/plain response with no body replaces it.
                if ((fragment.activity?.application as? MainApplication)?.isTestMode == true) null
                else WebResourceResponse("text/plain", "UTF-8", null)
            } else {
                // A passed check defers to the base client.
                super.shouldInterceptRequest(view, request)
            }
        }
        // Requests to any other host are left to the WebView.
        return null
    }
}
