/*
 * Hosts the registration web page. On creation it keeps the can argument with its spaces removed.
 * When its view is created, it sets up the WebView, attaches a PageWebClient in mode 0 and loads
 * the show page. That client reads can to inject it into the page and calls back into this
 * fragment for progress and the result dialogs.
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

class RegisterWebFragment : BaseViewBindingFragment<WebViewContainerBinding>(MicrositeBindingInflater) {
    /**
     * Null when the argument is missing or empty; otherwise spaces are removed, so "1234 5678"
     * becomes "12345678".
     */
    var can: String? = null
    var loaded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiagnosticsLogger.setCustomKey("id1", "AtuWebViewRegister")
        var result = arguments?.getString("args.ARG_CAN")
        if (TextUtils.isEmpty(result) == false) {
            result = result!!.replace(" ", "")
            can = result
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loaded = false
    }

    override fun getLayoutResId(): Int = R.layout.fragment_microsite

    override fun getTitleResId(): Int? {
        return R.string.atu_register_title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loaded is reset when the view is destroyed, so each new view requests the page
        // once. It is set only after loadUrl, so an attempt made with no network is retried on the
        // next onViewCreated.
        if (loaded == false) {
            if (!viewDestroyed) {
                var ctx = this.context
                if (ctx != null) {
                    // With no connection, only the error message is shown and loaded stays false.
                    if (!CommonHelpers.isNetworkConnected(ctx)) {
                        this.showErrorMessage(0)
                    } else {
                        val webSettings: WebSettings = binding.webView.settings
                        // Enable Javascript
                        webSettings.javaScriptEnabled = true
                        var versionName = ""

                        // versionName falls back to "" when the package info has none, and to
                        // "1.0" when the package cannot be found.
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


                        // Keeps the default agent text and appends a space, the package label
                        // string and the version, with no separator between label and version.
                        webSettings.userAgentString =
                            webSettings.userAgentString + " " + getString(
                                R.string.app_global_label_package_name
                            ) + versionName

                        // The client is set before loadUrl so that the first page's callbacks
                        // reach mode 0.
                        binding.webView.webViewClient = PageWebClient(this, 0)
                        binding.webView.webChromeClient = WebChromeClient()
                        binding.webView.loadUrl("https://topup.example/schemeatu/showmobile.action")

                        // Clears the back history so that pages shown earlier in this WebView
                        // cannot be reached by going back.
                        binding.webView.clearHistory()
                        loaded = true
                    }
                }
            }


        }

    }

}
