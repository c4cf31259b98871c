package support

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.account.RunnableDispatcher
import app.binding.WebViewContainerBinding
import app.ui.BaseViewBindingFragment
import app.webview.MicrositeBindingInflater
import com.renretia.unified.R
import com.renretia.unified.nets.utils.DiagnosticsLogger

class SupportFragment : BaseViewBindingFragment<WebViewContainerBinding>(MicrositeBindingInflater) {

    var handler: Handler? = null
    var isPageLoaded = false

    val url = "https://www.service.example/for-you/support"
    val delayMillis = 400L

    override fun getLayoutResId(): Int = R.layout.fragment_microsite

    override fun getTitleResId(): Int? {
        return 2131821123
    }


    val isViewDestroyed: Boolean
        get() = view == null

    /** Code 0: no connection; any other code: the page could not be shown. */
    fun showErrorState(code: Int) {
        showErrorDialogRes(if (code == 0) R.string.error_no_connection else R.string.network_error_default)
    }

    /** LoginWebViewClient (id 1): the support page started loading; show the loading dialog. */
    fun onWebPageStarted() {
        if (!isViewDestroyed) showDialogWithTitle()
    }

    /** LoginWebViewClient (id 1): the support page finished loading. */
    fun onWebPageFinished() {
        dismissProgress()
    }

    /** Re-lays out the web view [delayMillis] after a page finished, so the page is drawn in full. */
    fun refreshLayoutDelayed(delayMillis: Long) {
        view?.postDelayed({
            if (!isViewDestroyed) requireBinding().webView.requestLayout()
        }, delayMillis)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending delayed runnable so it cannot run after the fragment is destroyed.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reading the flag makes sure DiagnosticsLogger is initialised
        val enabled: Boolean? = DiagnosticsLogger.enabled
        // The delayed post is made only while isPageLoaded is false, and the runnable fires 400 ms
        // later on the main thread.
        if (!isPageLoaded) {
            handler = Handler(Looper.getMainLooper())
            handler?.postDelayed(RunnableDispatcher(this, 23), delayMillis)
        }
    }

}
