/*
 * Fills one row of the active-vehicle list from a VccVehicleResponse. The number and status text
 * are copied over, then the status code picks the icon, the number colour and the status-label
 * background. Both bind and the adapter's direct bindVehicle call end up in the same method.
 */
package app.vehicle

import androidx.core.content.ContextCompat
import app.base.fragment.BindableViewHolder
import app.typeface.util.CommonHelpers
import com.renretia.unified.databinding.LayoutActiveVehicleItemBinding
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse

class ActiveVehicleViewHolder(val binding: LayoutActiveVehicleItemBinding) : BindableViewHolder(binding.root) {
    override fun bind(item: Any) {
        // Any item that is not a VccVehicleResponse throws ClassCastException here.
        item as VccVehicleResponse
        bindVehicle(item)
    }

    fun bindVehicle(vehicle: VccVehicleResponse) {
        binding.run {
            val context = root.context
            vehicleNo.text = vehicle.vehno
            statusDesc.text = vehicle.svcStatusDesc
            val status = vehicle.svcstatus
            // These status codes get the highlighted icon and text colour
            when (status) {
                "NEW", "ACTV", "ACTRQ" -> {
                    statusIcon.setImageResource(2131230996)
                    vehicleNo.setTextColor(ContextCompat.getColor(context, 2131099728))
                }
                else -> {
                    statusIcon.setImageResource(2131230997)
                    vehicleNo.setTextColor(ContextCompat.getColor(context, 2131099690))
                }
            }
            // The background is looked up through CommonHelpers.statusIconRes for every status
            // code, not just the three highlighted ones.
            statusDesc.background = ContextCompat.getDrawable(statusDesc.context, CommonHelpers.statusIconRes(vehicle.svcstatus))
        }
    }
}
