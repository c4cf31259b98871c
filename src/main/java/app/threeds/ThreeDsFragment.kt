/*
 * Hosts a WebView that runs a payment or 3-D Secure page. onCreate copies the request values from
 * the arguments, and onViewCreated loads a fixed script page with those values attached as HTTP
 * headers. ThreeDsWebViewClient watches the redirects, reports callback results through a
 * CallbackDispatcher and routes error URLs back to showError. Requests to close the page made
 * while the fragment is paused are recorded in flags and carried out in onResume.
 */
package app.threeds

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import api.client.HttpClients
import api.client.KeyApi
import api.client.PaymentMethodApi
import api.client.ServiceFactory
import app.binding.WebViewContainerBinding
import app.callbacks3.CallbackDispatcher
import com.renretia.unified.R
import com.renretia.unified.nets.utils.AppPreferences
import com.renretia.unified.nets.utils.DiagnosticsLogger
import formatting.StringConcat
import app.dialog.ActionDialogController
import app.ui.BaseViewBindingFragment
import app.webview.MicrositeBindingInflater
import java.util.HashMap

/**
 * The WebView container binding comes from MicrositeBindingInflater.
 */
class ThreeDsFragment : BaseViewBindingFragment<WebViewContainerBinding>(MicrositeBindingInflater) {

    /**
     * isInBackground is true between onPause and onResume. While it is set, close requests only
     * set the pending flags instead of popping the back stack.
     */
    var isInBackground = false
    var pendingClose = false
    private var pendingNfpClose = false

    var url : String? = null

     /**
      * The web client compares redirect URLs against this prefix to decide when to show the error
      * dialog.
      */
     val errorCallbackUrl = "com.example.walletapp://cc/error"

    init {
        // Results are not kept; only the creation side effects remain
        HttpClients.httpClient
        ServiceFactory.createService(PaymentMethodApi::class.java, null, "https://payments.example/uvmcapi/rest/")
        ServiceFactory.createService(KeyApi::class.java, null, "https://payments.example/uvmcapi/rest/")
    }

    /**
     * These are filled from the arguments in onCreate; a missing argument becomes an empty string.
     */
    private var callbackUrl: String = ""
    private var encryptedBody: String = ""
    private var xEncryption: String = ""
    private var xEncryptionKey: String = ""
    private var xEncryptionIv: String = ""
    var requestType:String = ""

    override fun getTitleResId(): Int? {
        return R.string.threeds_activity_title
    }

    override fun getLayoutResId(): Int = R.layout.fragment_microsite

    /** Back on the page: closes it (deferred through pendingClose while in the background). */
    fun closePage() {
        if (isInBackground) pendingClose = true else parentFragmentManager.popBackStack()
    }

    /** Back on an NFP top-up page: the page and the top-up payment screen under it close. */
    fun closeNfpFlow() {
        // In the foreground this pops twice: once in closePage and once here. In the background it
        // sets both flags, and onResume then pops twice.
        closePage()
        if (isInBackground) pendingNfpClose = true else parentFragmentManager.popBackStack()
    }

    override fun showProgress() {
        showDialogWithTitle()
    }

    override fun hideProgress() {
        dismissProgress()
    }

    fun showWebView() {
        binding.webView.visibility = View.VISIBLE
    }

    /** The error page's message in the info dialog; its button runs [action]. */
    fun showError(title: String, message: String, action: ActionDialogController?) {
        // Progress is dismissed first so the spinner does not stay behind the error dialog.
        dismissProgress()
        showSuccessDialog(title, message, action)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        DiagnosticsLogger.setCustomKey("id1", "New3DSFragment")

        val bundle = arguments

        val containerId = bundle?.getInt(ARG_CONTAINER_ID, 0) ?: 0

        val argData = arguments?.getString(ARG_BODY_DATA)

        // Unlike the other string arguments, url stays null when absent.
        url = bundle?.getString(ARG_URL)

        callbackUrl= bundle?.getString(ARG_STRCALLBACK).orEmpty()
        encryptedBody = bundle?.getString(ARG_ENCRYPT_BODY).orEmpty()
        xEncryption= bundle?.getString(ARG_X_ENCRYPTION).orEmpty()
        xEncryptionKey= bundle?.getString(ARG_X_ENCRYPTION_KEY).orEmpty()
        xEncryptionIv= bundle?.getString(ARG_X_ENCRYPTION_IV).orEmpty()
        requestType= bundle?.getString(ARG_TRANS_TYPE).orEmpty()
    }

    override fun onDestroy() {
        super.onDestroy()
        val diag = DiagnosticsLogger.flushPending
    }

    override fun onPause() {
        super.onPause()
        isInBackground = true
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag first means later close calls pop immediately.
        isInBackground = false

        // pendingNfpClose is only acted on together with pendingClose. closeNfpFlow sets both, so
        // it results in two pops.
        if (pendingClose) {
            parentFragmentManager.popBackStack()
            if (pendingNfpClose) parentFragmentManager.popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showWebView()

        var binding = getBinding() as WebViewContainerBinding

        val webSettings: WebSettings = binding.webView.getSettings()
        // Scripts are enabled and allowed to open windows, and images load automatically.
        webSettings.javaScriptEnabled = true

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.loadsImagesAutomatically = true

        val diag = DiagnosticsLogger.flushPending
        // The client receives this fragment, a dispatcher targeting this fragment and the callback
        // prefix it must match.
        binding.webView.webViewClient = ThreeDsWebViewClient(this, CallbackDispatcher(
            this, 17),callbackUrl)

        // A context is needed to read the access token from AppPreferences; without one, no page
        // is loaded.
        if (context != null) {
            val baseUrl = StringConcat.concat( "https://payments.example/uvmcapi/rest/",url)

            // These entries go out as extra HTTP headers on the page request. The endpoint, body,
            // encryption values and callback therefore travel as headers, not in the URL.
            val map = HashMap<String, String>()
            map.put(
                "Authorization",
                 "Bearer " + AppPreferences.getInstance(context).accessToken
            )
            // The real target is the base URL joined with url, passed as a header while the loaded
            // page stays fixed.
            map.put("REQUEST_URL", baseUrl)
            map.put("REQUEST_BODY", encryptedBody)

            map.put("X_ENCRYPTION", xEncryption)
            map.put("X_ENCRYPTION_KEY", xEncryptionKey)
            map.put("X_ENCRYPTION_IV",xEncryptionIv)
            map.put(
                "ACCESS_TOKEN",
                "Bearer " + AppPreferences.getInstance(context).accessToken
            )

            map.put("CALLBACK_URL", callbackUrl)

            // WebView.loadUrl with a header map attaches the headers only to this first request,
            // not to later navigations.
            binding.webView.loadUrl(
                "https://payments.example/uvmcapi/rest/paymentmethod/getjsForTopUp",
                map
            )
        }
    }

    companion object {
        private const val ARG_CONTAINER_ID = "args.ARG_CONTAINER_ID"
        private const val ARG_BODY_DATA = "args.ARG_BODY_DATA"

        private const val ARG_ENCRYPT_BODY = "args.ARG_ENCRYPT_BODY"
        private const val ARG_X_ENCRYPTION = "args.ARG_X_ENCRYPTION"
        private const val ARG_X_ENCRYPTION_KEY = "args.ARG_X_ENCRYPTION_KEY"
        private const val ARG_X_ENCRYPTION_IV = "args.ARG_X_ENCRYPTION_IV"
        private const val ARG_STRCALLBACK = "args.ARG_STRCALLBACK"
        private const val ARG_TRANS_TYPE = "args.ARG_TRANS_TYPE"
        private const val ARG_URL = "args.ARG_URL"

        /**
         * The payment page for [url] (a path under the payment host, e.g. "npc/topupwithcc"): the
         * request body, the encrypted body and its X-Encryption headers, the return address and the
         * transaction type ("nfp" answers under NfpRequestKey, anything else under
         * 3DS_VERIFICATION_REQUEST).
         */
        @JvmStatic
        fun newInstance(
            bodyData: String?, containerId: Int, url: String?, callbackUrl: String?, encryptedBody: String?,
            xEncryption: String?, xEncryptionKey: String?, xEncryptionIv: String?, transType: String?,
        ): ThreeDsFragment {
            // Every value is stored under its key, including nulls. onCreate turns null strings
            // into "" except for url.
            val fragment = ThreeDsFragment()
            fragment.arguments = android.os.Bundle().apply {
                putString(ARG_BODY_DATA, bodyData)
                putInt(ARG_CONTAINER_ID, containerId)
                putString(ARG_URL, url)
                putString(ARG_STRCALLBACK, callbackUrl)
                putString(ARG_ENCRYPT_BODY, encryptedBody)
                putString(ARG_X_ENCRYPTION, xEncryption)
                putString(ARG_X_ENCRYPTION_KEY, xEncryptionKey)
                putString(ARG_X_ENCRYPTION_IV, xEncryptionIv)
                putString(ARG_TRANS_TYPE, transType)
            }
            return fragment
        }

        /** Same as [newInstance] (the name the card-entry presenter uses). */
        @JvmStatic
        fun newFragment(
            bodyData: String?, containerId: Int, url: String?, callbackUrl: String?, encryptedBody: String?,
            xEncryption: String?, xEncryptionKey: String?, xEncryptionIv: String?, transType: String?,
        ): ThreeDsFragment = newInstance(bodyData, containerId, url, callbackUrl, encryptedBody, xEncryption, xEncryptionKey, xEncryptionIv, transType)

        /** Same as [newInstance] (the name the NFP top-up callback uses). */
        @JvmStatic
        fun paymentWebFragment(
            bodyData: String?, containerId: Int, url: String?, callbackUrl: String?, encryptedBody: String?,
            xEncryption: String?, xEncryptionKey: String?, xEncryptionIv: String?, transType: String?,
        ): ThreeDsFragment = newInstance(bodyData, containerId, url, callbackUrl, encryptedBody, xEncryption, xEncryptionKey, xEncryptionIv, transType)
    }
}
