/*
 * Shows the acknowledgement screen after a deactivation request. Once the view exists, its single
 * button gets a ClickHandler built with this fragment and code 13. The inflater object supplies
 * the binding.
 */
package app.vehicle

import android.os.Bundle
import android.view.View
import app.callbacks.ClickHandler
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentVccDeactivationRequestedBinding

class DeactivationRequestedFragment : BaseViewBindingFragment<FragmentVccDeactivationRequestedBinding>(FragmentVccDeactivationRequestedInflater) {
    override fun getLayoutResId() = R.layout.fragment_vcc_deactivation_requested
    override fun getTitleResId() = R.string.acknowledgement

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding as FragmentVccDeactivationRequestedBinding).button.setOnClickListener(ClickHandler(this, 13))
    }
}
