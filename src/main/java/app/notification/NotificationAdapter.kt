/*
 * Recycler adapter for the notification list. It holds one flat list in which a null entry is a
 * loading row, an entry with non-empty timeText is a date header, and any other entry is a
 * notification. addNotifications appends pages and inserts one header for each day label not seen
 * before, recording created headers in dateHeaders so later pages reuse them. getItemViewType maps
 * entries to types 2, 0 and 1, and onCreateViewHolder builds the matching holder for each.
 * selectionMode is shared state that NotificationClickListener reads to choose between clearing
 * selections and going back.
 */
package app.notification

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.base.fragment.BindableViewHolder
import com.renretia.unified.R
import app.binding.InflatedLayoutBinding
import app.binding.ModeSwitchBinding
import app.binding.PanelSectionBinding
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.notification.NETSNotification
import app.notification.NotificationHeaders as TransactionGrouper
import app.history.ui.LoadingViewHolder as TransactionItemViewHolder
import app.history.ui.TransactionViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.transaction.ui.ItemViewHolder

class NotificationAdapter(host: NotificationDetailFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mixed list of headers, notifications and null loading rows; positions in it are the adapter
     * positions.
     */
    val items = ArrayList<NETSNotification?>()

    /**
     * Holds every header created so far across all addNotifications calls; it is searched by label
     * to avoid duplicate headers.
     */
    val dateHeaders = TransactionGrouper().apply { entries = ArrayList() }
    val host: NotificationDetailFragment = host

    /** The inbox screen (the name its screen reads). */
    val fragment: NotificationDetailFragment? get() = host

    /**
     * Skips nulls and header entries (non-empty timeText), then keeps only notifications marked
     * selected.
     */
    val selectedItems: ArrayList<NETSNotification>
        get() = items.filterNotNull().filter { it.timeText.isNullOrEmpty() }.filter { it.isSelected } as ArrayList<NETSNotification>

    /**
     * An empty page returns at once without notifying. Otherwise each notification gets a label,
     * either the today string or its createdAt formatted as day, short month and year in
     * Locale.US. Example: a first page with two items from today and one from an earlier day
     * becomes today header, item, item, earlier-day header, item. A later page with another today
     * item adds no header, because that label is already in dateHeaders, and the item is simply
     * appended at the end.
     */
    fun addNotifications(context: Context, items: List<NETSNotification>) {
        if (items.isEmpty()) {
            return
        }
        val headers = dateHeaders
        val newItems = ArrayList<NETSNotification?>()
        // A date header is inserted before the first notification of each day
        for (notification in items) {
            // The label is computed here for the lookup and again below when building a new
            // header, so the two expressions must stay identical.
            if (headers.entries!!.indexOfFirst {
                    it.timeText == if (DateUtils.isToday(notification.createdAt)) {
                        context.getString(R.string.today)
                    } else {
                        SimpleDateFormat("dd MMM yyyy", Locale.US).format(
                            Date(notification.createdAt)
                        )
                    }
                } == -1) {
                headers.entries!!.add(
                    NETSNotification(
                        if (DateUtils.isToday(notification.createdAt)) {
                            context.getString(R.string.today)
                        } else {
                            SimpleDateFormat("dd MMM yyyy", Locale.US).format(
                                Date(notification.createdAt)
                            )
                        }
                    ).apply {
                        // The new header is queued in newItems before the notification added after
                        // this block, so it is placed directly above it.
                        newItems.add(
                            this
                        )
                    })
            }
            newItems.add(notification)
        }

        // The first fill refreshes the whole list. Later calls report only the appended range;
        // e.g. 10 existing items plus 4 new ones gives notifyItemRangeInserted(10, 4).
        if (this.items.isEmpty()) {
            this.items.addAll(newItems)
            notifyDataSetChanged()
        } else {
            val start = this.items.size
            this.items.addAll(newItems)
            notifyItemRangeInserted(start, newItems.size)
        }
    }

    /**
     * Read by NotificationClickListener action 0 to decide whether back clears selections or
     * leaves the screen.
     */
    var selectionMode = false

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // null maps to 2 (loading row), non-empty timeText to 0 (header), and anything else to 1
        // (notification); onCreateViewHolder must handle the same three values.
        return if (items[position] == null) 2 else if (items[position]!!.timeText?.isNotEmpty() == true) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bindableHolder = holder as BindableViewHolder
        val notification = items[position]
        // Loading rows are null and are never bound; every holder must be a BindableViewHolder or
        // the cast above throws.
        if (notification != null) {
            bindableHolder.bind(notification)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when (viewType) {
            // Header rows use the ModeSwitchBinding layout, attached to the parent as it is
            // inflated.
            0 -> TransactionViewHolder(
                ModeSwitchBinding.inflateAttached(
                    LayoutInflater.from(context),
                    parent
                ),
                5
            )

            1 -> {
                // The notification row binding is built by hand with the same first-missing-id
                // scheme as the inflater classes; iconContainer must exist but is not kept in the
                // binding.
                val view = LayoutInflater.from(context).inflate(R.layout.panel_section, parent, false)
                // id of the first required view that turns out to be missing
                var missingId = R.id.checkbox
                val checkBox = ViewBindings.findChildViewById<CheckBox>(view, R.id.checkbox)
                if (checkBox != null) {
                    missingId = R.id.iconContainer
                    if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.iconContainer) != null) {
                        missingId = R.id.icon
                        val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.icon)
                        if (icon != null) {
                            missingId = R.id.unreadIndicator
                            val unreadIndicator = ViewBindings.findChildViewById<ImageView>(view, R.id.unreadIndicator)
                            if (unreadIndicator != null) {
                                missingId = R.id.notificationTitle
                                val title = ViewBindings.findChildViewById<CustomTextView>(view, R.id.notificationTitle)
                                if (title != null) {
                                    missingId = R.id.secondaryMessage
                                    val message = ViewBindings.findChildViewById<CustomTextView>(view, R.id.secondaryMessage)
                                    if (message != null) {
                                        val layout = view as LinearLayout
                                        val binding = PanelSectionBinding(layout, checkBox, icon, unreadIndicator, title, message, 3)
                                        // The holder receives the adapter itself along with the
                                        // binding.
                                        return ItemViewHolder(this, binding)
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            2 -> TransactionItemViewHolder(
                InflatedLayoutBinding.inflate(LayoutInflater.from(context), parent).root,
                3
            )

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }
}
