/*
 * Edits either the vehicle number or the IU number of one vehicle, chosen by the constructor's
 * type. A VehiclePresenter tied to this fragment holds the vehicle, which onCreate reads from the
 * arguments. onViewCreated fills in the labels and current value for the chosen type and hands the
 * button click to VehicleInputClickListener, which sends the update through the presenter's api
 * holder. onDestroy releases the presenter and sets it to null, after which clicks still validate
 * input but send no request.
 */
package app.vehicle2

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.api.uvmc.UvmcApiHolder
import app.ui.BaseViewBindingFragment
import app.ui3.ResponseHandler
import app.vehicle.VehiclePresenter
import app.purse.recharge.WatchedTextListener
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentEditVehicleDetailBinding
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import java.util.Locale

class EditVehicleFragment(val type: VehicleType) : BaseViewBindingFragment<FragmentEditVehicleDetailBinding>(EditVehicleDetailInflater) {

    /**
     * The presenter is built when the fragment is constructed, so it already exists when onCreate
     * stores the vehicle into it.
     */
    var presenter: VehiclePresenter? = VehiclePresenter().also {
        it.fragment = this
        it.apiHolder = UvmcApiHolder(19).also { holder ->
            holder.uvmcService = ResponseHandler(it, 3)
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_edit_vehicle_detail

    /**
     * Any type other than VEHNO gets the IU-number title.
     */
    override fun getTitleResId(): Int? = if (type == VehicleType.VEHNO) R.string.title_update_vehicle_no else R.string.title_update_iu_no

    override fun getToolbar(): Toolbar = binding.toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter?.let {
            val vehicle = arguments?.getParcelable<VccVehicleResponse>("args.ARG_VEHICLE")
            it.vehicle = vehicle
            if (vehicle == null) {
                // Without a vehicle argument, the fragment removes itself from the back stack.
                parentFragmentManager.popBackStack()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This assumes onCreate stored a vehicle; a null presenter or a null vehicle throws here.
        val vehicle = presenter?.vehicle!!
        when (type) {
            VehicleType.VEHNO -> {
                binding.headerText.setText(R.string.hint_update_vehicle_no)
                binding.inputLabelText.setText(R.string.hint_new_vehicle_no)
                binding.inputEditText.setText(vehicle.vehno)
                // The starting value is uppercased to match the listener's uppercase comparison.
                // For example, if the stored value is "ABC123", typing "abc123" counts as
                // unchanged.
                val original = binding.inputEditText.text.toString().uppercase(Locale.ROOT)
                binding.updateButton.setOnClickListener(VehicleInputClickListener(this, original, 0))
            }
            VehicleType.IUNO -> {
                binding.headerText.setText(R.string.hint_update_iu_no)
                binding.inputLabelText.setText(R.string.hint_new_iu_no)
                binding.inputEditText.setText(vehicle.iuno)
                // IU numbers are kept as typed, and the listener compares them exactly.
                val original = binding.inputEditText.text.toString()
                binding.updateButton.setOnClickListener(VehicleInputClickListener(this, original, 1))
            }
        }
        binding.inputEditText.addTextChangedListener(WatchedTextListener(this, 19))
    }

}
