/*
 * Drives navigation in the ThreeDsFragment WebView. Redirects that start with the callback prefix
 * are parsed into Prepaid3DSCallbackData and sent to the dispatcher. Redirects that start with the
 * fragment's error URL open its error dialog, and all other URLs load normally. Page start and
 * finish show and hide the fragment's progress and reveal the WebView.
 */
package app.threeds

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.base.fragment.BaseWebErrorClient
import app.callbacks3.CallbackDispatcher
import com.renretia.unified.nets.entities.prepaid.Prepaid3DSCallbackData
import com.renretia.unified.nets.utils.DiagnosticsLogger
import prepaid.limits.MultiHandler
import java.util.Objects

internal class ThreeDsWebViewClient(
    private val fragment: ThreeDsFragment,
    private val listener: CallbackDispatcher?,
    private val strCallback: String
) : BaseWebErrorClient() {

    /**
     * Passes every resource request straight through to the base client.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        Objects.toString(request?.url)
        val diag = DiagnosticsLogger.flushPending
        return super.shouldInterceptRequest(view, request)
    }



    /**
     * Both overloads funnel into handleRedirectUrl, and returning true stops the WebView from
     * loading the URL. A missing request URL is matched as "".
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        request?.url?.toString()
        val diag = DiagnosticsLogger.flushPending
        return handleRedirectUrl(request?.url?.toString() ?: "")
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val diag = DiagnosticsLogger.flushPending
        return handleRedirectUrl(url)
    }


    fun handleRedirectUrl(url: String?): Boolean {
        val diag = DiagnosticsLogger.flushPending
        // The prefix match is case-sensitive.
        if (url != null  && url.startsWith(strCallback, false)) {


            try {


                val decodedResponse: String = url
                var errorCode: Int?
                var errorMessage: String?
                var actionType: Int?
                var responseMessage: String?
                var amount: String?
                var last4Number: String?
                var url: String?
                val queryString = Uri.parse(decodedResponse).query
                url = Uri.parse(decodedResponse).host
                // A non-numeric errorCode or actionType throws NumberFormatException. The catch
                // then returns false, so no result is sent and the WebView loads the URL itself.
                errorCode = Uri.parse(decodedResponse).getQueryParameter("errorCode")?.toInt()
                errorMessage = Uri.parse(decodedResponse).getQueryParameter("errorMessage")
                actionType = Uri.parse(decodedResponse).getQueryParameter("actionType")?.toInt()
                responseMessage = Uri.parse(decodedResponse).getQueryParameter("responseMessage")
                amount = Uri.parse(decodedResponse).getQueryParameter("amount")
                last4Number = Uri.parse(decodedResponse).getQueryParameter("last4Number")

                listener?.sendThreeDsResult(
                    Prepaid3DSCallbackData(
                        errorCode,
                        errorMessage,
                        actionType,
                        responseMessage,
                        amount,
                        last4Number,
                        url
                    )
                )

            } catch (ex: java.lang.Exception) {
                return false
            }

            // The callback is handled, so the WebView does not navigate to it.
            return true
        } else if(url != null && url.startsWith(fragment.errorCallbackUrl, false) ){

            // The error URL is checked only when the callback prefix did not match. An absent msg
            // falls back to "Error Not found".
            val msg = Uri.parse(url).getQueryParameter("msg")?:"Error Not found"
            fragment.showError("Error", msg, MultiHandler(fragment,17))


            return true
        }
        return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (listener != null) {
            // The dispatcher was built by the fragment with itself as the target, so the cast
            // holds.
            val target = listener.target as ThreeDsFragment
            target.hideProgress()
            target.showWebView()
        }

        val diag = DiagnosticsLogger.flushPending

    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        if(listener != null){
            val target = listener.target as ThreeDsFragment

            // Progress is shown at each page start and hidden again in onPageFinished.
            target.showProgress()

        }
        val diag = DiagnosticsLogger.flushPending

    }


}
