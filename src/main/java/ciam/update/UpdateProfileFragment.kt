/*
 * Shows a profile-update web page and reports back to the previous screen once the update is done.
 * When the view is created, the web view is set up with UpdateProfileWebViewClient, progress is
 * scheduled for 400 ms later, and the account API is asked for the page's address, which PageReply
 * loads from the reply's location header. handleCallback turns an app-link callback into a request
 * for a fixed https callback path, sending the stored tokens as headers. onProfileUpdated
 * publishes a fragment result and pops the back stack, but while paused it only sets
 * pendingResult, and onResume then does the pop. The presenter is wired when the fragment is
 * constructed and is cleared in onDestroy.
 */
package ciam.update

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import app.api.PrepaidServiceHolder
import app.binding.WebViewContainerBinding
import app.ui.BaseViewBindingFragment
import app.webview.MicrositeBindingInflater
import com.renretia.unified.R
import com.google.android.gms.common.wrappers.Wrappers
import ciam.update.FragmentRef
import com.renretia.unified.nets.utils.AppPreferences
import com.renretia.unified.nets.utils.DiagnosticsLogger
import presenter2.PresenterHolder
import androidx.core.os.bundleOf
import java.util.HashMap
import api.client.ApiClient
import api.client.RawResponseCallback
import api.client.UserAccountApi
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import retrofit2.Response

/**
 * testMode only reaches the backend, as the first argument of the request for the page address.
 */
class UpdateProfileFragment(private val testMode: Boolean = false): BaseViewBindingFragment<WebViewContainerBinding>(MicrositeBindingInflater) {

    /**
     * Set only by onProfileUpdated while paused; onResume reads it to do the deferred pop.
     */
    private var pendingResult = false
    /**
     * True from onPause until the next onResume, so onProfileUpdated can tell whether popping now
     * is allowed.
     */
    private var paused = false

    /**
     * Wired at construction, before any view exists: the holder's controller is this fragment, and
     * its listener is a PrepaidServiceHolder whose callback is a UserAttributesCallback for the
     * same holder. The web view client goes through this chain to fetch user attributes again.
     * Because onDestroy sets it to null, every use goes through ?.
     */
    var presenter: PresenterHolder? = PresenterHolder().also { holder ->
        holder.controller = this
        val service = PrepaidServiceHolder(7)
        holder.listener = service
        service.callback = UserAttributesCallback(holder)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_microsite

    /** The web page binding (the same container layout as MicrositeFragment). */
    fun viewBinding(): WebViewContainerBinding = requireBinding()

    /** Drops the progress still pending from onViewCreated (the page already started). */
    fun cancelProgress() {
        // Removing with a null token clears every pending callback on the handler, which here is
        // only the 400 ms progress. Before onViewCreated the handler is null and nothing happens.
        handler?.removeCallbacksAndMessages(null)
    }

    /** Re-lays out the web view [delayMillis] after a page finished, so the page is drawn in full. */
    fun showProgressAfter(delayMillis: Long) {
        // The view is checked again when the delayed action runs, so the layout is skipped if the
        // view was torn down in the meantime.
        view?.postDelayed({ if (view != null) viewBinding().webView.requestLayout() }, delayMillis)
    }

    override fun getTitleResId(): Int? {
        return R.string.spprof_title
    }

    /**
     * Created on the main looper in onViewCreated; it only carries the delayed progress.
     */
    private var handler: Handler? = null

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DiagnosticsLogger.setCustomKey("id1", "CIAMUpdate")


        val webSettings: WebSettings = viewBinding().webView.settings
        // The page needs JavaScript, windows it opens itself, and DOM storage.
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true

        // The client gets this fragment twice: directly, for its web view and context, and through
        // FragmentRef, whose target it casts back to call the progress methods and reach the
        // presenter.
        viewBinding().webView.webViewClient = UpdateProfileWebViewClient(this, FragmentRef(this, 14), requireActivity())
        viewBinding().webView.webChromeClient = WebChromeClient()

        handler = Handler(Looper.getMainLooper())

        // Progress shows 400 ms after the view is created, on the main thread. onDestroyView
        // removes the callback if it has not run yet.
        handler?.postDelayed({
            showProgress()
        }, 400L)

        Wrappers.packageManager(requireContext())

        // The page's address comes from the backend, in the reply's location header.
        presenter?.listener?.let { service ->
            ApiClient.instance?.request((service.accountService as UserAccountApi).getUpdateProfileUrl(testMode, true), PageReply())
        }
    }

    /** Reply of user/getupdateprofileurl: the page at its location opens; a failure shows its error. */
    private inner class PageReply : RawResponseCallback, ResponseCallback {
        override fun onSuccess2(apiResponse: Response<*>) {
            // The page loads only if checkResponse accepts the reply and a location header exists;
            // otherwise nothing is loaded. The view check covers a reply that arrives after the
            // view is gone.
            if (SharedHelper.checkResponse(apiResponse, this)) apiResponse.raw().headers["location"]?.let { url ->
                if (view != null) viewBinding().webView.loadUrl(url)
            }
        }

        /**
         * Transport failures go to SharedHelper with this object as the callback.
         */
        override fun onFailure2(throwable: Throwable) = SharedHelper(0).handleFailure(throwable, this)

        override fun onSuccess(obj: Any?) {}

        override fun onFailure3(baseResponse: BaseResponse<*>) {
            // An error before the 400 ms progress shows drops it too.
            cancelProgress()
            // Progress is dismissed before the error is shown, so the error is not left under a
            // spinner.
            dismissProgress()
            showError(baseResponse, null)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    // A result delivered while paused is applied once the fragment resumes.
    override fun onResume() {
        super.onResume()
        paused = false
        if (pendingResult) {
            // Pops the back stack for a result that arrived while paused; the fragment result was
            // already set at that time.
            popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        showProgressAfter(0)
        // Stops the 400 ms progress from firing once the view no longer exists.
        cancelProgress()
        dismissProgress()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released and dropped; later calls through presenter do nothing. The
        // handler is cleared again in case onDestroyView did not run.
        presenter?.onDestroy()
        presenter = null
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Keeps whatever follows the matched app-link prefix and appends it to the fixed callback
     * path. For example, a profile callback ending in ?code=x loads that callback path with
     * ?code=x added.
     */
    fun handleCallback(cbUrl: String) {
        var result : String
        // The two app links MainActivity hands over (myinfo callback, profile callback).
        if (cbUrl.startsWith("netsapp://quamera.com.sg/myinfo/callback")) {
            result = cbUrl.substring(cbUrl.indexOf("netsapp://quamera.com.sg/myinfo/callback") + "netsapp://quamera.com.sg/myinfo/callback".length)
        } else {
            result = cbUrl.substring(cbUrl.indexOf("netsapp://quamera.com.sg/spprof/cb") + "netsapp://quamera.com.sg/spprof/cb".length)
        }

        result = "https://cauth.payapp.example/ciam-profile/callback$result"

        // The access token is sent as a bearer Authorization header. A null id token is sent as an
        // empty idToken header value.
        val accessToken: String = AppPreferences.getInstance(requireContext()).accessToken
        val idToken: String? = AppPreferences.getInstance(requireContext()).prefs.getString("com.obvotix.nets.reader.prefs.PREF_ID_TOKEN", ""    )
        val headers: MutableMap<String,String> = HashMap()
        headers["Authorization"] = "Bearer $accessToken"
        headers["idToken"] = idToken ?: ""
        // Clearing the history first means the web view's back list holds none of the pages from
        // before the callback.
        viewBinding().webView.clearHistory()
        viewBinding().webView.loadUrl(result, headers)

    }

    fun onProfileUpdated() {
        // The result is set before the paused check, so it is delivered even when the pop has to
        // wait for onResume.
        this@UpdateProfileFragment.parentFragmentManager.setFragmentResult("CIAM_UPDATEPROFILE_REQUEST_KEY", bundleOf("KEY_CIAM_UPDATEPROFILE_RESULT" to true))
        if (paused) {
            pendingResult = true
            return
        }
        popBackStack()
    }
}
