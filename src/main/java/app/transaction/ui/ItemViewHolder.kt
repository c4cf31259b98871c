/*
 * Binds eleven kinds of RecyclerView rows: vehicles, filter checkboxes, notifications, smart
 * prompts and several transaction histories. Each constructor pairs one adapter class with one
 * view binding class and fixes the row's Type, so overload resolution on those two static types
 * decides the kind. bind then switches on that Type and casts the item, the stored binding and the
 * stored adapter to the classes that kind expects. It fills texts, colours and visibility, and
 * attaches click listeners that carry the adapter, the item and a small integer code. Top-level
 * extensions rename the smart prompt views and wrap the prepaid icon and amount colour helpers.
 */
package app.transaction.ui

import display.AmountDisplay
import app.base.fragment.BindableViewHolder
import app.list.CardAdapter
import app.biometric2.CheckChangeHandler
import app.callbacks.ClickHandler
import app.ui.util.CommonUtils
import androidx.core.content.ContextCompat
import app.task.ViewRunnable as ViewUpdate
import app.binding.CheckableItemBinding
import app.binding.CheckableRowBinding
import app.binding.DetailPanelBinding
import app.binding.PanelSectionBinding
import com.renretia.unified.databinding.SmartPromptItemBinding as SmartPromptBinding
import app.binding.ListItemBinding
import app.binding.VehicleItemLayoutBinding
import formatting.StringConcat
import app.typeface.util.CommonHelpers
import nets.prepaid.HistoryAdapter
import androidx.viewbinding.ViewBinding
import app.notification.NotificationAdapter
import app.notification.NotificationLongClickAction
import androidx.core.view.OneShotPreDrawListener
import app.support.AppUtils
import app.card.detail.PrepaidHistoryAdapter
import app.home3.PromptClickListener
import app.prepaid.home.ItemSelectionClickListener
import app.sof.SofUtils
import app.purse.TransactionAdapter
import app.purse.TransactionClickListener
import app.vehicle.VehicleListAdapter
import app.transaction.ui.SelectionState as EmptyState

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.history.filter.LogType
import com.renretia.unified.nets.entities.notification.NETSNotification
import com.renretia.unified.nets.entities.notification.SmartPrompt
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.entities.vcc.transaction.filter.BaseTransactionParam
import com.renretia.unified.nets.entities.vehicle.VehicleItem

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.math.abs

// The smart prompt row (smart_prompt_item) under the names this holder uses: the close icon is the
// dismiss button, tv_title the title, tv_description the content, the second and third texts the actions.
private val SmartPromptBinding.button get() = icon
private val SmartPromptBinding.titleText get() = fourthText
private val SmartPromptBinding.contentText get() = firstText
private val SmartPromptBinding.primaryText get() = secondText
private val SmartPromptBinding.secondaryText get() = thirdText

// The prepaid transaction helpers under the names the rows call: the icon of a type and service,
// and the amount colour (money in green, money out in the outflow colour, failed, refused and
// reversed transactions grey).
private fun AppUtils.Companion.transactionIcon(type: String?, serviceName: String?): Int? = getTransactionIconRes(type, serviceName)

/**
 * The status test runs first, so a listed status wins over the type. Status "R" with txnType "C"
 * yields 2131099689, while status "S" with txnType "C" yields 2131099945. A null status is not in
 * the list and falls through to the type test; a null txnType ends in the else value.
 */
private fun AppUtils.Companion.amountColor(item: PrepaidTransaction): Int = when {
    item.status in listOf("F", "I", "M", "R", "V") -> 2131099689
    item.txnType == "C" || item.txnType == "P" -> 2131099945
    else -> 2131099728
}

/**
 * One holder serves one row kind for its whole life. The adapter given to the constructor is kept
 * and passed on to the click and check handlers that bind creates.
 */
class ItemViewHolder : BindableViewHolder {
    /**
     * The value picked by the constructor decides which branch of bind runs, and so which classes
     * the item, binding and adapter are cast to. Binding an item of any other class throws
     * ClassCastException.
     */
    enum class Type {
        VEHICLE,
        NETS_TRANSACTION,
        VCC_TRANSACTION,
        LOG_TRAFFIC_TYPE_ITEM,
        LOG_TRANSACTION,
        PREPAID_TRANSACTION,
        PREPAID_HISTORY_TRANSACTION,
        SMART_PROMPT,
        VEHICLE_TYPE_FILTER,
        NOTIFICATION_ITEM,
        SELECTABLE_LOG_TRANSACTION
    }

    /**
     * Assigned once by every constructor and never changed, so a holder cannot switch kinds when
     * reused for another position.
     */
    val type: Type
    /**
     * Stored as the general ViewBinding and cast back in bind. The concrete class must be the one
     * the matching constructor received, or that cast fails.
     */
    val binding: ViewBinding
    /**
     * Typed only as a RecyclerView adapter. bind casts it to VehicleListAdapter, HistoryAdapter,
     * SelectionState (imported as EmptyState), NotificationAdapter, CardAdapter,
     * TransactionAdapter or PrepaidHistoryAdapter, according to type.
     */
    val listener: RecyclerView.Adapter<*>


    /**
     * Overloads are chosen by the static classes of both arguments. The same CheckableItemBinding
     * gives VEHICLE_TYPE_FILTER with a VehicleListAdapter, but LOG_TRAFFIC_TYPE_ITEM with a
     * HistoryAdapter.
     */
    constructor(adapter: VehicleListAdapter, binding: CheckableItemBinding) : super(binding.root) {
        type = Type.VEHICLE_TYPE_FILTER
        this.binding = binding
        listener = adapter
    }

    /**
     * HistoryAdapter has three overloads, told apart only by binding class: CheckableItemBinding
     * here, and CheckableRowBinding and ListItemBinding below.
     */
    constructor(adapter: HistoryAdapter, binding: CheckableItemBinding) : super(binding.root) {
        type = Type.LOG_TRAFFIC_TYPE_ITEM
        this.binding = binding
        listener = adapter
    }

    /**
     * The row view handed to the base class is rootLayout, not root. bind attaches its click
     * listener to that same view.
     */
    constructor(adapter: HistoryAdapter, binding: CheckableRowBinding) : super(binding.rootLayout) {
        type = Type.SELECTABLE_LOG_TRANSACTION
        this.binding = binding
        listener = adapter
    }

    /**
     * SelectionState acts as the adapter for vehicle rows. bind reads its selectedIndex and hands
     * it to CheckChangeHandler.
     */
    constructor(adapter: EmptyState, binding: VehicleItemLayoutBinding) : super(binding.root) {
        type = Type.VEHICLE
        this.binding = binding
        listener = adapter
    }

    /**
     * PanelSectionBinding is shared with a TransactionAdapter overload. The adapter class alone
     * decides between NOTIFICATION_ITEM and LOG_TRANSACTION.
     */
    constructor(adapter: NotificationAdapter, binding: PanelSectionBinding) : super(binding.root) {
        type = Type.NOTIFICATION_ITEM
        this.binding = binding
        listener = adapter
    }

    /**
     * The only overload taking the smart prompt binding. bind reaches its views through the
     * renamed properties declared at the top.
     */
    constructor(adapter: CardAdapter, binding: SmartPromptBinding) : super(binding.root) {
        type = Type.SMART_PROMPT
        this.binding = binding
        listener = adapter
    }

    constructor(adapter: TransactionAdapter, binding: PanelSectionBinding) : super(binding.root) {
        type = Type.LOG_TRANSACTION
        this.binding = binding
        listener = adapter
    }

    /**
     * TransactionAdapter has three overloads, each with a different type: PanelSectionBinding
     * gives LOG_TRANSACTION, CheckableRowBinding gives PREPAID_HISTORY_TRANSACTION and
     * DetailPanelBinding gives NETS_TRANSACTION.
     */
    constructor(adapter: TransactionAdapter, binding: CheckableRowBinding) : super(binding.rootLayout) {
        type = Type.PREPAID_HISTORY_TRANSACTION
        this.binding = binding
        listener = adapter
    }

    /**
     * PrepaidHistoryAdapter maps to VCC_TRANSACTION, whose branch in bind reads PrepaidTransaction
     * items.
     */
    constructor(adapter: PrepaidHistoryAdapter, binding: ListItemBinding) : super(binding.root) {
        type = Type.VCC_TRANSACTION
        this.binding = binding
        listener = adapter
    }

    /**
     * Same binding class as the overload above. Only the adapter class separates
     * PREPAID_TRANSACTION from VCC_TRANSACTION.
     */
    constructor(adapter: HistoryAdapter, binding: ListItemBinding) : super(binding.root) {
        type = Type.PREPAID_TRANSACTION
        this.binding = binding
        listener = adapter
    }

    /**
     * The row view is the binding's container, which is also the click target in bind.
     */
    constructor(adapter: TransactionAdapter, binding: DetailPanelBinding) : super(binding.container) {
        type = Type.NETS_TRANSACTION
        this.binding = binding
        listener = adapter
    }

    /**
     * Fills the row from o, whose class must match type; a null o fails the first cast and throws.
     * Each branch sets or clears its row's click listener on every call, replacing any handler
     * left from the item the recycled view showed before.
     */
    override fun bind(o: Any?) {
        when (type) {
            Type.NETS_TRANSACTION -> {
                // This branch reads a VCCTransactionResponse. A tap goes to
                // ItemSelectionClickListener with code 1, together with the item, this holder and
                // the TransactionAdapter.
                val item = o as VCCTransactionResponse
                val binding = this.binding as DetailPanelBinding
                binding.container.setOnClickListener(
                    ItemSelectionClickListener(
                        item, this, listener as TransactionAdapter, 1
                    )
                )

                // abs drops the sign before the value is scaled down by 100, so -1250 becomes
                // 12.5f. Direction is shown only through the colour from
                // CommonUtils.getAmountColorRes below.
                val amountValue = abs(item.amount) / 100.0f

                // operatorAmt becomes the prefix with a trailing space. When it is null, the
                // prefix is a lone space.
                val currencySymbol = (item.operatorAmt ?: "").plus(" ")
                // A new DecimalFormat is built on each bind, grouped in threes and held to exactly
                // two fraction digits. So 12.5f is asked for as two decimals, not one.
                val format = DecimalFormat()
                format.groupingSize = 3
                format.maximumFractionDigits = 2
                format.minimumFractionDigits = 2
                val amountText = AmountDisplay.combine(
                    currencySymbol, StringConcat.formatAmount(',', '.', format, amountValue)
                )

                binding.primaryText.text = amountText

                binding.primaryText.setTextColor(
                    ContextCompat.getColor(
                        binding.container.context,
                        CommonUtils.getAmountColorRes(item)
                    )
                )

                (binding.footerView as CustomTextView).text = CommonUtils.getTransactionTypeName(item)

                // hh:mm aa is a 12-hour clock with an AM/PM marker. Locale.US keeps the marker in
                // English whatever the device language, so 14:05 shows as 02:05 PM.
                val pattern = "hh:mm aa"
                val sdf = SimpleDateFormat(pattern, Locale.US)

                // dateTime is read as milliseconds since the epoch, as Date(Long) expects. The
                // formatter prints it in the device's default time zone.
                val date1 = Date(item.dateTime)
                binding.quaternaryText.text = sdf.format(date1)

                binding.secondaryText.text = item.description

                (binding.dividerView as CheckBox).isChecked = item.isSelected

                // INVISIBLE rather than GONE keeps the icon's space, so rows with and without the
                // tag keep the same layout.
                binding.iconView.visibility = if (item.tag) View.VISIBLE else View.INVISIBLE

                CommonUtils.bindStatusView(binding.tertiaryText, item)
            }
            // Selectable prepaid rows. A tap goes to ItemSelectionClickListener with code 3, and
            // the checkbox at the end mirrors item.isSelected.
            Type.PREPAID_HISTORY_TRANSACTION -> {
                val item = o as PrepaidTransaction
                val binding = this.binding as CheckableRowBinding
                binding.rootLayout.setOnClickListener(
                    ItemSelectionClickListener(
                        item, this, listener as TransactionAdapter, 3
                    )
                )
                // With a null amount the text is cleared, and the colour below falls to the
                // outflow resource.
                if (item.amount != null) {
                    // The sign comes from txnType, not from the amount: C and P get "+", every
                    // other type gets "-". For amount -500 with txnType "P", abs gives 500, the
                    // value becomes 5.0f and the row shows it with "+".
                    val amountValue = abs(item.amount.toInt()) / 100.0f
                    if ("C" == item.txnType || "P" == item.txnType) {
                        val amount = StringConcat.formatAmount(',', '.', StringConcat.createFormat(3, 2, 2), amountValue)
                        AmountDisplay.setAmountText("+", amount, binding.titleText)
                    } else {
                        val amount = StringConcat.formatAmount(',', '.', StringConcat.createFormat(3, 2, 2), amountValue)
                        AmountDisplay.setAmountText("-", amount, binding.titleText)
                    }
                } else {
                    binding.titleText.text = ""
                }
                // The same C/P test as the sign picks 2131099945 or 2131099689. Status is not
                // consulted here, unlike AppUtils.amountColor used by the list rows.
                binding.titleText.setTextColor(
                    ContextCompat.getColor(
                        binding.rootLayout.context,
                        if (item.amount != null) {
                            if (("C" == item.txnType) || ("P" == item.txnType)) {
                                2131099945
                            } else {
                                2131099689
                            }
                        } else {
                            2131099689
                        }
                    )
                )

                val title = item.title
                binding.footerText.text = title
                // The title is assigned before the check. Null and empty both hide it as
                // INVISIBLE, which keeps its height so the row does not collapse.
                if (("" == title) || (null == title)) {
                    binding.footerText.visibility = View.INVISIBLE
                } else {
                    binding.footerText.visibility = View.VISIBLE
                }

                // txnDate is converted with toLong and read as epoch milliseconds, then printed in
                // the device's default zone with the same 12-hour US pattern.
                if (item.txnDate != null) {
                    val date1 = Date(item.txnDate.toLong())

                    val timeZone = TimeZone.getDefault()
                    val SDF = SimpleDateFormat("hh:mm aa", Locale.US).apply { if (timeZone != null) { this.timeZone = timeZone } }
                    binding.detailText.text = SDF.format(date1)
                }

                binding.subtitleText.text = item.description

                binding.checkBox.isChecked = item.isSelected

            }
            Type.VCC_TRANSACTION -> {
                // This type binds a `PrepaidTransaction` into a `ListItemBinding` for
                // `PrepaidHistoryAdapter`.
                val item = o as PrepaidTransaction
                val binding = this.binding as ListItemBinding
                binding.container.setOnClickListener(
                    TransactionClickListener(
                        5, listener as PrepaidHistoryAdapter, item
                    )
                )
                // A null icon resource hides the icon as INVISIBLE and keeps its slot. Otherwise
                // the drawable is loaded through the icon view's own context.
                val iconResource = AppUtils.transactionIcon(item.txnType, item.txnServiceName)
                val icon = binding.icon as ImageView
                if (null == iconResource) {
                    icon.visibility = View.INVISIBLE
                } else {
                    icon.visibility = View.VISIBLE
                    val drawable = ContextCompat.getDrawable(
                        icon.context, iconResource
                    )
                    icon.setImageDrawable(drawable)
                }

                val serviceName = item.txnServiceName
                val textView = binding.footer as CustomTextView
                if (serviceName != null) {
                    // Lowercasing with Locale.ROOT makes the s2p match ignore case without
                    // locale-specific case rules, so a service name containing "S2P" also counts.
                    // Only a match shows the footer and the button.
                    if (serviceName.lowercase(Locale.ROOT).contains("s2p", false)) {
                        textView.visibility = View.VISIBLE
                        binding.button.visibility = View.VISIBLE
                        // Inside a match, the button keeps a label only for txnType S or P. Any
                        // other type removes the button with GONE, while the footer text stays
                        // visible.
                        when (item.txnType) {
                            "S", "P" -> {
                                binding.button.setText(2131821684)
                            }
                            else -> {
                                binding.button.visibility = View.GONE
                            }
                        }
                    } else {
                        // A non-matching service name, like a null one below, removes both footer
                        // and button with GONE so they take no space.
                        textView.visibility = View.GONE
                        binding.button.visibility = View.GONE
                    }
                } else {
                    textView.visibility = View.GONE
                    binding.button.visibility = View.GONE
                }

                // Here a null amount hides titleText with INVISIBLE rather than clearing its text,
                // unlike the selectable prepaid rows.
                if (item.amount != null) {
                    binding.titleText.visibility = View.VISIBLE
                    val amountValue = abs(item.amount.toInt()) / 100.0f
                    val amount = StringConcat.formatAmount(',', '.', StringConcat.createFormat(3, 2, 2), amountValue)
                    if ("C" == item.txnType || "P" == item.txnType) {
                        AmountDisplay.setAmountText("+", amount, binding.titleText)
                    } else {
                        AmountDisplay.setAmountText("-", amount, binding.titleText)
                    }
                } else {
                    binding.titleText.visibility = View.INVISIBLE
                }
                // Colour comes from AppUtils.amountColor, where a listed status outranks the C/P
                // type test.
                binding.titleText.setTextColor(ContextCompat.getColor(binding.root.context, AppUtils.amountColor(item)))

                val title = item.title
                val titleView = binding.pager as CustomTextView
                titleView.text = title
                if (null == title || "" == title) {
                    titleView.visibility = View.INVISIBLE
                } else {
                    titleView.visibility = View.VISIBLE
                }
                if (item.txnDate != null) {
                    val date1 = Date(item.txnDate.toLong())
                    val timeZone = TimeZone.getDefault()
                    val SDF = SimpleDateFormat("hh:mm aa", Locale.US)
                    if (timeZone != null) {
                        SDF.timeZone = timeZone
                    }
                    (binding.tabLayout as CustomTextView).text = SDF.format(date1)
                }

                // The description view is set VISIBLE on every bind, even when the description is
                // null.
                val subtitle = binding.subtitle as CustomTextView
                subtitle.text = item.description
                subtitle.visibility = View.VISIBLE
            }
            Type.VEHICLE -> {
                val item = o as VehicleItem
                val binding = this.binding as VehicleItemLayoutBinding
                // Both listeners are cleared before isChecked is set. Otherwise setting the
                // checkbox for this item could fire a CheckChangeHandler left from the view's
                // previous vehicle.
                binding.root.setOnClickListener(null)
                binding.checkSelectVehicle.setOnCheckedChangeListener(null)
                binding.txtVehicleNo.text = item.vehicleNo
                binding.checkSelectVehicle.isChecked = item.isSelected
                binding.checkSelectVehicle.tag = item
                // The state badge starts GONE and only the existing-vehicle case shows it, so a
                // recycled row does not keep another vehicle's badge.
                binding.txtVehicleState.visibility = View.GONE
                // Three cases follow. An existing vehicle is locked and shows its svcStatusDesc on
                // a background from CommonHelpers.statusIconRes(svcstatus). When the adapter's
                // selectedIndex is 0, an unselected vehicle is locked too. Every other row is
                // enabled and gets the handlers.
                if (item.isExisting) {
                    binding.root.isEnabled = false
                    binding.checkSelectVehicle.isEnabled = false
                    binding.txtVehicleState.visibility = View.VISIBLE
                    binding.txtVehicleState.text = item.svcStatusDesc
                    binding.txtVehicleState.background = ContextCompat.getDrawable(
                        binding.txtVehicleState.context, CommonHelpers.statusIconRes(item.svcstatus)
                    )
                } else if ((listener as EmptyState).selectedIndex == 0 && !item.isSelected) {
                    // A selected vehicle fails the !isSelected test and falls through to the
                    // enabled branch, so it stays tappable even when selectedIndex is 0.
                    binding.root.isEnabled = false
                    binding.checkSelectVehicle.isEnabled = false
                } else {
                    binding.root.isEnabled = true
                    binding.checkSelectVehicle.isEnabled = true
                    // Listeners are attached only in this branch. Locked rows keep the null
                    // listeners set at the top of the case.
                    binding.root.setOnClickListener(ClickHandler(this, 2))
                    binding.checkSelectVehicle.setOnCheckedChangeListener(
                        CheckChangeHandler(
                            this, listener as EmptyState
                        )
                    )
                }
            }
            Type.NOTIFICATION_ITEM -> {
                val item = o as NETSNotification
                val binding = this.binding as PanelSectionBinding
                val adapter = listener as NotificationAdapter
                // A tap goes to ItemSelectionClickListener with code 6, which here takes the
                // adapter as its first argument. A long press goes to NotificationLongClickAction.
                binding.root.setOnClickListener(
                    ItemSelectionClickListener(
                        adapter, item, this, 6
                    )
                )
                binding.root.setOnLongClickListener(
                    NotificationLongClickAction(
                        adapter, item
                    )
                )

                val iconView = binding.iconView as ImageView
                val checkBox = binding.topRow as CheckBox
                // In the adapter's selection mode, the checkbox takes the icon's place and
                // middleRow is removed. Outside it, the checkbox is GONE and the type icon is
                // shown.
                if (adapter.selectionMode) {
                    checkBox.visibility = View.VISIBLE
                    iconView.visibility = View.GONE
                    binding.middleRow.visibility = View.GONE
                } else {
                    checkBox.visibility = View.GONE
                    iconView.visibility = View.VISIBLE
                    // NFP, VCC and NPC share 2131231068, while TXN, SYS and PRM each have their
                    // own icon. Any other type, null included, falls to 2131231050.
                    iconView.setImageResource(
                        when (item.type) {
                            "TXN" -> {
                                2131231015
                            }
                            "NFP" -> {
                                2131231068
                            }
                            "SYS" -> {
                                2131231011
                            }
                            "PRM" -> {
                                2131231089
                            }
                            "VCC" -> {
                                2131231068
                            }
                            "NPC" -> {
                                2131231068
                            }
                            else -> {
                                2131231050
                            }
                        }
                    )
                    // middleRow stays visible only while seenAt is not positive. A seenAt of 0
                    // keeps it VISIBLE; any value above 0 removes it with GONE.
                    binding.middleRow.visibility =
                        if (0.toLong() < item.seenAt) View.GONE else View.VISIBLE
                }

                (binding.panelB as CustomTextView).text = item.title
                (binding.panelA as CustomTextView).text = item.content
                // The checkbox is set in both modes, so it already holds item.isSelected whenever
                // selection mode shows it.
                checkBox.isChecked = item.isSelected
            }
            Type.SMART_PROMPT -> {
                val item = o as SmartPrompt
                val binding = this.binding as SmartPromptBinding
                val context = binding.root.context
                binding.titleText.text = item.title
                val contentText = binding.contentText
                contentText.text = item.content
                // The action button labels depend on the prompt's event id
                val eventId: Int? = item.eventId
                // Both labels are cleared first so a recycled row does not keep the previous
                // prompt's actions. A null event id, or one missing from the table, leaves both
                // labels empty.
                binding.primaryText.text = ""
                binding.secondaryText.text = ""
                // Events that set one label leave the other empty, and the loop below hides it.
                // 40000 is the only case with just the secondary label; 20100, 40001 and 90000 set
                // both.
                when (eventId) {
                    10000 -> {
                        binding.primaryText.text = context.getString(2131821114)
                    }
                    10001 -> {
                        binding.primaryText.text = context.getString(2131821894)
                    }
                    10002 -> {
                        binding.primaryText.text = context.getString(2131821201)
                    }
                    10100 -> {
                        binding.primaryText.text = context.getString(2131821882)
                    }
                    10200 -> {
                        binding.primaryText.text = context.getString(2131820612)
                    }
                    20000 -> {
                        binding.primaryText.text = context.getString(2131822322)
                    }
                    20001 -> {
                        binding.primaryText.text = context.getString(2131822325)
                    }
                    20100 -> {
                        binding.primaryText.text = context.getString(2131822322)
                        binding.secondaryText.text = context.getString(2131822223)
                    }
                    20110 -> {
                        binding.primaryText.text = context.getString(2131821743)
                    }
                    20200 -> {
                        binding.primaryText.text = context.getString(2131821874)
                    }
                    20202 -> {
                        binding.primaryText.text = context.getString(2131820652)
                    }
                    20210 -> {
                        binding.primaryText.text = context.getString(2131822222)
                    }
                    20211 -> {
                        binding.primaryText.text = context.getString(2131822223)
                    }
                    40000 -> {
                        binding.secondaryText.text = context.getString(2131821877)
                    }
                    40001 -> {
                        binding.primaryText.text = context.getString(2131821001)
                        binding.secondaryText.text = context.getString(2131821877)
                    }
                    90000 -> {
                        binding.primaryText.text = context.getString(2131821001)
                        binding.secondaryText.text = context.getString(2131821877)
                    }
                    90010 -> {
                        binding.primaryText.text = context.getString(2131821013)
                    }
                    90100 -> {
                        binding.primaryText.text = context.getString(2131821996)
                    }
                }

                // An action left without a label is hidden (the row's views stand in a column).
                for (action in listOf(binding.primaryText, binding.secondaryText))
                    action.visibility = if (action.text.isNullOrEmpty()) View.GONE else View.VISIBLE

                // OneShotPreDrawListener runs ViewUpdate once, just before the next draw, after
                // contentText has been laid out with the new text. It then removes itself, so each
                // bind adds one fresh listener.
                OneShotPreDrawListener.add(contentText, ViewUpdate(contentText, binding, contentText, 28))

                // The dismiss icon and both action labels each get their own PromptClickListener
                // on the same CardAdapter and prompt, differing only in the index 0, 1 or 2.
                val smartPromptItemClickListener = listener as CardAdapter

                (binding.button).setOnClickListener(
                    PromptClickListener(
                        smartPromptItemClickListener,
                        item,
                        0
                    )
                )
                (binding.primaryText).setOnClickListener(
                    PromptClickListener(
                        smartPromptItemClickListener,
                        item,
                        1
                    )
                )
                (binding.secondaryText).setOnClickListener(
                    PromptClickListener(
                        smartPromptItemClickListener,
                        item,
                        2
                    )
                )
            }
            Type.LOG_TRANSACTION -> {
                // TxnLog rows from TransactionAdapter. A tap goes to TransactionClickListener with
                // code 0.
                val item = o as TxnLog
                val binding = this.binding as PanelSectionBinding
                val context = binding.root.context
                binding.root.setOnClickListener(
                    TransactionClickListener(
                        0, listener as TransactionAdapter, item
                    )
                )

                val logType = item.type
                val value = item.amount
                val amountView = binding.middleRow as CustomTextView
                val isCredit: Boolean
                // Log type 5 gets no signed amount. The value 133379 leaves the text empty, and
                // any other value shows string 2131821398. Both cases use colour 2131099945 and
                // force isCredit to false for the icon call below.
                if (5 == logType.toInt()) {
                    if (value == 133379) {
                        amountView.text = ""
                    } else {
                        amountView.text = context.resources.getString(2131821398)
                    }
                    isCredit = false
                    amountView.setTextColor(ContextCompat.getColor(context, 2131099945))
                } else {
                    // Other types take their sign from the amount. A value of 2550 gives isCredit
                    // true, 25.5f and a "+ " prefix in 2131099945. -2550 gives "- " in 2131099689.
                    // 0 is not positive, so it shows as "- " with the debit colour.
                    val floatValue = abs(value) / 100.0f
                    isCredit = 0 < value
                    val colour: Int
                    if (isCredit) {
                        colour = 2131099945
                        val formatted =
                            "+ " + StringConcat.formatAmount(',', '.', StringConcat.createFormat(3, 2, 2), floatValue)
                        amountView.text = formatted

                    } else {
                        colour = 2131099689
                        val formatted =
                            "- " + StringConcat.formatAmount(',', '.', StringConcat.createFormat(3, 2, 2), floatValue)
                        amountView.text = formatted
                    }
                    val colour2 = ContextCompat.getColor(context, colour)
                    amountView.setTextColor(colour2)
                }

                (binding.panelB as CustomTextView).text = TxnLog.getDescription(context, item) ?: ""
                // The time uses the same 12-hour US pattern as the other rows, and item.date is
                // passed straight to format.
                val pattern = "hh:mm aa"
                val sdf = SimpleDateFormat(pattern, Locale.US)
                (binding.panelA as CustomTextView).text = sdf.format(item.date)
                // Both paths above assign isCredit, which is passed with the topRow image and the
                // iconView text view.
                SofUtils.bindLogIcon(
                    context, item, isCredit, (binding.topRow as ImageView), (binding.iconView as CustomTextView)
                )
            }
            Type.PREPAID_TRANSACTION -> {
                // Same steps as VCC_TRANSACTION but for HistoryAdapter, with
                // TransactionClickListener code 1. The button is never touched here; the s2p match
                // only toggles the footer text.
                val item = o as PrepaidTransaction
                val binding = this.binding as ListItemBinding
                binding.container.setOnClickListener(
                    TransactionClickListener(
                        1, listener as HistoryAdapter, item
                    )
                )
                // As in VCC_TRANSACTION, a null icon resource leaves the icon INVISIBLE with its
                // slot kept.
                val iconResource = AppUtils.transactionIcon(item.txnType, item.txnServiceName)
                val icon = binding.icon as ImageView
                if (null == iconResource) {
                    icon.visibility = View.INVISIBLE
                } else {
                    icon.visibility = View.VISIBLE
                    val drawable = ContextCompat.getDrawable(
                        icon.context, iconResource
                    )
                    icon.setImageDrawable(drawable)
                }

                val serviceName = item.txnServiceName
                val textView = binding.footer as CustomTextView
                if (serviceName != null) {
                    if (serviceName.lowercase(Locale.ROOT).contains("s2p", false)) {
                        textView.visibility = View.VISIBLE
                    } else {
                        textView.visibility = View.GONE
                    }
                } else {
                    textView.visibility = View.GONE
                }

                // The sign again follows txnType C or P, whatever the stored amount's sign. A null
                // amount hides the text without clearing it.
                if (item.amount != null) {
                    binding.titleText.visibility = View.VISIBLE
                    val amountValue = abs(item.amount.toInt()) / 100.0f
                    val amount = StringConcat.formatAmount(',', '.', StringConcat.createFormat(3, 2, 2), amountValue)
                    if ("C" == item.txnType || "P" == item.txnType) {
                        AmountDisplay.setAmountText("+", amount, binding.titleText)
                    } else {
                        AmountDisplay.setAmountText("-", amount, binding.titleText)
                    }
                } else {
                    binding.titleText.visibility = View.INVISIBLE
                }
                binding.titleText.setTextColor(ContextCompat.getColor(binding.root.context, AppUtils.amountColor(item)))

                val title = item.title
                val titleView = binding.pager as CustomTextView
                titleView.text = title
                if (null == title || "" == title) {
                    titleView.visibility = View.INVISIBLE
                } else {
                    titleView.visibility = View.VISIBLE
                }

                if (item.txnDate != null) {
                    val date1 = Date(item.txnDate.toLong())

                    val timeZone = TimeZone.getDefault()
                    val SDF = SimpleDateFormat("hh:mm aa", Locale.US).apply {
                        if (timeZone != null) {
                            this.timeZone = timeZone
                        }
                    }
                    (binding.tabLayout as CustomTextView).text = SDF.format(date1)
                }

                // The description view is made VISIBLE on each bind, whether or not a description
                // exists.
                val subtitle = binding.subtitle as CustomTextView
                subtitle.text = item.description
                subtitle.visibility = View.VISIBLE
            }
            Type.LOG_TRAFFIC_TYPE_ITEM -> {
                // A BaseTransactionParam filter option. The label and checkbox come from the item,
                // and a tap on the row goes to ItemSelectionClickListener with code 2 on the
                // HistoryAdapter.
                val item = o as BaseTransactionParam
                val binding = this.binding as CheckableItemBinding
                binding.label.text = item.name
                binding.checkBox.isChecked = item.isChecked
                binding.root.setOnClickListener(
                    ItemSelectionClickListener(
                        item, this, listener as HistoryAdapter, 2
                    )
                )
            }
            Type.VEHICLE_TYPE_FILTER -> {
                // This type binds LogType items into the same checkbox layout, with code 5 on the
                // VehicleListAdapter.
                val item = o as LogType
                val binding = this.binding as CheckableItemBinding
                binding.label.text = item.name
                binding.checkBox.isChecked = item.isChecked
                binding.root.setOnClickListener(
                    ItemSelectionClickListener(
                        item, this, listener as VehicleListAdapter, 5
                    )
                )
            }
            Type.SELECTABLE_LOG_TRANSACTION -> {
                // TxnLog rows with a checkbox for HistoryAdapter. A tap goes to
                // ItemSelectionClickListener with code 4.
                val item = o as TxnLog
                val binding = this.binding as CheckableRowBinding
                val context = binding.rootLayout.context
                binding.rootLayout.setOnClickListener(
                    ItemSelectionClickListener(
                        item, this, listener as HistoryAdapter, 4
                    )
                )

                val amount = item.amount
                val price = abs(amount) / 100.0f
                val logType = item.type
                val isCredit: Boolean
                // Type 5 is handled as in LOG_TRANSACTION: the value 133379 empties the text,
                // anything else shows string 2131821398 in 2131099945, and isCredit is false.
                if (5 == logType.toInt()) {
                    if (amount == 133379) {
                        binding.titleText.text = ""
                    } else {
                        binding.titleText.text = context.resources.getString(2131821398)
                    }
                    isCredit = false
                    binding.titleText.setTextColor(ContextCompat.getColor(context, 2131099945))
                } else {
                    // For other types, amount 2550 and amount -2550 both give a price of 25.5f;
                    // the sign of amount only picks the prefix and colour. The debit colour here
                    // is 2131099728, while LOG_TRANSACTION uses 2131099689.
                    isCredit = 0 < amount
                    val colour: Int
                    if (isCredit) {
                        colour = 2131099945
                        val formatted =
                            "+ " + StringConcat.formatAmount(',', '.', StringConcat.createFormat(3, 2, 2), price)
                        binding.titleText.text = formatted
                    } else {
                        colour = 2131099728
                        val formatted =
                            "- " + StringConcat.formatAmount(',', '.', StringConcat.createFormat(3, 2, 2), price)
                        binding.titleText.text = formatted
                    }
                    val colour2 = ContextCompat.getColor(context, colour)
                    binding.titleText.setTextColor(colour2)
                }

                // A null description from TxnLog.getDescription becomes an empty string rather
                // than leaving the old text.
                binding.footerText.text = TxnLog.getDescription(context, item) ?: ""
                val pattern = "hh:mm aa"
                val sdf = SimpleDateFormat(pattern, Locale.US)
                binding.detailText.text = sdf.format(item.date)
                // No image view is passed here, only subtitleText as the text view, together with
                // isCredit.
                SofUtils.bindLogIcon(
                    context, item, isCredit, null, (binding.subtitleText)
                )
                // The checkbox mirrors item.isDisplayed, not isSelected as in the prepaid
                // selection rows.
                val isDisplayed = item.isDisplayed
                binding.checkBox.isChecked = isDisplayed
            }
        }
    }
}
