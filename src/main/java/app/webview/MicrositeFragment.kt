package app.webview

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.binding.WebViewContainerBinding
import app.ui.BaseViewBindingFragment
import app.work.ActionTask
import com.renretia.unified.R

/**
 * The app's in-app web page: loads the address given under `args.ARG_URL` into a web view
 * (JavaScript and DOM storage on, location allowed to its own origin), with a loading dialog while a page loads and
 * an error dialog when there is no connection. Opened by the terms, help, top-up, purse, promo and
 * sign-in screens.
 */
class MicrositeFragment : BaseViewBindingFragment<WebViewContainerBinding>(MicrositeBindingInflater) {
    var url: String? = null

    /** True once a page has finished in the current web view; [ActionTask] kind 18 loads only before that. */
    var hasLoaded: Boolean = false

    override fun getLayoutResId(): Int = R.layout.fragment_microsite

    override fun getTitleResId(): Int? = null

    override fun getToolbar(): Toolbar = requireBinding().toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString("args.ARG_URL")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ActionTask kind 18 checks the connection, sets up the web view and loads url.
        view.post(ActionTask(this, 18))
    }

    override fun onDestroyView() {
        // The next view has a new, empty web view, so it must load again.
        hasLoaded = false
        super.onDestroyView()
    }

    override fun showLoading() {
        showDialogWithTitle()
    }

    override fun hideLoading() {
        dismissProgress()
    }

    /** Marks the page as loaded [delayMillis] after it finished, unless the view is gone by then. */
    fun postUpdate(delayMillis: Long) {
        val posted = view
        posted?.postDelayed({ if (view === posted) hasLoaded = true }, delayMillis)
    }

    /** Error 0: no connection; any other code: the page could not be shown. */
    fun showError(code: Int) {
        showErrorDialogRes(if (code == 0) R.string.error_no_connection else R.string.network_error_default)
    }
}
