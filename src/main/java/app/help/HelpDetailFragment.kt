/*
 * Shows one help topic taken from the fragment arguments: its title, an optional image and its
 * HTML content in a web view. onCreate hands the topic to the presenter and stores the container
 * id, onViewCreated renders the topic, and onResume runs whatever pendingAction holds at that
 * moment. Links in the content are rewritten to "callback:" URLs that HelpWebViewClient passes on
 * to HelpLinkHandler. onDestroy clears the presenter, and every later use skips its work when the
 * presenter is null.
 */
package app.help

import android.content.Context
import android.nfc.NfcManager
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.renretia.unified.nets.entities.help.HelpTopic
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.renretia.unified.nets.utils.NfpAction
import app.ui.BaseViewBindingFragment
import app.callbacks.ClickHandler
import app.binding.HelpDetailsBinding
import app.presenter.PurseView

class HelpDetailFragment : BaseViewBindingFragment<HelpDetailsBinding>(HelpDetailsInflater) {
    var containerId: Int? = null
    /**
     * The presenter is created with a HelpActionOpener for this fragment as its listener. It is
     * set to null in onDestroy, so each use checks for null first.
     */
    var presenter: PurseView? = PurseView().also { it.listener = HelpActionOpener(this) }
    /**
     * This is read once in onResume. It is reset to NONE there when NFC is off, or after it has
     * been dispatched.
     */
    var pendingAction: NfpAction = NfpAction.NONE

    override fun getLayoutResId(): Int {
        return 2131493001
    }

    override fun getTitleResId(): Int? {
        return 2131821142
    }

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (presenter != null) {
            // If the argument is missing, helpTopic stays null and onViewCreated draws nothing of
            // the topic.
            presenter!!.helpTopic = arguments?.getParcelable<HelpTopic>("args.ARG_HELP_TOPIC")
        }
        // getInt falls back to 0 when the key is absent, so this is null only when there are no
        // arguments at all. The action branches in onResume unwrap it with !!.
        containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    override fun onResume() {
        super.onResume()
        val context: Context = requireContext()

        var isNfcEnabled = false
        // A safe cast to NfcManager gives null instead of throwing, which leaves isNfcEnabled
        // false.
        val manager  = context.getSystemService("nfc") as? NfcManager
        if (manager != null) {
            val defaultAdapter = manager.defaultAdapter
            if (defaultAdapter != null && defaultAdapter.isEnabled) {
                isNfcEnabled = true
            }
        }
        // With NFC off, the pending action is dropped rather than kept for a later resume.
        if (!isNfcEnabled) {
            pendingAction = NfpAction.NONE
            return
        }
        if (presenter != null) {
            val action = pendingAction
            if (action != null) {
                // TOP_UP, ATU_ACTIVATE and NFP_HISTORY each map to one presenter call on the
                // stored container. Any other value, NONE included, only reaches the else branch.
                when (action) {
                    NfpAction.TOP_UP -> {
                        presenter!!.topUp(containerId!!)
                    }
                    NfpAction.ATU_ACTIVATE -> {
                        presenter!!.activateAtu(containerId!!)
                    }
                    NfpAction.NFP_HISTORY -> {
                        presenter!!.openHistory(containerId!!, null)
                    }
                    else -> {
                        action.toString()
                        val pending = DiagnosticsLogger.flushPending
                    }
                }
            }
            // The action is cleared after dispatch so that a later resume does not run it again.
            pendingAction = NfpAction.NONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (presenter != null) {
            val nullable = presenter!!.helpTopic
            if (nullable != null) {
                // btnClose is made visible and loaded through Glide only when the topic has an
                // image. Otherwise it keeps the visibility set by the layout.
                if (nullable.image != null) {
                    binding.btnClose.visibility = View.VISIBLE
                    Glide.with(requireContext()).load(nullable.image).into(binding.btnClose)
                }
                binding.tvToolbarTitle.text = nullable.title
                // turn in-page anchors into callbacks handled by the web view client
                var content: String? = nullable.content
                // Each replace is case-sensitive. For example, href="#NFP_TOP_UP" becomes
                // href="callback:NFP_TOP_UP", which shouldOverrideUrlLoading later matches by
                // name.
                if (content != null) {
                    content = content.replace("#VCC_ATU", "callback:VCC_ATU", false)
                    content = content!!.replace("#VCC_HISTORY", "callback:VCC_HISTORY", false)
                    content = content!!.replace("#VCC_VEHICLE", "callback:VCC_VEHICLE", false)
                    content = content!!.replace("#PAYMENT_METHOD", "callback:PAYMENT_METHOD", false)
                    content = content!!.replace("#NFP_ATU", "callback:NFP_ATU", false)
                    content = content!!.replace("#NFP_HISTORY", "callback:NFP_HISTORY", false)
                    content = content!!.replace("#NFP_TOP_UP", "callback:NFP_TOP_UP", false)
                    content = content!!.replace("#NFP_TURN_ON_NFC", "callback:NFP_TURN_ON_NFC", false)
                }
                val pending = DiagnosticsLogger.flushPending
                val settings: WebSettings = binding.wvContent.settings
                settings.setJavaScriptEnabled(true)
                // The client shows and hides the fragment's loading state and routes the rewritten
                // links to HelpLinkHandler.
                binding.wvContent.webViewClient = HelpWebViewClient(this, HelpLinkHandler(this))
                // The topic HTML is wrapped in a page whose style loads a font from the app
                // assets. The content is inserted straight after the head.
                val str = """
                    <html><head><style type="text/css">@font-face {font-family: MyFont;src: url("file:///android_asset/fonts/museo_sans_500.otf")}body,span,p {font-family: MyFont;font-size: 14px;color: #434f60;text-align: justify;}a {color: #1890ff;text-decoration: none;background-color: initial;outline: nonecursor: pointer;transition: color 0.3s;text-decoration-skip: objects;</style></head>$content</body></html>
                """.trimIndent()
                // With a null base URL, the page is loaded from the string as UTF-8 HTML.
                binding.wvContent.loadDataWithBaseURL(null, str, "text/html; charset=utf-8", "UTF-8", null)
            }
        }
        binding.tvTitle.setOnClickListener(ClickHandler(this, 19))
    }
}
