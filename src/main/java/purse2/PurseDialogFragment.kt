/*
 * Bottom-sheet dialog whose Compose content can queue a follow-up action to run once the sheet
 * closes. Callers set pendingAction and pendingDismiss. onDismiss consumes the flag and, depending
 * on the action kind and whether the device reports an NFC adapter, opens an ApiDialogFragment or
 * an NfcPromptDialog on the target fragment's activity. showUrlFragment hides the sheet and swaps
 * a MicrositeFragment into the container whose id comes from the arguments.
 */
package purse2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.nfc.NfcManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.compat.CallbackPair
import app.compat.PurseDetailFragment
import app.home.PurseHomeFragment as NetsHomeFragment
import app.ui.BaseFragment
import app.webview.MicrositeFragment
import detailcallbacks.PurseDetailCallback
import app.base.fragment.BottomSheetShowListener as SheetShowListener
import homecallbacks.HomeDialogCallback
import app.main.DispatchAdapter as MicrositeResultListener
import nets.webview.NfcPromptDialog
import nfcprompt.NfcPromptCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

class PurseDialogFragment : BottomSheetDialogFragment() {
    /**
     * Action to run after dismissal. Its kind selects the expected target type, and the action is
     * dropped in onDestroy.
     */
    var pendingAction: CallbackPair? = null
    /**
     * onDismiss runs pendingAction only when this is true, and resets it first, so one dismissal
     * runs the action at most once.
     */
    var pendingDismiss = false
    var containerId: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to 0 when there are no arguments or no entry under the key.
        containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0) ?: 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The cast requires the base dialog to be a BottomSheetDialog; any other type throws
            // ClassCastException.
            setOnShowListener(SheetShowListener(this as BottomSheetDialog, 1))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                com.renretia.unified.nets.utils.Layouts {
                    PurseDialogContent(this@PurseDialogFragment)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        pendingAction = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (pendingDismiss) {
            pendingDismiss = false

            pendingAction?.let {
                when (it.kind) {
                    0 -> {
                        // Kind 0 expects the target to be a PurseDetailFragment, and the cast
                        // throws for any other type. Nothing happens when the fragment holds no
                        // purseRecord.
                        val fragment = it.target as PurseDetailFragment
                        fragment.purseRecord?.let { record ->
                            val nfpAdapter =
                                (it.handler.requireContext()
                                    .getSystemService(Context.NFC_SERVICE) as? NfcManager)?.defaultAdapter
                            // With no NFC adapter, the purse dialog is shown through the
                            // fragment's controller. With an adapter, the fragment's
                            // ApiDialogFragment is reused or created, given a PurseDetailCallback
                            // and shown.
                            if (nfpAdapter == null) {
                                fragment.controller?.showPurseDialog(
                                    record
                                )
                            } else {
                                fragment.activity?.let {
                                    // The dialog is created only when absent, so each fragment
                                    // keeps one instance, but its callback is reassigned on every
                                    // show.
                                    if (fragment.apiDialog == null) {
                                        fragment.apiDialog = ApiDialogFragment()
                                    }
                                    fragment.apiDialog?.callback = PurseDetailCallback(fragment, 1)

                                    fragment.apiDialog?.show(
                                        it.supportFragmentManager,
                                        ApiDialogFragment::class.java.simpleName
                                    )
                                }
                            }
                        }
                    }

                    else -> {
                        val nfpAdapter =
                            (it.handler.requireContext()
                                .getSystemService(Context.NFC_SERVICE) as? NfcManager)?.defaultAdapter

                        // Every kind other than 0 expects a home fragment. The NFC lookup above
                        // runs before this cast.
                        val fragment = it.target as NetsHomeFragment
                        // With no NFC adapter, the NfcPromptDialog is created when absent and
                        // shown only when isDismissed() returns false. With an adapter, an
                        // ApiDialogFragment with a HomeDialogCallback is shown instead.
                        if (nfpAdapter == null) {
                            fragment.activity?.let {
                                if (fragment.nfcPrompt == null) {
                                    fragment.nfcPrompt = NfcPromptDialog()
                                }
                                fragment.nfcPrompt?.callback = NfcPromptCallback(fragment, 9)

                                if (fragment.nfcPrompt?.isDismissed() == false) {
                                    fragment.nfcPrompt?.show(
                                        it.supportFragmentManager,
                                        NfcPromptDialog::class.java.simpleName
                                    )
                                }
                            }
                        } else {
                            fragment.activity?.let {
                                if (fragment.contentFragment == null) {
                                    fragment.contentFragment = ApiDialogFragment()
                                }
                                fragment.contentFragment?.callback = HomeDialogCallback(fragment, 7)

                                fragment.contentFragment?.show(
                                    it.supportFragmentManager,
                                    ApiDialogFragment::class.java.simpleName
                                )
                            }
                        }
                    }
                }
            }
        }
    }
    fun showUrlFragment(url: String) {
        // Hiding instead of dismissing keeps onDismiss, and with it any pending action, from
        // running here.
        dialog?.hide()

        // The listener is bound to the view lifecycle, so this method needs the fragment's view to
        // exist.
        parentFragmentManager.setFragmentResultListener(
            "MICROSITE_DESTROY_REQUEST_KEY",
            viewLifecycleOwner,
            MicrositeResultListener(this, 28)
        )

        // Setting window animations to 0 removes the animation resource from the dialog window.
        dialog?.window?.setWindowAnimations(0)

        activity?.let {
            val manager = it.supportFragmentManager
            val fragment = manager.findFragmentById(containerId)
            // The microsite replaces the container only when its current fragment is a
            // BaseFragment, otherwise the URL is ignored.
            if (fragment is BaseFragment) {
                // The URL reaches the MicrositeFragment through its arguments under the
                // args.ARG_URL key.
                val bundle = androidx.core.os.bundleOf("args.ARG_URL" to url)
                val micrositeFragment = MicrositeFragment()
                micrositeFragment.arguments = bundle
                fragment.replaceFragmentNoAnim(manager, containerId, micrositeFragment)
            }
        }
    }

}
