/*
 * Dispatches clicks from several rows and one button by a numeric type code, casting the three
 * untyped constructor slots to the objects each case expects. Type 0 handles the prepaid-card
 * termination button. It disables the view, then either opens a refund screen when the balance is
 * positive or sends a refund request directly, and re-enables the view after 400 ms. Types 1 to 5
 * flip a selection or check flag on a row model, mirror it on the row's checkbox, redraw that
 * adapter position and, where an owning fragment exists, tell it to recount. Any other type
 * handles a notification row, which is toggled in selection mode and otherwise opens a
 * notification detail screen.
 */
package app.prepaid.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import app.callback.CallbackHolder
import nets.prepaid.HistoryAdapter
import app.history.ui.TransactionFilterFragment as VccExportFragment
import app.history2.HistoryExportFragment
import app.notification.NotificationAdapter
import app.notification.NotificationDetailFragment as NotificationListFragment
import app.payment.list.PrepaidRefundFragment
import app.purse.TransactionAdapter
import app.transaction.ui.ItemViewHolder
import app.ui.focus.EnableViewRunnable
import app.vehicle.VehicleListAdapter
import app.webpage.NotificationDetailFragment
import api.client.ApiClient
import api.client.NpcCardApi
import app.transactionfilter.FilterFragment as FilterTransactionFragment
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.TxnLog
import app.binding.CheckableItemBinding
import app.binding.CheckableRowBinding
import app.binding.DetailPanelBinding
import app.binding.PanelSectionBinding
import com.renretia.unified.nets.entities.history.filter.LogType
import com.renretia.unified.nets.entities.notification.NETSNotification
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import com.renretia.unified.nets.entities.prepaid.termination.PrepaidRefundBody
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.entities.vcc.transaction.filter.BaseTransactionParam
import com.renretia.unified.nets.entities.vcc.transaction.filter.ParamTransactionStatus
import com.renretia.unified.nets.entities.vcc.transaction.filter.ParamTransactionType
import com.renretia.unified.nets.entities.vcc.transaction.filter.ParamVehicle

/**
 * The meaning of first, second and third depends on type. Type 0 takes a fragment, a Long balance
 * and an NPCHomeResponse. Types 1 to 5 take a row model, an ItemViewHolder and an adapter. Other
 * types take a NotificationAdapter, a NETSNotification and an ItemViewHolder. If the slots don't
 * match the type, the case fails at its first cast.
 */
class ItemSelectionClickListener(val first: Any, val second: Any, val third: Any, val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val fr = first as PrepaidCardTerminateFragment
                val balance = second as Long
                val prepaidCardData = third as NPCHomeResponse

                // Disabling the view stops repeated taps from opening two refund screens or
                // sending two requests while this one is handled.
                v.isEnabled = false

                val containerId = fr.containerId
                // Without a container id nothing is opened or requested, but the view is still
                // re-enabled by the delayed post below.
                if (containerId != null) {
                    // A positive balance such as 150 goes to the refund screen. A balance of zero
                    // or less skips that screen and sends the refund request straight away.
                    if (balance > 0) {
                        val presenter = fr.presenter
                        presenter?.let {
                            val fragment = presenter.dataSource?.callback
                            fragment?.let {
                                val fragmentManager = fragment.parentFragmentManager
                                val prepaidRefundFragment = PrepaidRefundFragment()
                                val bundle = Bundle()
                                // The refund screen gets the same container id, so it can place
                                // its own screens where this one lives.
                                bundle.putInt("args.ARG_CONTAINER_ID", containerId)
                                bundle.putParcelable("prepaid.PREPAID_CARD_DATA", prepaidCardData)
                                prepaidRefundFragment.arguments = bundle
                                fragment.replaceFragmentDefault(fragmentManager, containerId, prepaidRefundFragment)
                            }
                        }
                    } else {
                        val presenter = fr.presenter
                        val uvmcApiHolder = presenter?.monitor
                        uvmcApiHolder?.let {
                            // Only par comes from the card data; the other fields are fixed values
                            // for the path with no balance.
                            val data = PrepaidRefundBody(
                                    null,
                                    null,
                                    null,
                                    false,
                                    prepaidCardData.par,
                                    "00"
                            )
                            // The reply goes to the holder through CallbackHolder with code 2. If
                            // ApiClient.instance is null, no request is sent.
                            ApiClient.instance?.request(
                                    (uvmcApiHolder.uvmcService as NpcCardApi).refundNpc(data),
                                    CallbackHolder(uvmcApiHolder, 2)
                            )
                        }
                    }
                }
                // This runs on every type 0 path, whatever happened above, so the view always
                // becomes clickable again 400 ms after the tap.
                Handler(Looper.getMainLooper()).postDelayed(
                        EnableViewRunnable(v, 1),
                        400
                )
            }
            1 -> {
                val txnResponse = first as VCCTransactionResponse
                // The new value is derived from the model flag, not read from the checkbox, so the
                // model and the checkbox end up with the same value.
                val newSelectValue = !txnResponse.isSelected
                val itemViewHolder = second as ItemViewHolder
                ((itemViewHolder.binding as DetailPanelBinding).dividerView as CheckBox).isChecked = newSelectValue

                txnResponse.isSelected = newSelectValue
                val position = itemViewHolder.adapterPosition
                val adapter = third as TransactionAdapter
                // Redrawing the position lets anything else bound from isSelected catch up with
                // the new value.
                adapter.notifyItemChanged(position)

                // A null owner skips the count update.
                val fragment = adapter.owner as VccExportFragment?
                fragment?.updateCount()

            }
            2 ->  {
                val param = first as BaseTransactionParam
                val newCheckedValue = !param.isChecked
                val itemViewHolder = second as ItemViewHolder
                (itemViewHolder.binding as CheckableItemBinding).checkBox.isChecked = newCheckedValue
                param.isChecked = newCheckedValue
                val adapter = third as HistoryAdapter
                // The filter list to sync is picked by the param's concrete type:
                // ParamTransactionType uses type, ParamTransactionStatus uses status and
                // ParamVehicle uses vehNo. Any other subtype, or a missing filter state, gives
                // null.
                val filterFragment = adapter.host as FilterTransactionFragment?
                val listParam = filterFragment?.let {
                    val vccFilterParam = filterFragment.filterState?.filterParam
                    (when (param) {
                        is ParamTransactionType -> vccFilterParam?.type
                        is ParamTransactionStatus -> vccFilterParam?.status
                        is ParamVehicle -> vccFilterParam?.vehNo
                        else -> null
                    })
                }

                // Syncing happens only when a filter fragment hosts the adapter and the param is
                // one of the three handled subtypes. listParam can still be null here.
                if (filterFragment != null && (param is ParamTransactionType ||  param is ParamVehicle || param is ParamTransactionStatus)) {
                    FilterTransactionFragment.syncChecked(listParam, param)
                }
                adapter.notifyItemChanged(itemViewHolder.adapterPosition)
            }
            3 -> {
                // Same toggle as type 1, but on a PrepaidTransaction and a CheckableRowBinding.
                // The owner is asked to update its summary instead of a count.
                val prepaidTxn = first as PrepaidTransaction
                val newSelectedValue = !prepaidTxn.isSelected
                val itemViewHolder = second as ItemViewHolder
                val binding = itemViewHolder.binding as CheckableRowBinding
                binding.checkBox.isChecked = newSelectedValue
                prepaidTxn.isSelected = newSelectedValue
                val position = itemViewHolder.adapterPosition
                val adapter = third as TransactionAdapter
                adapter.notifyItemChanged(position)
                val history2Fragment = adapter.owner as ui.npcexport.NpcExportFragment?
                history2Fragment?.updateSummary()
            }
            4 -> {
                val txnLog = first as TxnLog
                // For a TxnLog the check flag is isDisplayed, not a selection field.
                val newCheckValue = !txnLog.isDisplayed
                val itemViewHolder = second as ItemViewHolder
                val binding = itemViewHolder.binding as CheckableRowBinding
                binding.checkBox.isChecked = newCheckValue
                txnLog.isDisplayed = newCheckValue
                val position = itemViewHolder.adapterPosition
                val adapter = third as HistoryAdapter
                adapter.notifyItemChanged(position)
                val history2Fragment = adapter.host as HistoryExportFragment?
                history2Fragment?.updateSelectionCount()
            }
            5 -> {
                // Type 5 has no owning fragment to notify, so only the row is redrawn.
                val logType = first as LogType
                val newCheckValue = !logType.isChecked
                val itemViewHolder = second as ItemViewHolder
                val binding = itemViewHolder.binding as CheckableItemBinding
                binding.checkBox.isChecked = newCheckValue
                logType.isChecked = newCheckValue
                val position = itemViewHolder.adapterPosition
                val adapter = third as VehicleListAdapter
                adapter.notifyItemChanged(position)
            }
            else -> {
                val adapter = first as NotificationAdapter
                // The adapter-wide selectionMode decides whether a tap toggles selection or opens
                // the notification.
                val selectionMode = adapter.selectionMode
                val notification = second as NETSNotification
                val fragment = adapter.host
                if (selectionMode) {
                    val newSelectedValue = !notification.isSelected
                    val itemViewHolder = third as ItemViewHolder
                    ((itemViewHolder.binding as PanelSectionBinding).topRow as CheckBox).isChecked = newSelectedValue
                    notification.isSelected = newSelectedValue
                    adapter.notifyItemChanged(itemViewHolder.adapterPosition)
                    fragment?.updateSelectionCount()

                } else {
                    fragment?.let {
                        val notificationListener = fragment.presenter?.listener
                        notificationListener?.let {
                            // Navigation goes through the listener's target fragment and its
                            // parent fragment manager, and replaces the content of R.id.container.
                            val fragment2 = notificationListener.target as NotificationListFragment
                            val fragmentManager = fragment2.parentFragmentManager
                            val id = notification.id
                            val title = notification.title
                            // From here on, this local type shadows the constructor's type
                            // property.
                            val type = notification.type
                            val bundle = Bundle()
                            bundle.putLong("args.ARG_NOTIFICATION_ID", id)
                            bundle.putString("args.ARG_NOTIFICATION_TITLE", title)
                            bundle.putString("args.ARG_NOTIFICATION_TYPE", type)
                            val detailFragment = NotificationDetailFragment()
                            detailFragment.arguments = bundle
                            fragment2.replaceFragmentDefault(fragmentManager, R.id.container, detailFragment)
                        }
                    }
                }

            }
        }
    }
}
