/*
 * Runs on the main thread for TopupFragment in one of two modes, chosen by action. Action 0 starts
 * the page: it checks connectivity, installs TopupWebViewClient with JavaScript enabled, loads
 * topupUrl and sets pageLoaded. Any other action reports the server check from the code held in
 * the fragment's config. Both modes return early once the fragment's view is destroyed, before
 * binding is touched.
 */
package topup.web

import app.notification.NotificationPayload
import app.typeface.util.CommonHelpers
import com.renretia.unified.nets.MainApplication

class WebLoadTask(val fragment: TopupFragment, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                if (fragment.viewDestroyed) return
                val ctx = fragment.context ?: return
                if (!CommonHelpers.isNetworkConnected(ctx)) {
                    fragment.onLoadFailed(0)
                    return
                }
                // Checked again just before binding is read.
                if (fragment.viewDestroyed) return
                fragment.binding.webView.settings.javaScriptEnabled = true
                fragment.binding.webView.webViewClient =
                    TopupWebViewClient(fragment, NotificationPayload(fragment, 12))
                fragment.binding.webView.loadUrl(fragment.topupUrl)
                fragment.pageLoaded = true
            }
            else -> {
                if (fragment.viewDestroyed) return
                // A null config counts as code 0. Example: 99 succeeds, while 0 or 5 succeed only
                // in test mode and otherwise fail, with 0 showing the no-connection text.
                val code = fragment.appConfig?.errorCode ?: 0
                if (code == 99) {
                    fragment.onLoadSucceeded(code)
                } else if (fragment.activity != null) {
                    // The cast throws if the application is not a MainApplication.
                    val application = fragment.activity?.application as MainApplication
                    if (application.isTestMode) {
                        fragment.onLoadSucceeded(code)
                    } else {
                        fragment.onLoadFailed(code)
                    }
                }
            }
        }
    }
}
