/*
 * Runs the action that a click's type number selects. onClick casts source to the class that type
 * expects, then dismisses a dialog or sheet, closes through a presenter, goes back, toggles a
 * panel or opens a screen. Nothing is kept between calls. A source of the wrong class fails at its
 * cast with ClassCastException. Any type without its own branch falls to the last branch, which
 * treats source as PrepaidManageFragment.
 */
package app.callbacks

import androidx.fragment.app.DialogFragment as MessageDialogFragment
import app.account.DialogHost
import helpcentre.HelpCentre2Fragment
import app.dialog.ExpireDialogFragment
import app.dialog.IconDialogFragment
import app.nfc.ui.FlashPayModeSheet
import app.nfc.ui.CompleteProcessFragment
import app.cardpayment.CardInfoGuideDialogFragment
import learnmore.LearnMoreFragment
import app.binding.FragmentHelpCentre2Binding as HelpCentre2Binding
import app.binding.FragmentCompleteProcessBinding as MessageMetrics
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.caldefen.android.al

/**
 * Branches split off ClickHandler (moved verbatim): library internals and kinds that nothing
 * constructs. Not compiled (excluded-sources.txt), kept as text.
 */
internal object ClickHandlerUnusedKinds {
    /**
     * Only type 16 reads view; the other branches act on source alone.
     */
    fun onClick(type: Int, source: Any, view: View) {
        when (type) {
            5 -> {
                val appUpdateManager = (source as MainActivity).appUpdateManager
                appUpdateManager.a()
                return
            }
            6 -> {
                (source as MessageDialogFragment).dismiss()
                return
            }
            10 -> {
                val dialogHost = source as DialogHost
                val owner = dialogHost.owner
                // The presenter is told to close before the host is dismissed. If the owner or
                // presenter is null, the close is skipped but the host is still dismissed.
                if (owner != null) {
                    val presenter = owner.getPresenter()
                    if (presenter != null) {
                        presenter.onClose()
                    }
                }
                dialogHost.dismiss()
                return
            }
            11 -> {
                // With no activity the click is dropped.
                val activity = (source as BaseFragment).getActivity()
                if (activity != null) {
                    activity.onBackPressed()
                }
                return
            }
            16 -> {
                (source as al).onMainButtonViewClick(view)
                return
            }
            17 -> {
                val fragment = source as HelpCentre2Fragment
                val flushPending = DiagnosticsLogger.flushPending
                val expandableLayout = (fragment.getBinding() as HelpCentre2Binding).layoutDetails
                // The icon follows the panel state read here. A panel at visibility 8 is animated
                // with false and gets the first icon; any other visibility is animated with true
                // and gets the second.
                if (expandableLayout.getVisibility() == 8) {
                    fragment.animateLayout(false, expandableLayout)
                    (fragment.getBinding() as HelpCentre2Binding).btnToggle.setImageResource(2131230938)
                } else {
                    fragment.animateLayout(true, expandableLayout)
                    (fragment.getBinding() as HelpCentre2Binding).btnToggle.setImageResource(2131230897)
                }
                return
            }
            20 -> {
                val dialog = source as ExpireDialogFragment
                dialog.dismiss()
                return
            }
            21 -> {
                val dialog = source as IconDialogFragment
                val callback = dialog.callback
                if (callback != null) {
                    // The positive callback runs before the dialog is dismissed, and the dialog
                    // still closes when no callback is set.
                    callback.onPositiveClick()
                }
                dialog.dismiss()
                return
            }
            23 -> {
                (source as CardInfoGuideDialogFragment).dismiss()
                return
            }
            24 -> {
                val sheet = source as FlashPayModeSheet
                val presenter = sheet.presenter
                if (presenter != null) {
                    val processFragment = presenter.target as CompleteProcessFragment
                    // The flag is cleared and the timeout cancelled before the binding is touched.
                    // A failing cast inside the try therefore still leaves them reset, and the
                    // sheet is dismissed either way.
                    processFragment.pendingFlag = false
                    processFragment.cancelTimeout()
                    try {
                        (processFragment.getBinding() as MessageMetrics).loaderView.setVisibility(8)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                sheet.dismiss()
                return
            }
            else -> {
                val fragment = source as PrepaidManageFragment
                val containerIdValue = fragment.containerId
                // A null container id becomes 0 and a null tutorial flag becomes false, so both
                // bundle entries are always written.
                val containerId: Int = if (containerIdValue != null) containerIdValue else 0
                var showTutorial = false
                val needShowTutorial = fragment.needShowTutorial
                if (needShowTutorial != null) {
                    showTutorial = needShowTutorial
                }
                val presenter = fragment.presenter
                // If the presenter, navigator or navigator fragment is null, the navigation is
                // dropped without an error.
                if (presenter != null) {
                    val navigator = presenter.navigator
                    if (navigator != null) {
                        val baseFragment = navigator.fragment
                        if (baseFragment != null) {
                            val parentFragmentManager = baseFragment.getParentFragmentManager()
                            val learnMoreFragment = LearnMoreFragment()
                            val bundle = Bundle()
                            // The same containerId goes into the arguments and names the container
                            // the new fragment replaces into.
                            bundle.putInt("args.ARG_CONTAINER_ID", containerId)
                            bundle.putBoolean("args.ARG_NEED_SHOW_TUTORIAL", showTutorial)
                            learnMoreFragment.setArguments(bundle)
                            BaseFragment.replaceFragmentDefault(baseFragment, parentFragmentManager, containerId, learnMoreFragment, true, 16)
                        }
                    }
                }
                return
            }
        }
    }
}
