/*
 * Drives the profile web view: progress follows page starts and finishes, and
 * shouldOverrideUrlLoading decides which links leave the web view. A decoded link equal to the
 * profile callback shows the default error, drops the stored user attributes and requests them
 * again through the fragment's presenter. Links starting with intent: open a matching app, else
 * their browser fallback, else the store listing. Links to one fixed https host that carry the
 * app's redirect parameter go to CameraUtils.openDeepLink. Any other link returns false, so the
 * web view loads it. Each fragment call goes through FragmentRef's target cast to
 * UpdateProfileFragment.
 */
package ciam.update

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import api.client.ApiClient
import api.client.UserAccountApi
import app.base.fragment.BaseWebErrorClient
import ciam.update.FragmentRef
import app.prepaid.ResponseForwarder
import com.renretia.unified.nets.utils.AppPreferences
import com.renretia.unified.nets.UserSessionManager
import app.camera.support.CameraUtils
import java.net.URLDecoder

/**
 * A null holder skips the progress and callback handling. A target that is not an
 * UpdateProfileFragment makes the cast throw.
 */
class UpdateProfileWebViewClient(
    private val fragment: UpdateProfileFragment,
    private val holder: FragmentRef?,
    private val activity: FragmentActivity) : BaseWebErrorClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        holder?.let {
            (it.target as UpdateProfileFragment).run {
                // Order matters: the pending 400 ms progress is cancelled, a relayout is queued
                // for 150 ms later, and progress is dismissed at once.
                cancelProgress()
                showProgressAfter(150)
                dismissProgress()
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        holder?.let {
            (it.target as UpdateProfileFragment).run {
                // Runs for every page start, including redirects, so each navigation shows
                // progress until onPageFinished.
                showProgress()
            }
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val urlDecode: String? = try {
            // Malformed percent escapes throw IllegalArgumentException; the raw URL is then
            // compared instead.
            URLDecoder.decode(url, "UTF-8")
        } catch (e: IllegalArgumentException) {
            url
        }
        // Only an exact match on the decoded form counts, so an encoded form of the link also
        // matches, but one with a query string does not.
        if (urlDecode != null && urlDecode == "com.example.payapp://updateProfile/callback") {

            holder?.let {
                (it.target as UpdateProfileFragment).presenter?.run {
                    // The controller is the fragment itself, set in its presenter initializer.
                    // Stored attributes are removed before the fresh request, and the reply is
                    // forwarded to the service's UserAttributesCallback.
                    controller?.showDefaultError()
                    UserSessionManager.instance?.preferences.clearPref()
                    listener?.let { service ->
                        ApiClient.instance?.request((service.accountService as UserAccountApi).getUserAttributes(),
                            ResponseForwarder(service, service.callback))
                    }
                }
            }

            // Returning true keeps the web view from trying to load the custom scheme.
            return true
        }

        if (urlDecode != null && urlDecode.startsWith("intent:")) {
            try {
                // The undecoded URL is parsed; the decoded one is only used for the prefix test.
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                // Only let web content reach browsable entry points, never an explicit component.
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                // resolveActivity is null when no app can handle the intent, which moves on to the
                // fallbacks.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                    return true
                }

                // The browser_fallback_url extra is loaded in this same web view.
                val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                if (fallbackUrl != null) {
                    fragment.viewBinding().webView.loadUrl(fallbackUrl)
                    return true
                }

                val marketIntent: Intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + intent.getPackage()))
                if (marketIntent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(marketIntent)
                    return true
                }
            } catch (e: Exception) {
            }
        } else if (url != null && url.startsWith("https://api.myinfo.gov.sg") && url.contains("redirect_uri=payapp")) {
            CameraUtils.openDeepLink(fragment.requireContext(), url)
            return true
        }

        // False lets the web view load the URL itself.
        return false
    }
}

/** The user attributes saved with the profile are stale after an update: they are dropped and fetched again. */
private fun AppPreferences?.clearPref() {
    // Every step is null-safe, so a missing preferences object leaves nothing removed. apply()
    // writes the change asynchronously.
    this?.sharedPreferences?.edit()?.remove("com.obvotix.nets.reader.prefs.PREF_USER_ATTRIBUTES")?.apply()
}
