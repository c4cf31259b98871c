/*
 * Implements ActionHandler on top of an int kind and two untyped slots, payload and secondary,
 * which it casts on use. loadUrl treats payload as the web page fragment and secondary as the URL
 * string; showLoginPrompt builds login arguments and attaches a login fragment through payload.
 * Callers must store values of those types first, or the casts throw ClassCastException.
 */
package app.support2

import actions.ActionHandler
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ui.BaseFragment
import app.binding.WebViewContainerBinding as WebPageBinding
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger as DebugSwitch
import app.bundle.Bundles as Helpers
import app.base.dialog.LoginFragment as LoginPromptFragment
import app.login.CiamLoginFragment as WebPageFragment

class TaggedHolder : ActionHandler {
    val kind: Int
    var payload: Any? = null
    var secondary: Any? = null

    constructor(kind: Int, payload: Any?, secondary: Any?) {
        this.kind = kind
        this.payload = payload
        this.secondary = secondary
    }

    override fun loadUrl() {
        val debugEnabled = DebugSwitch.enabled
        ((payload as WebPageFragment).viewBinding as WebPageBinding).webView.loadUrl(secondary as String)
    }

    override fun showLoginPrompt() {
        val debugEnabled = DebugSwitch.enabled
        val webFragment = payload as WebPageFragment
        val isMainActivity = webFragment.activity is MainActivity
        val fragmentManager = webFragment.parentFragmentManager
        val nextAction = webFragment.nextAction
        // The container number here is the same one passed to addFragment below, so the arguments
        // and the placement agree.
        val args = Helpers.ofInts("args.ARG_CONTAINER_ID", 2131296700, "args.ARG_CONTENT_MESSAGE", 2131820601)
        args.putBoolean("args.ARG_SHOULD_DISMISS", true)
        // May be null if the web fragment has no nextAction; it is forwarded unchanged.
        args.putString("args.ARG_NEX_ACTION_AFTER_LOGIN", nextAction)
        args.putBoolean("args.ARG_AUTO_START_OBLAVO", true)
        val fragment: Fragment = LoginPromptFragment()
        fragment.arguments = args
        webFragment.addFragment(fragmentManager, 2131296700, fragment)
    }

}
