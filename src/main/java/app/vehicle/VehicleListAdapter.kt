/*
 * Drives a RecyclerView whose rows are all one kind, chosen by viewType: 0 for vehicles, 1 for
 * labelled NorvoNo entries, 2 for referral Presentee entries, and any other value for a checkable
 * item. The base class inflates each row with the given inflater, and createViewHolder wraps the
 * binding in the matching holder. onBindViewHolder then casts the item at each position to the
 * type that viewType expects, so a mismatched item or binding fails with ClassCastException.
 */
package app.vehicle

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.fragment.BindableViewHolder
import app.ui.BaseViewBindingAdapter
import app.norvono.DeleteStepViewHolder
import com.renretia.unified.R
import app.binding.CheckableItemBinding
import app.binding.LinearLabelBinding
import com.renretia.unified.databinding.LayoutActiveVehicleItemBinding
import app.binding.PresenteeItemBinding
import com.renretia.unified.nets.entities.ciam.NorvoNo
import com.renretia.unified.nets.entities.promo.Presentee
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import promo.ReferralItemBindingInflater
import promo.ItemViewHolder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class VehicleListAdapter : BaseViewBindingAdapter {
    val viewType: Int
    /**
     * This stays null after the first constructor. It must be set before the list asks for its
     * size, because getItemCount dereferences it with !!.
     */
    var items: ArrayList<out Any>? = null

    constructor(inflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding, viewType: Int) : super(inflater) {
        this.viewType = viewType
    }

    /**
     * The inflater is picked from viewType alone: 2 gets the referral inflater and every other
     * value gets the vehicle row inflater. Types 1 and 3 or more therefore need the first
     * constructor, with an inflater that produces the binding createViewHolder casts to.
     */
    constructor(viewType: Int, items: ArrayList<out Any>) : super(
            when (viewType) {
                2 -> ReferralItemBindingInflater.INFLATER
                else -> ActiveVehicleItemInflater
            }
    ) {
        this.viewType = viewType
        this.items = items
    }

    override fun createViewHolder(binding: ViewBinding): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> ActiveVehicleViewHolder(binding as LayoutActiveVehicleItemBinding)
            1 -> DeleteStepViewHolder(binding as LinearLabelBinding)
            2 -> ItemViewHolder(binding as PresenteeItemBinding)
            else -> app.transaction.ui.ItemViewHolder(this, binding as CheckableItemBinding)
        }
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (viewType) {
            0 ->
                (holder as ActiveVehicleViewHolder).bindVehicle(items!![position] as VccVehicleResponse)
            1 -> {
                (holder as DeleteStepViewHolder).run {
                    val required = items!![position] as NorvoNo
                    binding.labelText.text = required.name
                }
            }
            2 -> {
                (holder as ItemViewHolder).run {
                    val item = items!![position] as Presentee
                    val name = item.user
                    titleView.text = name

                    val context = holder.itemView.context

                    // Each row reads as today, yesterday, or a formatted date. Yesterday is
                    // detected by adding one day to the admission time and checking whether that
                    // lands today. For an admission a day before now, the first test fails, the
                    // shifted time is today, and the yesterday string is shown. Anything older
                    // shows the day, the short month name and the year in US locale.
                    val date = Date(item.admDate)

                    val newDate = Date(date.time)
                    val now = Calendar.getInstance()
                    val admDate = Calendar.getInstance()
                    admDate.time = newDate
                    var subTitle: String = if (DateUtils.isToday(date.time)) {
                        buildString {
                            append(context.getString(R.string.today))
                        }.trim()
                    } else if (!DateUtils.isToday(admDate.time.time + DateUtils.DAY_IN_MILLIS)) {
                        SimpleDateFormat("d MMM yyyy", Locale.US).format(newDate).trim()
                    } else {
                        buildString {
                            append(context.getString(R.string.yesterday))
                        }.trim()
                    }


                    subtitleView.text = subTitle
                }
            }
            else -> (holder as BindableViewHolder).bind(items!![position])
        }
    }
}
