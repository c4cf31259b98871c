/*
 * Wraps FragmentVccDeactivationRequestedBinding.inflate as a function value, so
 * DeactivationRequestedFragment can hand it to its base class to build its binding.
 */
package app.vehicle

import android.view.LayoutInflater
import android.view.ViewGroup
import com.renretia.unified.databinding.FragmentVccDeactivationRequestedBinding

object FragmentVccDeactivationRequestedInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentVccDeactivationRequestedBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentVccDeactivationRequestedBinding {
        return FragmentVccDeactivationRequestedBinding.inflate(p1, p2, p3)
    }
}
