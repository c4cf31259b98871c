/*
 * Routes clicks from many screens through one View.OnClickListener, choosing the action by the
 * integer type given at construction and casting target to the screen, adapter or view holder that
 * type expects. Most branches walk a chain of fragment, presenter and helper and stop without
 * effect when any link is null, while a few force values with !! and throw instead. Navigation
 * goes through BaseFragment's add and replace helpers into a container id. Popups and dialogs are
 * created on their fragment at the first click and reused later. The export branch runs its work
 * on the io scheduler and reports back on the main thread.
 */
package app.callbacks

import app.export.ExportTask
import app.ui.dispatch.ActionDispatcher
import app.main.DispatchAdapter as ImageCallback
import app.registration.RegistrationFragment
import androidx.core.os.bundleOf
import nets.topup.TopUpSetupFragment
import app.payment.fragments.SofConfigBaseFragment
import app.payment.fragments.ElmeLinEditFragment
import app.ui.BaseFragment
import app.topup.TopUpAmountFragment
import app.vehicle.DeactivationRequestedFragment
import app.norvono.NorvoNoStepFragment
import app.base.fragment.CustomPopup
import app.refund.RefundCompletedFragment
import app.history.details.HistoryDetailsFragment
import app.transaction.ui.ItemViewHolder
import app.nets.vehicle.VehicleDetailFragment
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import ui.checkemail.CheckEmailFragment
import forgotpassword.PresenterComponent
import app.help.HelpDetailFragment
import app.handlers.NfpPaymentFragment
import app.payment4.PaymentMethodsFragment
import app.carddetails.CardDetailsFragment
import app.webpage.NotificationDetailFragment
import app.notification.ConfirmDeleteNotificationDialogFragment
import app.pagelist.resume.ScanQRFragment as ScanQrFragment
import prepaid3.PrepaidManageFragment
import support.SupportFragment
import app.binding.VehicleItemLayoutBinding

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.camera.core.CameraControl
import androidx.fragment.app.DialogFragment

import com.quamera.nofsdk.request.NofService
import com.renretia.unified.nets.entities.ciam.NorvoNoFAQ
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger

/**
 * One listener serves many screens: `type` picks the branch, and each branch casts `target` to the
 * class it expects. A `type` paired with the wrong target throws ClassCastException on click.
 * A type no branch lists does nothing.
 */
class ClickHandler(val target: Any, val type: Int) : View.OnClickListener {

    /**
     * The faq argument is not used. Type 14 expects a MultiTypeAdapter whose owner is a
     * NorvoNoStepFragment.
     */
    constructor(adapter: MultiTypeAdapter, faq: NorvoNoFAQ): this(adapter, 14)

    /**
     * Every branch returns right after its work, so at most one action runs per click; the locals
     * declared first are shared defaults that only some branches fill in.
     */
    override fun onClick(view: View) {
        // infoText stays empty unless type 12 finds text, and it is also the fallback popup text
        // for type 9; secondaryColor stays null when the fragment has no context; topupAmount is
        // only set by type 22.
        var infoText = ""
        var showTutorial = false
        var topupAmount: Long? = null
        var secondaryColor: Int? = null
        val source = target
        when (type) {
            // Type 0 needs target to be a VehicleDetailsFragment and opens its add-vehicle screen.
            0 -> {
                (source as VehicleDetailsFragment).openAddVehicle()
                return
            }
            1 -> {
                // Type 1 reaches the fragment through the adapter's owner; a null owner,
                // presenter, helper or helper fragment ends the click without effect.
                val fragment = (source as MultiTypeAdapter).owner as VehicleDetailsFragment?
                if (fragment != null) {
                    val tag = view.getTag()
                    // The clicked view must carry its VccVehicleResponse as tag; any other tag
                    // throws ClassCastException.
                    val response = tag as VccVehicleResponse
                    val presenter = fragment.presenter
                    if (presenter != null) {
                        val containerIdValue = fragment.containerId
                        // Unlike the null checks around it, a null containerId throws here instead
                        // of skipping the click.
                        val containerId = containerIdValue!!
                        val walletStatus = fragment.selectedVehicleNo
                        val requestHolder = presenter.fragmentHelper
                        if (requestHolder != null) {
                            val callback = requestHolder.fragment
                            if (callback != null) {
                                val parentFragmentManager = callback.getParentFragmentManager()
                                val bundle = Bundle()
                                bundle.putParcelable("args.ARG_VEHICLE", response)
                                bundle.putInt("args.ARG_CONTAINER_ID", containerId)
                                bundle.putString("args.ARG_WALLET_STATUS", walletStatus)
                                val detailFragment = VehicleDetailFragment()
                                detailFragment.setArguments(bundle)
                                // The detail screen replaces the current one in the same container
                                // that it is given in ARG_CONTAINER_ID, with the fragment's
                                // selected vehicle number passed as its wallet status.
                                BaseFragment.replaceFragmentDefault(callback, parentFragmentManager, containerId, detailFragment, false, 24)
                            }
                        }
                    }
                }
                return
            }
            2 -> {
                // Type 2 flips the item's checkbox, so a click on the row acts like a click on the
                // box: checked becomes unchecked and the reverse.
                val checkBox = ((source as ItemViewHolder).binding as VehicleItemLayoutBinding).checkSelectVehicle
                checkBox.setChecked(!checkBox.isChecked())
                return
            }
            3 -> {
                (source as RefundCompletedFragment).parentFragmentManager.popBackStack()
                return
            }
            4 -> {
                val fragment = source as HistoryDetailsFragment
                // Progress is shown first, so it is visible for the whole time the export runs.
                fragment.showProgress()
                val presenter = fragment.presenter
                if (presenter != null) {
                    val context = fragment.requireContext()
                    val list = fragment.listTxnLog
                    val callbackHolder = presenter.callbackHolder
                    if (callbackHolder != null) {
                        // ExportTask is the Callable of the Maybe below, so it only runs once the
                        // subscription is made.
                        val exportTask = ExportTask(context, list, 0)
                        // The work runs on the io scheduler and results arrive on the Android main
                        // thread, where the fragment's views can be touched.
                        val subject = io.reactivex.Maybe.fromCallable(exportTask).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        val dispatcher = ActionDispatcher(callbackHolder, 12)
                        val onSuccess = ImageCallback(dispatcher, 19)
                        // A failed export is recorded, its progress hidden and the default error shown.
                        val consumer: (Any?) -> Any? = { error -> DiagnosticsLogger.recordException(Exception(error as Throwable)); fragment.hideProgress(); fragment.showErrorDialogRes(com.renretia.unified.R.string.response_unknown_error) }
                        val onError = ImageCallback(consumer, 20)
                        // A Maybe that completes without a value calls only this no-op action.
                        val onComplete: io.reactivex.functions.Action = io.reactivex.internal.functions.Functions.EMPTY_ACTION
                        // Subscribing is what starts the export.
                        subject.subscribe(MaybeCallbackObserver(onSuccess, onError, onComplete))
                    }
                }
                return
            }
            7 -> {
                val fragment = source as TopUpSetupFragment
                val adapter = fragment.adapter
                // Type 7 acts on the card selected in the adapter; no adapter or no selection
                // means no action.
                val response: CCSOFResponse? = if (adapter != null) adapter.getSelectedCard() else null
                if (response != null) {
                    // cardId -1 and -2 are checked before real cards: for -1, confirmation is
                    // asked only when netsclickOnOtherDevice is true and activeSof is above zero,
                    // so with activeSof 0 the click goes straight to adding a card.
                    if (response.cardId == -1L) {
                        if (fragment.netsclickOnOtherDevice && fragment.activeSof > 0) {
                            fragment.requestConfirmationDelete(-1L)
                        } else {
                            val presenter = fragment.presenter
                            if (presenter != null) {
                                presenter.showAddCard(2131296700, null)
                            }
                        }
                    } else if (response.cardId == -2L) {
                        // For -2 the netsclickOnOtherDevice flag alone decides between
                        // confirmation and adding RegistrationFragment on top of the current
                        // screen.
                        if (fragment.netsclickOnOtherDevice) {
                            fragment.requestConfirmationDelete(-2L)
                        } else {
                            val presenter = fragment.presenter
                            if (presenter != null) {
                                val handler = presenter.container
                                if (handler != null) {
                                    // The owner is taken from the presenter's container, not from
                                    // target, and must itself be a TopUpSetupFragment.
                                    val owner = handler.fragment as TopUpSetupFragment
                                    BaseFragment.addFragmentDefault(owner, owner.getParentFragmentManager(), 2131296700, RegistrationFragment(), false, false, 56)
                                }
                            }
                        }
                    } else {
                        val presenter = fragment.presenter
                        if (presenter != null) {
                            // Any other cardId is handled as a stored card, and its details are
                            // shown.
                            presenter.showCardDetails(response, 2131296700)
                        }
                    }
                }
                return
            }
            8 -> {
                val dialog = (source as SofConfigBaseFragment<*>).dialog
                // Type 8 requires the fragment's dialog to exist; a null dialog throws.
                dialog!!.show()
                return
            }
            9 -> {
                val fragment = source as ElmeLinEditFragment
                // Type 9 builds the fee popup once and keeps it on the fragment, so its text is
                // fixed at the first click.
                if (fragment.feeInfoPopup == null) {
                    val context = fragment.requireContext()
                    val holder = fragment.presenter
                    val feesInfo = holder?.feesInfo as FeesInfo?
                    val vcc = feesInfo?.vcc
                    val info = vcc?.info
                    // Example: info "Acme Bank Cards\nFee applies" becomes "Fee applies", with the
                    // match ignoring case; with no info the empty infoText is used.
                    val text = if (info != null) info.replace("Acme Bank Cards\n", "", true) else infoText
                    fragment.feeInfoPopup = CustomPopup(context, text)
                }
                val popup = fragment.feeInfoPopup
                if (popup != null) {
                    val bindingForAnchor = fragment.getBinding()
                    val infoIcon = fragment.getBinding().ivVirtualCard
                    val bindingForTitle = fragment.getBinding()
                    val bindingForValue = fragment.getBinding()
                    val context = fragment.getContext()
                    val resources = context?.getResources()
                    // Both colors come from the fragment's resources; primaryColor is null without
                    // a context, and secondaryColor is set only when both the context and its
                    // resources exist.
                    val primaryColor: Int? = resources?.getColor(2131099932)
                    val colorContext = fragment.getContext()
                    if (colorContext != null) {
                        val colorResources = colorContext.getResources()
                        if (colorResources != null) {
                            secondaryColor = colorResources.getColor(2131099947)
                        }
                    }
                    val bindingForNote = fragment.getBinding()
                    val bindingForFooter = fragment.getBinding()
                    // getBinding is called again for each argument, so every view passed here
                    // comes from the binding that is current at click time.
                    popup.show(bindingForAnchor.customSpace, null, infoIcon, bindingForTitle.ivCardIcon, bindingForValue.flContent, primaryColor, secondaryColor, bindingForNote.headingContainer, bindingForFooter.btSubmit)
                }
                return
            }
            12 -> {
                val fragment = source as TopUpAmountFragment
                // Type 12 also creates its popup only once, kept in timer; the npc info text is
                // read only then, and a missing presenter, feesInfo, npc or info leaves the text
                // empty.
                if (fragment.timer == null) {
                    val context = fragment.requireContext()
                    val presenter = fragment.presenter
                    if (presenter != null) {
                        val feesInfo = presenter.feesInfo
                        if (feesInfo != null) {
                            val npc = feesInfo.npc
                            if (npc != null) {
                                val info = npc.info
                                if (info != null) {
                                    infoText = info
                                }
                            }
                        }
                    }
                    fragment.timer = CustomPopup(context, infoText)
                }
                val popup = fragment.timer
                if (popup != null) {
                    val binding = fragment.getBinding()
                    val infoIcon = fragment.getBinding().imgInfo
                    // Unlike type 9, this popup is shown with only an anchor and the info icon.
                    popup.show(binding.infoAnchor, null, infoIcon)
                }
                return
            }
            13 -> {
                val fragment = source as DeactivationRequestedFragment
                // Type 13 shows a long toast and closes the hosting activity.
                Toast.makeText(fragment.requireContext(), 2131822366, Toast.LENGTH_LONG).show()
                val activity = fragment.getActivity()
                if (activity != null) {
                    activity.finish()
                }
                val currentActivity = fragment.getActivity()
                if (currentActivity != null) {
                    // overridePendingTransition comes right after finish so the given slide
                    // animations replace the default exit transition.
                    currentActivity.overridePendingTransition(com.renretia.unified.R.anim.slide_in_left, com.renretia.unified.R.anim.slide_out_right)
                }
                return
            }
            14 -> {
                // Type 14 needs target to be a MultiTypeAdapter whose owner is a
                // NorvoNoStepFragment, which is what the secondary constructor sets up.
                val fragment = (source as MultiTypeAdapter).owner as NorvoNoStepFragment?
                if (fragment != null) {
                    val helper = fragment.helper
                    if (helper != null) {
                        val requestHolder = helper.requestHolder
                        if (requestHolder != null) {
                            val callback = requestHolder.callback
                            val parentFragmentManager = callback.getParentFragmentManager()
                            val supportFragment = SupportFragment()
                            val containerId = 2131296700
                            // The support screen receives the same id it is added into.
                            supportFragment.setArguments(bundleOf(Pair("args.ARG_CONTAINER_ID", containerId)))
                            BaseFragment.addFragmentDefault(callback, parentFragmentManager, 2131296700, supportFragment, false, false, 56)
                        }
                    }
                }
                return
            }
            15 -> {
                // Type 15 pops the back stack at once through the helper's callback; a missing
                // helper or holder does nothing.
                val helper = (source as NorvoNoStepFragment).helper
                if (helper != null) {
                    val requestHolder = helper.requestHolder
                    if (requestHolder != null) {
                        requestHolder.callback.popBackStackImmediate()
                    }
                }
                return
            }
            18 -> {
                val presenter: PresenterComponent? = (source as CheckEmailFragment).presenter
                if (presenter != null) {
                    // Type 18 hands the click to the presenter when one is set.
                    presenter.onButtonClicked()
                }
                return
            }
            19 -> {
                val context = (source as HelpDetailFragment).requireContext()
                val uri = Uri.fromParts("tel", "5550 1234", null)
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to start the call.
                context.startActivity(Intent("android.intent.action.DIAL", uri))
                return
            }
            22 -> {
                val fragment = source as NfpPaymentFragment
                val cardAdapter = fragment.cardAdapter
                // Type 22 branches on the selected card's id: -3, -1 and -2 are handled first, and
                // any other id opens the card dialog.
                val response: CCSOFResponse? = if (cardAdapter != null) cardAdapter.getSelectedCard() else null
                if (response != null) {
                    val cardId = response.cardId
                    if (cardId == -3L) {
                        // For -3 the selection is stored before either path; the topup goes ahead
                        // only when NofService is already initialized, otherwise loading is shown
                        // and the presenter's interactor is initialized with the fragment's
                        // context.
                        fragment.selectedCard = response
                        if (!NofService.isInitialized()) {
                            val presenter = fragment.netsTopupPresenter
                            if (presenter != null) {
                                val context = fragment.requireContext()
                                val baseFragment = presenter.fragment
                                if (baseFragment != null) {
                                    baseFragment.showLoading()
                                }
                                val flushPending = DiagnosticsLogger.flushPending
                                val interactor = presenter.subscription
                                if (interactor != null) {
                                    interactor.initialize(context)
                                }
                            }
                        } else {
                            val presenter = fragment.netsTopupPresenter
                            if (presenter != null) {
                                val request = fragment.nfpRequest
                                if (request != null) {
                                    topupAmount = request.tpuAmt
                                }
                                // With NofService initialized, nfpRequest must be set, since a
                                // missing request leaves topupAmount null and this line throws.
                                topupAmount!!
                                app.nfp.proceedTopup(presenter, topupAmount)
                            }
                        }
                    } else if (cardId == -1L) {
                        val presenter = fragment.netsTopupPresenter
                        if (presenter != null) {
                            // For -1 the request is forced non-null and sent with the fragment's
                            // paymentMode.
                            val request = fragment.nfpRequest!!
                            presenter.startTopup(request, fragment.paymentMode)
                        }
                    } else if (cardId == -2L) {
                        // For -2 the layout mirrors type 7, but RegistrationFragment is added into
                        // the fragment's own containerId through the presenter's navigator.
                        if (fragment.netsclickOnOtherDevice) {
                            fragment.showDeleteConfirmation(-2L)
                        } else {
                            val presenter = fragment.netsTopupPresenter
                            if (presenter != null) {
                                val containerId = fragment.containerId
                                val navigator = presenter.navigator
                                if (navigator != null) {
                                    val baseFragment = navigator.fragment
                                    if (baseFragment != null) {
                                        BaseFragment.addFragmentDefault(baseFragment, baseFragment.getParentFragmentManager(), containerId, RegistrationFragment(), false, false, 56)
                                    }
                                }
                            }
                        }
                    } else {
                        // Other cards are stored as selected before the dialog opens.
                        fragment.selectedCard = response
                        fragment.showCardDialog()
                    }
                }
                return
            }
            25 -> {
                val fragment = source as PaymentMethodsFragment
                val loader = fragment.loader
                // Type 25 takes the selection from the fragment's loader.
                val response: CCSOFResponse? = if (loader != null) loader.getSelectedCard() else null
                if (response != null) {
                    if (response.cardId == -1L) {
                        // For -1, confirmation needs both isLoading and a positive removeItemPosition.
                        // For -2, isLoading alone is enough.
                        if (fragment.isLoading && fragment.removeItemPosition > 0) {
                            fragment.requestDeleteConfirmation(response.cardId)
                        } else {
                            val presenter = fragment.presenter
                            if (presenter != null) {
                                presenter.showAddCard(2131296700, null)
                            }
                        }
                    } else if (response.cardId == -2L) {
                        if (fragment.isLoading) {
                            fragment.requestDeleteConfirmation(response.cardId)
                        } else {
                            val presenter = fragment.presenter
                            if (presenter != null) {
                                val handler = presenter.adapter
                                if (handler != null) {
                                    // The owner comes from the presenter's adapter target and must
                                    // be a PaymentMethodsFragment; unlike types 7 and 22,
                                    // RegistrationFragment here replaces the screen rather than
                                    // being added on top.
                                    val owner = handler.target as PaymentMethodsFragment
                                    BaseFragment.replaceFragmentDefault(owner, owner.getParentFragmentManager(), 2131296700, RegistrationFragment(), false, 24)
                                }
                            }
                        }
                    } else {
                        val presenter = fragment.presenter
                        if (presenter != null) {
                            val handler = presenter.adapter
                            if (handler != null) {
                                val owner = handler.target as PaymentMethodsFragment
                                val parentFragmentManager = owner.getParentFragmentManager()
                                val bundle = Bundle()
                                // The card details screen gets the same container id it replaces
                                // into, plus the selected card.
                                bundle.putInt("args.ARG_CONTAINER_ID", 2131296700)
                                bundle.putParcelable("args.ARG_CARD_INFO", response)
                                val detailsFragment = CardDetailsFragment()
                                detailsFragment.setArguments(bundle)
                                BaseFragment.replaceFragmentDefault(owner, parentFragmentManager, 2131296700, detailsFragment, false, 24)
                            }
                        }
                    }
                }
                return
            }
            26 -> {
                val fragment = source as NotificationDetailFragment
                val activity = fragment.getActivity()
                if (activity != null) {
                    // Type 26 creates the delete dialog once per fragment and reuses it; nothing
                    // happens when the fragment has no activity.
                    if (fragment.loadingDialog == null) {
                        fragment.loadingDialog = ConfirmDeleteNotificationDialogFragment(fragment)
                    }
                    val dialog: DialogFragment? = fragment.loadingDialog
                    if (dialog != null) {
                        // The dialog's simple class name serves as its fragment tag.
                        dialog.show(activity.getSupportFragmentManager(), ConfirmDeleteNotificationDialogFragment::class.java.getSimpleName())
                    }
                }
                return
            }
            27 -> {
                val fragment = source as ScanQrFragment
                val wasEnabled = fragment.isVisibleToUser
                val flushPending = DiagnosticsLogger.flushPending
                // Type 27 toggles isVisibleToUser and uses the new value as the torch state: false
                // becomes true and turns the torch on, and a second click turns it off.
                fragment.isVisibleToUser = !wasEnabled
                val enabled = fragment.isVisibleToUser
                val selector = fragment.cameraSelector
                // The torch is switched only when a camera selector exists and the camera exposes
                // a CameraControl, but the flag flips either way.
                if (selector != null) {
                    val control: CameraControl? = fragment.camera?.cameraControl
                    if (control != null) {
                        control.enableTorch(enabled)
                    }
                }
                // The scan icon follows the new flag only when a camera selector exists, so
                // without one the flag changes but the icon stays.
                if (fragment.cameraSelector != null) {
                    if (fragment.isVisibleToUser) {
                        fragment.getBinding().ivScanAction.setImageResource(2131231029)
                    } else {
                        fragment.getBinding().ivScanAction.setImageResource(2131231028)
                    }
                }
                return
            }
        }
    }
}
