/*
 * Adapts LayoutActiveVehicleItemBinding.inflate to a three-argument function value, so it can be
 * passed wherever an inflater lambda is expected, as VehicleListAdapter does.
 */
package app.vehicle

import android.view.LayoutInflater
import android.view.ViewGroup
import com.renretia.unified.databinding.LayoutActiveVehicleItemBinding

object ActiveVehicleItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> LayoutActiveVehicleItemBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): LayoutActiveVehicleItemBinding {
        return LayoutActiveVehicleItemBinding.inflate(p1, p2, p3)
    }
}
