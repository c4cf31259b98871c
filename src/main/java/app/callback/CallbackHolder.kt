package app.callback

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration
import api.client.RawResponseCallback
import app.ui.ResponseCallback as CallbackAdapter
import nets.initialize.InitializeInteractor as CardClient
import app.compat.PurseDetailFragment
import app.dialog.ConfirmListener
import app.events.ScanEventListener
import prepaid.card.PrepaidCardSetupPresenter as FeesPresenter
import app.ui.ResponseCallback as ResultHandler
import retrofit2.Response
import app.nets.dispatch.RegistrationPresenterController as InitializePresenter
import app.ui.ResponseCallback as ResultListener
import app.biometric4.SharedHelper
import app.nfc.ui.CompleteProcessFragment
import interactor.PrepaidTopUpInteractor as PaymentClient
import app.api.uvmc.UvmcApiHolder as ProfileClient
import app.network.callback.RefundPresenter as RefundClient
import app.api.prepaid.PrepaidApiHolder as RegistrationClient
import app.state.StateHolder
import app.transaction.ui.SelectVehiclesFragment
import app.transaction.ui.SelectionState as VehicleAdapter
import app.transaction.ui.VehicleClickListener
import app.ui.ResponseCallback
import vehicles.SelectVehiclesPresenter
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import app.history.ui.TransactionFilterFragment
import app.presenter.FilterPresenter as TransactionFilterPresenter
import nets.webview.RegisterWebFragment as WebViewFragment
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.user.UserAttributes
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import java.io.ByteArrayOutputStream

/**
 * Callback shared by several screens and clients; [kind] selects the behaviour and [target]
 * holds the object it works on.
 */
class CallbackHolder : ResponseCallback, ScanEventListener, RawResponseCallback, ConfirmListener {

    /**
     * Selects the branch that runs in each callback method. The values handled are 2, 5, 9, 11,
     * 17, 18, 20, 21, 23 and 25, and the constructor also reacts to 13. Any other value makes
     * every `when` fall through, so the callback does nothing.
     */
    @JvmField
    val kind: Int

    /**
     * Each branch casts this to the type that its kind expects. If a non-null target has a
     * different type, the `as` cast fails with an exception. onConfirm is the only method that
     * tolerates a mismatch, because it uses `as?`.
     */
    @JvmField
    var target: Any? = null

    /**
     * Kind 13 gets a fresh ByteArrayOutputStream as its target. No callback in this class has a
     * branch for 13.
     */
    constructor(kind: Int) {
        this.kind = kind
        if (kind == 13) {
            target = ByteArrayOutputStream()
        }
    }

    /**
     * The caller must pass a target whose type matches the casts done for this kind. For example,
     * kind 21 needs a FeesPresenter.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onShowTutorialRequested() {}

    /**
     * Kinds 5, 11 and 21 dismiss the loading indicator before showing the error. Kind 25 only
     * shows the error. Kinds 11 and 21 use safe calls, so they skip a missing view. Kind 5 casts
     * the view to a non-null type, so a missing view there fails.
     */
    override fun onFailure3(response: BaseResponse<*>) {
        when (kind) {
            5 -> {
                val presenter = target as SelectVehiclesPresenter
                (presenter.view as SelectVehiclesFragment).dismissLoading()
                (presenter.view as SelectVehiclesFragment).showError(response, null)
            }
            11 -> {
                val presenter = target as TransactionFilterPresenter
                (presenter.view as TransactionFilterFragment?)?.dismissLoading()
                (presenter.view as TransactionFilterFragment?)?.showError(response, null)
            }
            21 -> {
                val presenter = target as FeesPresenter
                presenter.dialogView?.dismissLoading()
                presenter.dialogView?.showError(response, null)
            }
            25 -> (target as InitializePresenter).view.showError(response, null)
        }
    }

    /**
     * Passes the raw Retrofit response to SharedHelper.dispatchResult together with a callback
     * stored on the client. Kinds 2 and 20 both expect a ProfileClient but read different fields.
     * Kind 9 casts the registration client's callback back to CallbackHolder.
     */
    override fun onSuccess2(result: Response<*>) {
        when (kind) {
            2 -> SharedHelper.dispatchResult(result, (target as ProfileClient).prepaidService as CallbackAdapter?)
            9 -> SharedHelper.dispatchResult(result, (target as RegistrationClient).callback as CallbackHolder?)
            17 -> SharedHelper.dispatchResult(result, (target as CardClient).callback as CallbackAdapter?)
            18 -> SharedHelper.dispatchResult(result, (target as PaymentClient).onSofLoaded as ResultHandler?)
            20 -> SharedHelper.dispatchResult(result, (target as ProfileClient).uvmcService as ResultListener?)
            23 -> SharedHelper.dispatchResult(result, (target as RefundClient).callback as ResultHandler?)
        }
    }

    override fun onConfirm() {
        // With no host fragment in the chain (or a target that is no PurseDetailFragment),
        // confirming does nothing.
        val fragment = (target as? PurseDetailFragment)?.controller?.host?.host
        // The host two levels above the purse detail controller does the replacement. It uses its
        // parent fragment manager, so the web fragment replaces content in center_panel at that
        // level.
        if (fragment != null) {
            val parentFragmentManager = fragment.parentFragmentManager
            // The web fragment receives an empty argument bundle.
            val bundle = Bundle()
            val webFragment = WebViewFragment()
            webFragment.arguments = bundle
            fragment.replaceFragment(parentFragmentManager, R.id.center_panel, webFragment)
        }
    }

    override fun onDialogDismissed() {
        // Unlike onConfirm, this uses a hard cast, so a target that is not a PurseDetailFragment
        // throws instead of being ignored.
        val fragment = (target as PurseDetailFragment).controller?.host?.host
        if (fragment != null) {
            // The action type tells CompleteProcessFragment which flow finished. The fragment is
            // swapped in without an animation.
            val bundle = androidx.core.os.bundleOf("args.ARG_ACTION_TYPE" to "atu_registration")
            val completeFragment = CompleteProcessFragment()
            completeFragment.arguments = bundle
            fragment.replaceFragmentNoAnim(fragment.parentFragmentManager, R.id.center_panel, completeFragment)
        }
    }

    override fun onScanCancelled() {}

    override fun onHide() {}

    override fun onSuccess(result: Any?) {
        when (kind) {
            5 -> {
                // A null or empty list means no vehicle uses up a slot, so all three slots stay
                // free.
                val list = result as ArrayList<*>?
                val presenter = target as SelectVehiclesPresenter
                (presenter.view as SelectVehiclesFragment).dismissLoading()
                // If the presenter has no vehicle list, nothing beyond dismissing the loading
                // indicator happens.
                val vehicles = presenter.vehicles as ArrayList<*>?
                if (vehicles != null) {
                    // At most three vehicles; each active one takes a slot.
                    var remaining = 3
                    // Example: two vehicles that are not terminated plus one that is terminated
                    // give 3 - 2 = 1 remaining slot.
                    if (list != null && !list.isEmpty()) {
                        for (item in list) {
                            if ((item as VccVehicleResponse).isNotTerminated()) {
                                remaining--
                            }
                        }
                    }
                    presenter.remainingSlots = remaining
                    // More than three active vehicles make the count negative. For example, five
                    // active vehicles give -2, which is clamped to 0, so nothing can be selected.
                    if (remaining < 0) {
                        presenter.remainingSlots = 0
                    }
                    val slots = presenter.remainingSlots
                    presenter.selectableCount = slots
                    val fragment = presenter.view as SelectVehiclesFragment
                    fragment.showSelectedCount(slots)
                    // The adapter receives the presenter's full vehicle list and the slot limit.
                    // Both are set again on the adapter before it is notified of the change.
                    val adapter = VehicleAdapter(vehicles, slots, fragment)
                    fragment.adapter = adapter
                    adapter.vehicles = vehicles
                    adapter.maxSelectable = slots
                    adapter.notifyDataSetChanged()
                    val binding = fragment.requireBinding()
                    fragment.requireContext()
                    binding.rvVehicleList.layoutManager = LinearLayoutManager(fragment.requireContext())
                    binding.rvVehicleList.addItemDecoration(DividerItemDecoration(fragment.requireContext(), DividerItemDecoration.VERTICAL))
                    binding.rvVehicleList.adapter = fragment.adapter
                    // All three buttons share one listener class, and the integer argument (0, 1
                    // or 2) tells the instances apart.
                    binding.btnContinue.setOnClickListener(VehicleClickListener(fragment, 0))
                    binding.btnLogout.setOnClickListener(VehicleClickListener(fragment, 1))
                    binding.txtAddVehicleLabel.setOnClickListener(VehicleClickListener(fragment, 2))
                }
            }
            // A page of the VCC transaction filter screen (TransactionFilterFragment.loadTransactions).
            11 -> {
                // Each success delivers one page. The items are appended to presenter.items, so
                // the presenter accumulates every page loaded so far.
                val list = result as ArrayList<*>?
                val presenter = target as TransactionFilterPresenter
                var hasMore = false
                if (list != null && !list.isEmpty()) {
                    // pageIndex grows by the number of items, not by one per page. After two full
                    // pages of 20, it has grown by 40.
                    presenter.pageIndex += list.size
                    @Suppress("UNCHECKED_CAST")
                    (presenter.items as ArrayList<Any?>).addAll(list)
                }
                // More pages are assumed only when the page came back full. With pageSize 20, a
                // page of 20 sets hasMore, while a page of 7, an empty page or null does not.
                if (list != null && !list.isEmpty() && list.size == presenter.pageSize) {
                    hasMore = true
                }
                (presenter.view as TransactionFilterFragment?)?.dismissLoading()
                @Suppress("UNCHECKED_CAST")
                (presenter.view as TransactionFilterFragment?)?.showTransactions(list as ArrayList<VCCTransactionResponse>?, hasMore)
            }
            21 -> {
                val presenter = target as FeesPresenter
                // The fees are stored on the presenter before the dialog is told to show them. A
                // null result is stored as null.
                presenter.feesInfo = result as FeesInfo?
                presenter.dialogView?.dismissLoading()
                presenter.dialogView?.showFeesInfo()
            }
            25 -> {
                val attributes = result as UserAttributes?
                val presenter = target as InitializePresenter
                // There are three outcomes. A non-empty userIdToken is handed to the view, and
                // registration continues. A null or empty token reports N004-1. Null attributes
                // report N004-2.
                if (attributes != null) {
                    val userIdToken = attributes.userIdToken
                    if (userIdToken != null && userIdToken.isNotEmpty()) {
                        val fragment = presenter.view
                        fragment.muid = attributes.userIdToken
                        fragment.continueRegistration()
                        // Returning here skips the N004-1 error below, which is reached only when
                        // the token is null or empty.
                        return
                    }
                    presenter.view.showInitError("Initialize failed (N004-1)")
                } else {
                    presenter.view.showInitError("Initialize failed (N004-2)")
                }
            }
        }
    }

    /**
     * For each kind, the failure goes to the same client and the same callback field that
     * onSuccess2 uses for a response. The client's onRequestFailed receives the throwable. Kinds
     * without a branch ignore the failure.
     */
    override fun onFailure2(t: Throwable) {
        when (kind) {
            2 -> {
                val client = target as ProfileClient
                client.onRequestFailed(t, client.prepaidService as CallbackAdapter?)
            }
            9 -> {
                val client = target as RegistrationClient
                client.onRequestFailed(t, client.callback as CallbackHolder?)
            }
            17 -> {
                val client = target as CardClient
                client.onRequestFailed(t, client.callback as CallbackAdapter?)
            }
            18 -> {
                val client = target as PaymentClient
                client.onRequestFailed(t, client.onSofLoaded as ResultHandler?)
            }
            20 -> {
                val client = target as ProfileClient
                client.onRequestFailed(t, client.uvmcService as ResultListener?)
            }
            23 -> {
                val client = target as RefundClient
                client.onRequestFailed(t, client.callback as ResultHandler?)
            }
        }
    }
}
