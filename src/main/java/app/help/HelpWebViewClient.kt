/*
 * Links the help web view to its fragment. It shows the fragment's loading state while a page
 * loads, hides it when loading ends, and then stretches the scroll view when the content is short.
 * Link clicks are checked against the callback names written in by HelpDetailFragment and sent to
 * HelpLinkHandler.onAction. http and https links open through an ACTION_VIEW intent, and any other
 * URL is left to the WebView.
 */
package app.help

import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renretia.unified.nets.utils.DiagnosticsLogger
import java.util.Locale

class HelpWebViewClient(val fragment: HelpDetailFragment, val callback: HelpLinkHandler) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        val detailFragment = fragment

        // The loading state is hidden before the superclass call, and the web view is then asked
        // to lay out again for its new content.
        detailFragment.hideLoading()
        super.onPageFinished(view, url)
        detailFragment.binding.wvContent.requestLayout()
        // let the content fill the screen when it is shorter than the container
        detailFragment.binding.nestedScrollView.post {
            if (detailFragment.binding.nestedScrollView.getChildAt(0).height < detailFragment.binding.llCommonContentView.height) {
                detailFragment.binding.nestedScrollView.setFillViewport(true)
                detailFragment.binding.nestedScrollView.requestLayout()
            }
        }
    }

    override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
        super.onPageStarted(view, url, bitmap)
        fragment.showLoading()
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        // A null request turns into the text "null". That text matches no name and is not http, so
        // the method returns false.
        val url: String = (request?.getUrl()).toString()
        val pending = DiagnosticsLogger.flushPending
        if (url != null && url.isNotEmpty()) {
            // The URL is uppercased to match the uppercase names, so callback:nfp_top_up matches
            // too. Each check uses contains, and the first match in the order below wins. For
            // example, "callback:NFP_HISTORY" fails the VCC_HISTORY check and matches NFP_HISTORY.
            val upperCase = url.uppercase(Locale.getDefault())

            if (upperCase.contains("VCC_ATU", ignoreCase = false)) {
                callback.onAction("VCC_ATU")
                return true
            }

            if (upperCase.contains("VCC_HISTORY", ignoreCase = false)) {
                callback.onAction("VCC_HISTORY")
                return true
            }

            if (upperCase.contains("VCC_VEHICLE", ignoreCase = false)) {
                callback.onAction("VCC_VEHICLE")
                return true
            }

            if (upperCase.contains("PAYMENT_METHOD", ignoreCase = false)) {
                callback.onAction("PAYMENT_METHOD")
                return true
            }

            if (upperCase.contains("NFP_ATU", ignoreCase = false)) {
                callback.onAction("NFP_ATU")
                return true
            }

            if (upperCase.contains("NFP_HISTORY", ignoreCase = false)) {
                callback.onAction("NFP_HISTORY")
                return true
            }

            if (upperCase.contains("NFP_TOP_UP", ignoreCase = false)) {
                callback.onAction("NFP_TOP_UP")
                return true
            }

            if (upperCase.contains("NFP_TURN_ON_NFC", ignoreCase = false)) {
                callback.onAction("NFP_TURN_ON_NFC")
                return true
            }
        }
        // Returning false lets the WebView load any other scheme itself, including callback: URLs
        // with no known name.
        if (!url.startsWith("http://", false) && !url.startsWith("https://", false)) {
            return false
        }
        // The link opens in another app, and returning true stops the help web view from
        // navigating away.
        view.context.startActivity(Intent("android.intent.action.VIEW", request?.url))
        return true
    }

}
