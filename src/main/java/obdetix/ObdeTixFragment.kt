/*
 * Shows the fragment_vehicle_added layout under the add_veicles title, built through
 * ObdeTixInflater.inflater, and wires its action button once the view is created.
 */
package obdetix

import android.os.Bundle
import android.view.View
import app.binding.ActionRowBinding
import com.renretia.unified.R
import app.ui2.CallbackDispatcher
import app.ui.BaseViewBindingFragment
import com.renretia.unified.nets.setDebouncedClickListener

class ObdeTixFragment : BaseViewBindingFragment<ActionRowBinding>(ObdeTixInflater.inflater) {

    override fun getLayoutResId() = R.layout.fragment_vehicle_added

    override fun getTitleResId() = R.string.add_veicles

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clicks go through the debounced listener to a CallbackDispatcher holding this fragment
        // and 29.
        binding.actionButton.setDebouncedClickListener(CallbackDispatcher(this, 29))
    }
}
