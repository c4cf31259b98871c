package app.support2

import actions.ActionHandler
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ui.BaseFragment2 as BaseFragment
import app.binding.WebViewContainerBinding as WebPageBinding
import app.prepaid.lockcard.PrepaidLockCardFragment as CardConfirmationFragment
import app.card.detail.CardDetailFragment as CardHomeScreen
import prepaid.limits.PrepaidLimitsFragment as CardLimitFragment
import app.prepaid.home.PrepaidCardTerminateFragment as CardNoticeFragment
import app.prepaid.PrepaidCardFragment as CardOptionsFragment
import app.ralneno.PrepaidEditNameFragment as CardPickerFragment
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger as DebugSwitch
import app.bundle.Bundles as Helpers
import app.dialog.DismissListener
import support.SupportFragment as FeatureFragment
import app.npc.PrepaidMoreDialogListener
import app.base.dialog.LoginFragment as LoginPromptFragment
import app.login.CiamLoginFragment as WebPageFragment

/**
 * Each constructor fixes `kind` and decides what `payload` and `secondary` hold. Every method
 * casts those fields to the types its own constructor stored, so calling a method on a holder
 * built by another constructor fails with ClassCastException.
 */
class TaggedHolder : ActionHandler, DismissListener, PrepaidMoreDialogListener {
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

    override fun showCardPicker() {
        // Any missing link (navigator, host or its fragment) makes this a silent no-op. The same
        // holds for the other card dialogs.
        val htmlCardFragment = (payload as CardHomeScreen).presenter ?: return
        val data = secondary as NPCHomeResponse
        val host = htmlCardFragment.navigator ?: return
        val activity = host.callback ?: return
        val fragmentManager = activity.parentFragmentManager
        val fragment = CardPickerFragment()
        val args = Bundle()
        args.putParcelable("prepaid.PREPAID_CARD_DATA", data)
        fragment.arguments = args
        BaseFragment.replaceFragmentDefault(activity, fragmentManager, 2131296700, fragment, false, 24)
    }

    override fun showCardOptions() {
        val htmlCardFragment = (payload as CardHomeScreen).presenter ?: return
        val data = secondary as NPCHomeResponse
        val host = htmlCardFragment.navigator ?: return
        val activity = host.callback ?: return
        val fragmentManager = activity.parentFragmentManager
        val fragment = CardOptionsFragment()
        val args = Bundle()
        args.putParcelable("prepaid.PREPAID_CARD_DATA", data)
        fragment.arguments = args
        BaseFragment.replaceFragmentDefault(activity, fragmentManager, 2131296700, fragment, true, 16)
    }

    override fun showCardConfirmation() {
        val htmlCardFragment = (payload as CardHomeScreen).presenter ?: return
        val data = secondary as NPCHomeResponse
        val host = htmlCardFragment.navigator ?: return
        val activity = host.callback ?: return
        val fragmentManager = activity.parentFragmentManager
        val fragment = CardConfirmationFragment()
        val args = Bundle()
        args.putParcelable("prepaid.PREPAID_CARD_DATA", data)
        fragment.arguments = args
        BaseFragment.replaceFragmentDefault(activity, fragmentManager, 2131296700, fragment, false, 24)
    }

    override fun showLoginPrompt() {
        val debugEnabled = DebugSwitch.enabled
        val webFragment = payload as WebPageFragment
        val isMainActivity = webFragment.activity is MainActivity
        val fragmentManager = webFragment.parentFragmentManager
        val nextAction = webFragment.nextAction
        val args = Helpers.ofInts("args.ARG_CONTAINER_ID", 2131296700, "args.ARG_CONTENT_MESSAGE", 2131820601)
        args.putBoolean("args.ARG_SHOULD_DISMISS", true)
        args.putString("args.ARG_NEX_ACTION_AFTER_LOGIN", nextAction)
        args.putBoolean("args.ARG_AUTO_START_OBLAVO", true)
        val fragment: Fragment = LoginPromptFragment()
        fragment.arguments = args
        webFragment.addFragment(fragmentManager, 2131296700, fragment)
    }

    override fun showFeatureDialog() {
        val htmlCardFragment = (payload as CardHomeScreen).presenter ?: return
        val host = htmlCardFragment.navigator ?: return
        val activity = host.callback ?: return
        val fragmentManager = activity.parentFragmentManager
        val fragment: Fragment = FeatureFragment()
        val args = Bundle()
        args.putInt("args.ARG_CONTAINER_ID", 2131296700)
        fragment.arguments = args
        activity.replaceFragmentDefault(fragmentManager, 2131296700, fragment)
    }

    override fun showCardLimitDialog() {
        val htmlCardFragment = (payload as CardHomeScreen).presenter ?: return
        val data = secondary as NPCHomeResponse
        val host = htmlCardFragment.navigator ?: return
        val activity = host.callback ?: return
        val fragmentManager = activity.parentFragmentManager
        val fragment = CardLimitFragment()
        val args = Bundle()
        args.putParcelable("prepaid.PREPAID_CARD_DATA", data)
        args.putInt("args.ARG_CONTAINER_ID", 2131296700)
        fragment.arguments = args
        BaseFragment.replaceFragmentDefault(activity, fragmentManager, 2131296700, fragment, false, 24)
    }

    override fun showCardNoticeDialog() {
        val htmlCardFragment = (payload as CardHomeScreen).presenter ?: return
        val data = secondary as NPCHomeResponse
        val host = htmlCardFragment.navigator ?: return
        val activity = host.callback ?: return
        val fragmentManager = activity.parentFragmentManager
        val fragment = CardNoticeFragment()
        val args = Bundle()
        args.putParcelable("prepaid.PREPAID_CARD_DATA", data)
        fragment.arguments = args
        BaseFragment.replaceFragmentDefault(activity, fragmentManager, 2131296700, fragment, false, 24)
    }

    // Rows of the card options sheet (PrepaidMoreDialogFragment, kind 25 from CardDetailFragment):
    // options 1-4 and cancel open the same screens as the home list's sheet
    // (app.callbacks.DialogCallback); close opens the support page.
    override fun onOption1() = showCardPicker()

    override fun onOption2() = showCardLimitDialog()

    override fun onOption3() = showCardConfirmation()

    override fun onOption4() = showCardOptions()

    override fun onCancelClicked() = showCardNoticeDialog()

    override fun onCloseClicked() = showFeatureDialog()

    override fun onDismiss() {
        val card = payload as CardHomeScreen
        card.detailsDialog = null
    }

}
