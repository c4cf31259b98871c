package topup.web

import app.binding.WebViewContainerBinding
import app.notification.NotificationPayload
import app.typeface.util.CommonHelpers
import com.renretia.unified.nets.MainApplication

/**
 * Action 0 loads the top-up page. Any other action reports the result of the server check to the
 * fragment.
 */
class WebLoadTask(val fragment: TopupFragment, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                val f = fragment
                if (f.viewDestroyed) return
                val ctx = f.context ?: return
                if (!CommonHelpers.isNetworkConnected(ctx)) {
                    f.onLoadFailed(0)
                    return
                }
                if (f.viewDestroyed) return
                (f.binding as WebViewContainerBinding).webView.settings.javaScriptEnabled = true
                (f.binding as WebViewContainerBinding).webView.webViewClient =
                    TopupWebViewClient(f, NotificationPayload(f, 12))
                (f.binding as WebViewContainerBinding).webView.loadUrl(f.topupUrl)
                // Set so that a later onViewCreated on the same fragment does not schedule the
                // load again.
                f.pageLoaded = true
            }
            else -> {
                val f = fragment
                if (f.viewDestroyed) return
                // With no config the code is 0.
                val code = f.appConfig?.errorCode ?: 0
                // Code 99 always counts as success. Other codes succeed only in test mode, and
                // nothing is reported when there is no activity.
                if (code == 99) {
                    f.onLoadSucceeded(code)
                } else if (f.activity != null) {
                    val application = f.activity?.application as MainApplication
                    if (application.isTestMode) {
                        f.onLoadSucceeded(code)
                    } else {
                        f.onLoadFailed(code)
                    }
                }
            }
        }
    }
}
