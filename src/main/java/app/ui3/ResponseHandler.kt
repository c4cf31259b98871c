/*
 * Handles API replies for several screens in one class, choosing behaviour by the integer kind
 * given at construction and casting target to the object that kind expects. onSuccess and
 * onFailure3 act directly on presenters or navigators: they hide progress, show dialogs, update
 * the notification queue or set the biometric flag. onSuccess2 and onFailure2 instead pass the raw
 * Retrofit response or throwable to a callback stored in a field of the target holder, using the
 * same kind-to-field mapping in both. If a kind and its target do not match, a cast fails when the
 * callback arrives.
 */
package app.ui3

import retrofit2.Response
import app.ui.ResponseCallback
import app.ui.ResponseCallback as CallbackDispatcher
import app.ui.ResponseCallback as ResponseListener
import app.purse2.PurseNavigator
import api.client.RawResponseCallback
import app.api.prepaid.PrepaidApiHolder
import app.ui.screens.CallbackAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.renretia.unified.nets.R
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.notification.NETSNotification
import com.renretia.unified.nets.entities.vcc.account.VerifyUserProfileResponse
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import java.util.ArrayList
import androidx.appcompat.app.AlertDialog
import app.biometric4.SharedHelper
import app.binding.ItemRowBinding
import app.bramenia.DismissHandler
import purse2.PurseDialogFragment
import app.compat.CallbackPair as PurseDetailFragmentHolder
import app.api.uvmc.UvmcApiHolder
import app.api.PrepaidServiceHolder
import app.vehicle.VehiclePresenter
import app.viewmodel.Presenter
import presenter.ReactivateAccountPresenter as PresenterHolder
import marketing.ui.DismissClickListener as DismissListener

/**
 * The same kind value picks the branch in all four callbacks, so kind and target have to be chosen
 * together for every instance.
 */
class ResponseHandler : RawResponseCallback, ResponseCallback {

    /**
     * Kinds that no when matches fall to its else branch, and that branch differs by method: a
     * PurseNavigator in onSuccess and onFailure3, a PrepaidApiHolder in onSuccess2 and onFailure2.
     */
    val kind: Int
    /**
     * Mutable and nullable, but every branch casts it to a non-null type with as, so a null here
     * throws once a callback runs.
     */
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onSuccess(response: Any?) {
        when (kind) {
            3 -> {
                // The body is stored on the presenter even when null; only the dialog below
                // depends on having a view.
                val response = response as VccVehicleResponse?
                val presenter = target as VehiclePresenter
                presenter.response = response
                presenter.view?.hideProgress()
                // Progress was already hidden through the safe call above; with no view the method
                // stops here and no dialog is built.
                val host = presenter.view ?: return
                val inflater = LayoutInflater.from(host.requireContext())
                val binding = ItemRowBinding.inflate(inflater)
                (binding.caption as CustomTextView).setText(R.string.add_vehicle_success_title)
                (binding.label as CustomTextView).setText(R.string.add_vehicle_success_message)
                val builder = AlertDialog.Builder(host.requireContext())
                builder.setView(binding.root as LinearLayout)
                builder.setCancelable(false)
                // Dismissing the dialog hands control to DismissHandler with the host and kind 6.
                builder.setOnDismissListener(DismissHandler(host, 6))
                val dialog = builder.create()
                // The window background becomes transparent and is inset by the 4dp dimension, so
                // only the inflated row shows; the window is nullable, hence the check.
                val color = ColorDrawable(Color.TRANSPARENT)
                val inset = host.resources.getDimensionPixelSize(R.dimen.space_4dp)
                val inset2 = InsetDrawable(color, inset)
                val window = dialog.window
                if (window != null) {
                    window.setBackgroundDrawable(inset2)
                }
                dialog.show()
                (binding.image as ImageView).setOnClickListener(DismissListener(dialog, 8))
            }
            7 -> {
                val presenter = target as Presenter
                presenter.host?.hideProgress()
                // A null deleteIds skips every list change, but progress is still hidden and the
                // field is still cleared at the end.
                val items = presenter.deleteIds
                if (items != null) {
                    val queue = presenter.queue
                    // Example: with limit 5, five or more ids take the full reset below, while two
                    // ids take the partial path that removes only the matching notifications.
                    if (items.size >= presenter.limit) {
                        // Reset the list and clear the adapter's selection
                        presenter.retries = 0
                        queue?.clear()
                        val host = presenter.host
                        if (host != null) {
                            // The scroll state, items and date header entries are all cleared
                            // before notifyDataSetChanged, so the list redraws empty, and the
                            // selection count is recomputed afterwards.
                            host.scrollState = null
                            host.emptyStateAllowed = false
                            val adapter = host.adapter
                            adapter.items.clear()
                            adapter.dateHeaders.entries?.clear()
                            adapter.notifyDataSetChanged()
                            host.updateSelectionCount()
                        }
                    } else {
                        // Drop the pending ids from the queue and reload
                        val host = presenter.host
                        if (host != null) {
                            // The toast appears whether or not a queue exists.
                            Toast.makeText(
                                host.getContext(),
                                R.string.notification_detail_update_message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Matches are first gathered into a separate list and removed afterwards,
                        // because changing a standard collection during the for loop over it
                        // throws ConcurrentModificationException. Every notification with the id
                        // is removed, including duplicates.
                        if (queue != null) {
                            for (id in items) {
                                id as Long
                                val other = ArrayList<Any>()
                                for (item in queue) {
                                    val n = item as NETSNotification
                                    if (n.id == id) {
                                        other.add(n)
                                    }
                                }
                                val asserter = other.iterator()
                                while (asserter.hasNext()) {
                                    queue.remove(asserter.next() as NETSNotification)
                                }
                            }
                            // The reload happens only when a queue exists; a null queue means
                            // nothing is removed and nothing is reloaded.
                            val host2 = presenter.host
                            if (host2 != null) {
                                host2.reloadNotifications()
                            }
                        }
                    }
                }
                // Cleared on every path through this branch, so a later reply does not act on the
                // same ids again.
                presenter.deleteIds = null
            }
            12 -> {
                val presenter = target as PresenterHolder
                presenter.view.hideProgress()
                // The title argument is empty; a CallbackAdapter with kind 21 is passed as the
                // dialog's callback.
                presenter.view.showSuccessDialog("", presenter.view.getString(R.string.reactivate_success), CallbackAdapter(presenter.view, 21))
            }
            else -> {
                val response = response as VerifyUserProfileResponse?
                val verified = response?.verified ?: false
                val navigator = target as PurseNavigator
                // Without a navigator the rest of the branch is skipped, including the preferences
                // update.
                val host = navigator.navigator ?: return
                host.hideProgress()
                // The enrolment flag is written only when the singleton session manager exists.
                val manager = UserSessionManager.instance
                if (manager != null) {
                    manager.getPreferences().setBiometricEnrolled(verified)
                }
                val activity = host.getActivity()
                if (activity != null) {
                    // The dialog fragment is created once, with the content frame id as its
                    // container argument, and kept in tapListener so that later successes reuse
                    // it.
                    if (host.tapListener == null) {
                        val bundle2 = Bundle()
                        bundle2.putInt("args.ARG_CONTAINER_ID", R.id.content_frame)
                        val fragment2 = PurseDialogFragment()
                        fragment2.setArguments(bundle2)
                        host.tapListener = fragment2
                    }
                    host.tapListener?.also { dialog2 ->
                        dialog2.pendingAction = PurseDetailFragmentHolder(host, dialog2)
                        dialog2.show(activity.getSupportFragmentManager(), PurseDialogFragment::class.java.getSimpleName())
                    }
                }
            }
        }
    }

    /**
     * Each kind reads a different holder field and casts it to the callback type that kind
     * expects; onSuccess2 repeats the same mapping, so a new kind has to be added to both methods.
     */
    override fun onFailure2(t: Throwable) {
        when (kind) {
            0 -> {
                val holder = target as UvmcApiHolder
                // For kind 0, the holder's uvmcService field is expected to hold a ResponseHandler
                // itself.
                holder.dispatchError(t, holder.uvmcService as ResponseHandler)
            }
            5 -> {
                val holder = target as PrepaidServiceHolder
                holder.dispatchError(t, holder.cardService as CallbackAdapter)
            }
            6 -> {
                val holder = target as PrepaidApiHolder
                holder.dispatchError(t, holder.paymentService as CallbackAdapter)
            }
            8 -> {
                val holder = target as PrepaidApiHolder
                holder.dispatchError(t, holder.refundService as ResponseListener)
            }
            // The auto top-up set-up screen's card list (13) and fees (18) replies.
            // The purse home tab's card summary (its binder sits in the holder's uvmcService slot).
            23 -> (target as UvmcApiHolder).let { it.dispatchError(t, it.uvmcService as ResponseListener?) }
            // These short forms cast to nullable listener types, so a null field is passed on to
            // dispatchError instead of failing the cast.
            13 -> (target as PrepaidApiHolder).let { it.dispatchError(t, it.callback as ResponseListener?) }
            // ReactivateAccountFragment's OTP reply (ValidateClickListener): its holder is a ViewBuilder.
            3 -> (target as builder.ViewBuilder).let { it.dispatchError(t, it.refundService as ResponseListener?) }
            18 -> (target as PrepaidApiHolder).let { it.dispatchError(t, it.service as ResponseListener?) }
            else -> {
                val holder = target as PrepaidApiHolder
                holder.dispatchError(t, holder.refundService as CallbackDispatcher)
            }
        }
    }

    /**
     * Unlike onFailure2, these branches receive an already parsed error body and show it through
     * the presenter's view, after hiding progress.
     */
    override fun onFailure3(err: BaseResponse<*>) {
        when (kind) {
            3 -> {
                val presenter = target as VehiclePresenter
                presenter.view?.hideProgress()
                presenter.view?.showResponseError(err, null)
            }
            7 -> {
                val presenter = target as Presenter
                presenter.host?.hideProgress()
                presenter.host?.showResponseError(err, null)
            }
            12 -> {
                val presenter = target as PresenterHolder
                presenter.view.hideProgress()
                presenter.view.showResponseError(err, null)
            }
            else -> {
                // A null server message falls back to a fixed English text, shown under the error
                // title.
                val msg = err.errorResponse.message ?: "Verification failed. Please try again."
                val navigator = target as PurseNavigator
                navigator.navigator?.let { host ->
                    host.hideProgress()
                    val manager = UserSessionManager.instance
                    if (manager != null) {
                        // Any failure here records biometric enrolment as false, whereas a success
                        // stores the verified flag.
                        manager.getPreferences().setBiometricEnrolled(false)
                    }
                    host.showMessageDialog(host.getString(R.string.error), msg)
                }
            }
        }
    }

    /**
     * Success counterpart of onFailure2: SharedHelper.dispatchResult receives the raw response
     * together with the same holder field that onFailure2 uses for each kind.
     */
    override fun onSuccess2(response: Response<*>) {
        when (kind) {
            0 -> {
                val holder = target as UvmcApiHolder
                SharedHelper.dispatchResult(response, holder.uvmcService as ResponseHandler)
            }
            5 -> {
                val holder = target as PrepaidServiceHolder
                SharedHelper.dispatchResult(response, holder.cardService as CallbackAdapter)
            }
            6 -> {
                val holder = target as PrepaidApiHolder
                SharedHelper.dispatchResult(response, holder.paymentService as CallbackAdapter)
            }
            8 -> {
                val holder = target as PrepaidApiHolder
                SharedHelper.dispatchResult(response, holder.refundService as ResponseListener)
            }
            23 -> SharedHelper.dispatchResult(response, (target as UvmcApiHolder).uvmcService as ResponseListener?)
            13 -> SharedHelper.dispatchResult(response, (target as PrepaidApiHolder).callback as ResponseListener?)
            3 -> SharedHelper.dispatchResult(response, (target as builder.ViewBuilder).refundService as ResponseListener?)
            18 -> SharedHelper.dispatchResult(response, (target as PrepaidApiHolder).service as ResponseListener?)
            else -> {
                val holder = target as PrepaidApiHolder
                SharedHelper.dispatchResult(response, holder.refundService as CallbackDispatcher)
            }
        }
    }
}
