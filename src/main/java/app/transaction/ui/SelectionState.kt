package app.transaction.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The vehicle list of SelectVehiclesFragment (built by app/callback/CallbackHolder kind 5 as
 * VehicleAdapter). selectedIndex is the number of vehicles that may still be ticked: it starts at
 * maxSelectable, app/biometric2/CheckChangeHandler lowers or raises it as rows are (un)checked and
 * sets it through DispatchTask kind 0; at 0, ItemViewHolder locks the rows that are not ticked.
 */
class SelectionState(
    var vehicles: ArrayList<*>?,
    var maxSelectable: Int,
    val adapter: SelectVehiclesFragment
) : RecyclerView.Adapter<ItemViewHolder>() {

    @JvmField
    var selectedIndex: Int = maxSelectable

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = VehicleItemBindingFactory.invoke(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(vehicles?.get(position))
    }

    override fun getItemCount(): Int = vehicles?.size ?: 0
}
