/*
 * Backs a RecyclerView with one of three kinds of transaction list, fixed by which constructor
 * runs: TxnLog rows, VCCTransactionResponse rows or PrepaidTransaction rows. Entries are appended
 * through addItems. getItemViewType sorts each entry into a section header (type 0, non-empty
 * section text), an ordinary row (type 1) or, outside mode 0, a null placeholder (type 2).
 * onCreateViewHolder builds the holder for that mode and type after checking that every required
 * child view exists, and onBindViewHolder hands the entry to the holder's bind. The owner is kept
 * so click handling such as TransactionClickListener can reach it, and getSelectedItems collects
 * checked rows.
 */
package app.purse

import android.view.View
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.R
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import app.base.fragment.BindableViewHolder
import app.binding.PanelSectionBinding as CustomTextLayoutBinding
import app.binding.TxnHeaderBinding as ContainerBinding
import app.binding.DetailPanelBinding
import app.binding.CheckableRowBinding
import app.binding.InflatedLayoutBinding
import androidx.viewbinding.ViewBinding
import app.history.ui.TransactionFilterFragment
import app.binding.ModeSwitchBinding
import app.history.ui.LoadingViewHolder
import app.history.ui.TransactionViewHolder as TransactionItemViewHolder
import ui.npcexport.NpcExportFragment
import app.transaction.ui.ItemViewHolder
import androidx.viewbinding.ViewBindings

/**
 * TransactionAdapter - Merged adapter for transaction lists.
 *
 * Mode 0: TxnLog entries
 *   - viewType 0 → container layout (named section)
 *   - viewType 1 → standard row layout
 *
 * Mode 1: VCCTransactionResponse entries
 *   - viewType 0 → container layout
 *   - viewType 1 → checkable + detail row (with checkbox)
 *   - viewType 2 → placeholder row for null entries
 *
 * Mode 2: PrepaidTransaction entries
 *   - viewType 0 → container layout
 *   - viewType 1 → checkable row
 *   - viewType 2 → placeholder row for null entries
 */
class TransactionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed at construction to 0, 1 or 2. Every dispatch method branches on it, and any value
     * other than 0 or 1 is handled by the mode 2 path.
     */
    val mode: Int
    /**
     * The object given to the constructor, stored without its type. TransactionClickListener
     * action 0 casts it back to TxnLogCallback, so in mode 0 it must be that type for clicks to
     * reach the callback.
     */
    val owner: Any?
    val extra: Any?
    val items: ArrayList<Any?>

    /** Date headers of the prepaid export list (mode 2): NpcExportFragment groups its rows with it. */
    val grouper = transactions.grouping.TransactionGrouper()

    /** The export screen that owns a mode 2 list (NpcExportFragment reads it back to refresh its summary). */
    val listener: Any? get() = owner

    /**
     * Mode 0: flag is kept in extra and read only when header holders are created. There, true
     * selects InflatedLayoutBinding and null or false selects ContainerBinding.
     */
    constructor(callback: TxnLogCallback, flag: Boolean?) : super() {
        this.mode = 0
        this.owner = callback
        this.extra = flag
        this.items = ArrayList()
    }

    /**
     * Mode 1 for VCCTransactionResponse entries; extra is null, so no layout choice depends on it.
     */
    constructor(holder: TransactionFilterFragment) : super() {
        this.mode = 1
        this.owner = holder
        this.items = ArrayList()
        this.extra = null
    }

    /**
     * Mode 2 for PrepaidTransaction entries; like the other modes, the list starts empty and fills
     * through addItems.
     */
    constructor(listener: NpcExportFragment) : super() {
        this.mode = 2
        this.owner = listener
        this.items = ArrayList()
        this.extra = null
    }

    /**
     * Add items to the list. When empty, uses notifyDataSetChanged;
     * otherwise uses notifyItemRangeInserted for the appended range.
     */
    fun addItems(newItems: List<Any?>) {
        // An empty batch returns at once, so no change event is sent for it.
        if (newItems.isEmpty()) return

        val itemsList = items
        // When nothing was shown yet, a full refresh is issued; otherwise only the appended range
        // is announced. For example, with 5 items and 3 new ones, oldSize is 5 and
        // notifyItemRangeInserted(5, 3) covers positions 5 to 7. Duplicates are appended like any
        // other entry.
        if (itemsList.isEmpty()) {
            itemsList.addAll(newItems)
            notifyDataSetChanged()
        } else {
            val oldSize = itemsList.size
            itemsList.addAll(newItems)
            notifyItemRangeInserted(oldSize, newItems.size)
        }
    }

    /**
     * Get the selected entries for the current mode, skipping section headers
     * and null entries.
     */
    fun getSelectedItems(): ArrayList<Any?> {
        // A new list on each call. It holds the same entry objects as items, in list order, and is
        // empty when nothing is selected or the list is empty.
        val result = ArrayList<Any?>()

        // Each branch makes two passes. The first keeps non-null entries whose section text is
        // empty, which are exactly the type 1 rows of getItemViewType; the second keeps those with
        // isSelected set. Every mode other than 1 takes the prepaid branch.
        if (mode == 1) {
            // VCC transactions - only rows without a section time text
            val filtered = ArrayList<VCCTransactionResponse?>()
            for (item in items) {
                val response = item as VCCTransactionResponse?
                if (response != null) {
                    if (TextUtils.isEmpty(response.timeText)) {
                        filtered.add(response)
                    }
                }
            }
            for (item in filtered) {
                // The !! cannot fail here because the first pass adds only non-null entries.
                if (item!!.isSelected) {
                    result.add(item)
                }
            }
        } else {
            // Prepaid transactions - only rows without a section text
            val filtered = ArrayList<PrepaidTransaction?>()
            // The nullable cast lets null placeholders through, and the null check below then
            // drops them.
            for (item in items) {
                val transaction = item as PrepaidTransaction?
                if (transaction != null) {
                    if (TextUtils.isEmpty(transaction.textSection)) {
                        filtered.add(transaction)
                    }
                }
            }
            for (item in filtered) {
                if (item!!.isSelected) {
                    result.add(item)
                }
            }
        }

        return result
    }

    /**
     * Headers and null placeholders are counted along with rows, since each entry takes one
     * position.
     */
    override fun getItemCount(): Int = items.size

    /**
     * Type 0 marks a header, 1 an ordinary row and 2 a null placeholder; onCreateViewHolder
     * accepts exactly the types each mode can return here.
     */
    override fun getItemViewType(position: Int): Int {
        if (mode == 0) {
            // Mode 0 has no placeholder type, so each entry must be a non-null TxnLog. A null or
            // empty note makes the entry a row (type 1).
            val txnLog = items[position] as TxnLog
            return if (!TextUtils.isEmpty(txnLog.note)) 0 else 1
        }

        if (mode == 1) {
            // A null entry becomes type 2 before timeText is read; a non-empty timeText makes the
            // entry a header.
            val response = items[position] as VCCTransactionResponse?
            if (response == null) return 2
            return if (!TextUtils.isEmpty(response.timeText)) 0 else 1
        }

        // mode 2
        val transaction = items[position] as PrepaidTransaction?
        if (transaction == null) return 2
        return if (!TextUtils.isEmpty(transaction.textSection)) 0 else 1
    }

    /**
     * Null entries in modes 1 and 2 are never bound, so placeholder holders keep their inflated
     * content. Every other holder is treated as a BindableViewHolder and receives its entry.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (mode == 0) {
            (holder as BindableViewHolder).bind(items[position])
        } else if (mode == 1) {
            val response = items[position] as VCCTransactionResponse?
            if (response != null) {
                (holder as BindableViewHolder).bind(response)
            }
        } else {
            val transaction = items[position] as PrepaidTransaction?
            if (transaction != null) {
                (holder as BindableViewHolder).bind(transaction)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context

        if (mode == 0) {
            if (viewType == 0) {
                // extra from the mode 0 constructor picks the header layout. Both choices go to
                // TransactionViewHolder with type 0, whose bind writes the TxnLog note into
                // txtTick and adds a text_size_5 top margin except at position 0.
                val binding: ViewBinding = if ((extra as Boolean?) == true) {
                    InflatedLayoutBinding.inflate(
                        LayoutInflater.from(context), parent
                    )
                } else {
                    ContainerBinding.inflate(
                        LayoutInflater.from(context), parent
                    )
                }
                return TransactionViewHolder(binding, 0)
            } else if (viewType == 1) {
                // Inflated with attachToRoot set to false, because RecyclerView adds the row view
                // itself.
                val layoutView = LayoutInflater.from(context).inflate(
                    R.layout.container_checkable_panel_expanded_row, parent, false
                )
                // Resource id of the first required child that is missing
                var missingId = 2131296822
                // Each lookup first records its id in missingId and continues only if the view
                // exists, so when a view is absent, missingId still names it. For example, if
                // imgIcon is found but txtAmt is not, missingId is R.id.txtAmt and the exception
                // below reports that resource name.
                val imgIcon = ViewBindings.findChildViewById<View>(layoutView, 2131296822) as ImageView?
                if (imgIcon != null) {
                    missingId = R.id.txtAmt
                    val txtAmt = ViewBindings.findChildViewById<View>(layoutView, R.id.txtAmt) as CustomTextView?
                    if (txtAmt != null) {
                        missingId = R.id.txtBal
                        val txtBal = ViewBindings.findChildViewById<View>(layoutView, R.id.txtBal) as CustomTextView?
                        if (txtBal != null) {
                            missingId = R.id.txtDate
                            val txtDate = ViewBindings.findChildViewById<View>(layoutView, R.id.txtDate) as CustomTextView?
                            if (txtDate != null) {
                                missingId = R.id.txtPayTo
                                val txtPayTo = ViewBindings.findChildViewById<View>(layoutView, R.id.txtPayTo) as CustomTextView?
                                if (txtPayTo != null) {
                                    // The layout's root must be a LinearLayout for this cast to
                                    // succeed.
                                    val rootView = layoutView as LinearLayout
                                    return ItemViewHolder(
                                        this,
                                        CustomTextLayoutBinding(
                                            rootView, imgIcon, txtAmt, txtBal, txtDate, txtPayTo, 2
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the five required children was not found.
                throw NullPointerException(
                    "Missing required view with ID: " + layoutView.resources.getResourceName(missingId)
                )
            }
            // Mode 0 entries never get type 2, so any other type ends here.
            throw IllegalArgumentException("Invalid view type")
        }

        if (mode == 1) {
            if (viewType == 0) {
                // Mode 1 headers use ModeSwitchBinding in TransactionItemViewHolder, with 0 as its
                // second argument.
                val binding = ModeSwitchBinding.inflateAttached(
                    LayoutInflater.from(context), parent
                )
                return TransactionItemViewHolder(binding, 0)
            } else if (viewType == 1) {
                // The detail row needs seven children, checked in this order: checkBox, imgArrow,
                // txtAmt, txtBal, the view under the numeric id, txtDate and txtPayTo. All seven
                // go into DetailPanelBinding.
                val layoutView = LayoutInflater.from(context).inflate(
                    R.layout.checkable_panel_expanded_row, parent, false
                )

                var missingId = R.id.checkBox
                val checkBox = ViewBindings.findChildViewById<View>(layoutView, R.id.checkBox) as CheckBox?
                if (checkBox != null) {
                    missingId = R.id.imgArrow
                    val imgArrow = ViewBindings.findChildViewById<View>(layoutView, R.id.imgArrow) as ImageView?
                    if (imgArrow != null) {
                        missingId = R.id.txtAmt
                        val txtAmt = ViewBindings.findChildViewById<View>(layoutView, R.id.txtAmt) as CustomTextView?
                        if (txtAmt != null) {
                            missingId = R.id.txtBal
                            val txtBal = ViewBindings.findChildViewById<View>(layoutView, R.id.txtBal) as CustomTextView?
                            if (txtBal != null) {
                                missingId = 2131297598
                                val txtExtra = ViewBindings.findChildViewById<View>(layoutView, 2131297598) as CustomTextView?
                                if (txtExtra != null) {
                                    missingId = R.id.txtDate
                                    val txtDate = ViewBindings.findChildViewById<View>(layoutView, R.id.txtDate) as CustomTextView?
                                    if (txtDate != null) {
                                        missingId = R.id.txtPayTo
                                        val txtPayTo = ViewBindings.findChildViewById<View>(layoutView, R.id.txtPayTo) as CustomTextView?
                                        if (txtPayTo != null) {
                                            val rootView = layoutView as LinearLayout
                                            return ItemViewHolder(
                                                this,
                                                DetailPanelBinding(
                                                    rootView, checkBox, imgArrow, txtAmt, txtBal,
                                                    txtExtra, txtDate, txtPayTo, 2
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The message names the first child in that order that was not found.
                throw NullPointerException(
                    "Missing required view with ID: " + layoutView.resources.getResourceName(missingId)
                )
            } else if (viewType == 2) {
                // Null entries get a LoadingViewHolder over the inflated root with 0;
                // onBindViewHolder never binds it.
                val rootView = InflatedLayoutBinding.inflate(
                    LayoutInflater.from(context), parent
                ).rootView as LinearLayout
                return LoadingViewHolder(rootView, 0)
            }
            // Mode 1 accepts only types 0 to 2.
            throw IllegalArgumentException("Invalid view type")
        }

        // mode 2
        if (viewType == 0) {
            val binding = ModeSwitchBinding.inflateAttached(
                LayoutInflater.from(context), parent
            )
            // Mode 2 headers use the same header binding as mode 1 but pass 2 to the holder.
            return TransactionItemViewHolder(binding, 2)
        } else if (viewType == 1) {
            // This row checks the same seven children as the mode 1 detail row. imgArrow and the
            // numeric-id view are only tested for presence and are not passed to
            // CheckableRowBinding.
            val layoutView = LayoutInflater.from(context).inflate(
                R.layout.checkable_panel_row, parent, false
            )
            var missingId = R.id.checkBox
            val checkBox = ViewBindings.findChildViewById<View>(layoutView, R.id.checkBox) as CheckBox?
            if (checkBox != null) {
                missingId = R.id.imgArrow
                if ((ViewBindings.findChildViewById<View>(layoutView, R.id.imgArrow) as ImageView?) != null) {
                    missingId = R.id.txtAmt
                    val txtAmt = ViewBindings.findChildViewById<View>(layoutView, R.id.txtAmt) as CustomTextView?
                    if (txtAmt != null) {
                        missingId = R.id.txtBal
                        val txtBal = ViewBindings.findChildViewById<View>(layoutView, R.id.txtBal) as CustomTextView?
                        if (txtBal != null) {
                            missingId = 2131297598
                            if ((ViewBindings.findChildViewById<View>(layoutView, 2131297598) as CustomTextView?) != null) {
                                missingId = R.id.txtDate
                                val txtDate = ViewBindings.findChildViewById<View>(layoutView, R.id.txtDate) as CustomTextView?
                                if (txtDate != null) {
                                    missingId = R.id.txtPayTo
                                    val txtPayTo = ViewBindings.findChildViewById<View>(layoutView, R.id.txtPayTo) as CustomTextView?
                                    if (txtPayTo != null) {
                                        val rootView = layoutView as LinearLayout
                                        return ItemViewHolder(
                                            this,
                                            CheckableRowBinding(
                                                rootView, checkBox, txtAmt, txtBal,
                                                txtDate, txtPayTo, 1
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Raised for the first missing child, which missingId names as in the other modes.
            throw NullPointerException(
                "Missing required view with ID: " + layoutView.resources.getResourceName(missingId)
            )
        } else if (viewType == 2) {
            val rootView = InflatedLayoutBinding.inflate(
                LayoutInflater.from(context), parent
            ).rootView as LinearLayout
            // Mode 2 placeholders pass 1 instead of 0 to LoadingViewHolder.
            return LoadingViewHolder(rootView, 1)
        }

        // Any type other than 0, 1 or 2 ends here.
        throw IllegalArgumentException("Invalid view type")
    }
}
