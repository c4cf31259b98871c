/*
 * Shows the prepaid top-up web page in a WebView after a short delay and builds a pinned HTTP
 * client in onCreate for server checks. Unless the page is already loaded, onViewCreated posts
 * WebLoadTask action 0 on a main-thread handler. onDestroy clears that handler, so a pending load
 * cannot run after the fragment is gone. TopupWebViewClient and WebLoadTask call back into the
 * public hooks here to show or dismiss progress, record the server-check code and show an error
 * dialog.
 */
package topup.web

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.binding.WebViewContainerBinding
import app.ui.BaseViewBindingFragment
import app.webview.MicrositeBindingInflater
import com.renretia.unified.nets.R
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.renretia.unified.nets.utils.SslPinningClient
import okhttp3.OkHttpClient

class TopupFragment : BaseViewBindingFragment<WebViewContainerBinding>(MicrositeBindingInflater) {

    /**
     * Set in onCreate; WebLoadTask reads its errorCode and TopupWebViewClient calls validateServer
     * on it, and both treat null as a failed check.
     */
    var appConfig: SslPinningClient? = null

    /**
     * Set true when WebLoadTask starts the load and again shortly after each finished page;
     * onViewCreated stops posting the load once it is true.
     */
    var pageLoaded = false
    var httpClient: OkHttpClient? = null

    var retryHandler: Handler? = null
    val topupUrl = "https://prepaid.payments.example/top-up?fromMobile=true"
    /**
     * Delay, in milliseconds, before the first load attempt after the view is created.
     */
    val loadDelayMs = 400L

    override fun getTitleResId(): Int? = R.string.fav_prepaid_topup

    override fun getLayoutResId(): Int = R.layout.fragment_microsite

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiagnosticsLogger.setCustomKey("id1", "PrepaidTopupNow")

        val config = SslPinningClient.instance
        appConfig = config
        // The client is created with the key as written and kept for later validateServer calls.
        httpClient = config?.createClient("uvmc")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback, including a load task that has not run yet.
        retryHandler?.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!pageLoaded) {
            retryHandler = Handler(Looper.getMainLooper())
            retryHandler?.postDelayed(
                WebLoadTask(this, 0),
                loadDelayMs
            )
        }
    }

    override fun showLoading() {
        showDialogWithTitle()
    }

    fun onPageReady() {
        dismissProgress()
    }

    /** Marks the page as loaded [delayMillis] after a page finished, unless the view is gone by then. */
    fun scheduleReady(delayMillis: Long) {
        // Posting on the view does nothing when view is null, and viewDestroyed is checked again
        // when the callback runs.
        view?.postDelayed({ if (!viewDestroyed) pageLoaded = true }, delayMillis)
    }

    /** Server check passed (code 99) or test mode: the page goes on loading. */
    fun onLoadSucceeded(code: Int) {
        DiagnosticsLogger.setCustomKey("topup_server_check", code.toString())
    }

    /** Code 0: no connection; any other code: the server check failed, the page is not trusted. */
    fun onLoadFailed(code: Int) {
        DiagnosticsLogger.setCustomKey("topup_server_check", code.toString())
        dismissProgress()
        // Code 0 gets the no-connection text, and any other code gets the generic network error.
        showErrorDialogRes(if (code == 0) R.string.error_no_connection else R.string.network_error_default)
    }
}
