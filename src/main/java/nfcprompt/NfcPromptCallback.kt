package nfcprompt

import androidx.core.os.bundleOf
import app.home.PurseHomeFragment
import com.renretia.unified.R
import nets.webview.RegisterWebFragment

/**
 * The purse home tab's answer to the no-NFC prompt (nets.webview.NfcPromptDialog); kind 9 is the
 * only one built. Without NFC the card can't be tapped, so the auto top-up registration continues
 * on the web registration page, in the tab's container (as its sign-in screen is opened).
 */
class NfcPromptCallback(private val target: PurseHomeFragment, private val kind: Int) {

    fun onConfirm() {
        val frag = target.actions?.navigator?.fragment ?: return
        frag.replaceFragment(
            frag.parentFragment?.parentFragmentManager,
            R.id.flParent, RegisterWebFragment().apply { arguments = bundleOf() }
        )
    }
}
