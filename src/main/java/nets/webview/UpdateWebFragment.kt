/*
 * Hosts the update web page the same way as the registration screen, but with PageWebClient mode 1
 * and its own show page. The client injects the can argument, stripped of spaces, once the page
 * finishes. Each new view resets loaded and calls loadUpdatePage. That method sets up the WebView
 * and starts the load only when a network connection is present.
 */
package nets.webview

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import app.binding.WebViewContainerBinding
import app.ui.BaseViewBindingFragment
import app.webview.MicrositeBindingInflater
import com.renretia.unified.nets.R
import com.renretia.unified.nets.utils.DiagnosticsLogger
import app.typeface.util.CommonHelpers

class UpdateWebFragment : BaseViewBindingFragment<WebViewContainerBinding>(MicrositeBindingInflater) {
    /**
     * Fixed tag read by PageWebClient in mode 1.
     */
    @JvmField
    val tag: String = "ATU_Update"
    /**
     * Null when the argument is missing or empty; otherwise its spaces are removed before the
     * client injects it with setCan.
     */
    var can: String? = null
    var loaded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiagnosticsLogger.setCustomKey("id1", "AtuWebViewUpdate")

        var result = arguments?.getString("args.ARG_CAN")
        if (TextUtils.isEmpty(result) == false) {
            result = result!!.replace(" ", "")
            can =  result
        }

    }

    override fun getLayoutResId(): Int = R.layout.fragment_microsite

    override fun getTitleResId(): Int? {
        return R.string.atu_update_title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A newly inflated web view starts empty, so loaded is reset for each new view.
        loaded = false
        if (loaded == false) {
            // It stays false after a no-network attempt, so that attempt is retried here.
            loadUpdatePage()
        }
    }

    /**
     * Public, so it can be called again after an error message. It does nothing once the view is
     * destroyed or when the fragment has no context.
     */
    fun loadUpdatePage() {
        if (!viewDestroyed) {
            var ctx = this.context
            if (ctx != null) {

                if (!CommonHelpers.isNetworkConnected(ctx)) {
                    // Only the error is shown and loaded stays false, so the next call retries.
                    showErrorMessage(0)
                } else {
                    // Get the web view settings instance
                    val webSettings: WebSettings = binding.webView.settings
                    // Enable Javascript
                    webSettings.javaScriptEnabled = true
                    // Same version fallback as registration: "" when the package info has none,
                    // and "1.0" when the lookup fails.
                    var versionName = ""
                    try {
                        val pInfo = requireActivity().packageManager.getPackageInfo(
                            requireActivity().packageName, 0
                        )
                        versionName = pInfo.versionName
                        if (versionName == null) {
                            versionName = ""
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        versionName = "1.0"
                    }
                    webSettings.userAgentString =
                        webSettings.userAgentString + " " + getString(
                            R.string.app_global_label_package_name
                        ) + versionName
                    // Mode 1 sends this page's start, finish and navigation callbacks to the
                    // update branches, and it must be set before the load begins.
                    binding.webView.webViewClient = PageWebClient(this, 1)
                    binding.webView.webChromeClient = WebChromeClient()
                    binding.webView.loadUrl("https://topup.example/schemeatu/showexpmobile.action")
                    binding.webView.clearHistory()
                     loaded = true
                }
            }
        }
    }

}
