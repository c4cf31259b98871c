/*
 * Wraps FragmentActiveVehiclesFoundBinding.inflate as a function value, which
 * ActiveVehiclesFoundFragment passes to its base class to build its binding.
 */
package app.vehicle

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FragmentActiveVehiclesFoundBinding

object FragmentActiveVehiclesFoundInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentActiveVehiclesFoundBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentActiveVehiclesFoundBinding {
        return FragmentActiveVehiclesFoundBinding.inflate(p1, p2, p3)
    }
}
