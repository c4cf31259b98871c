/*
 * Shows a vehicle screen whose toolbar title follows a vehicle picked elsewhere, and opens the
 * add-vehicle screen. A VehicleListPresenter is built with the fragment, given this fragment as
 * its view and a request holder wired to two presenter callbacks. It is then driven through
 * onViewCreated and onDestroy. onCreate reads the launch arguments and listens on the parent
 * fragment manager for a picked vehicle number, which it matches against the presenter's list
 * before refreshing the title.
 */
package app.callbacks

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.actions.PresenterAction
import databinding.FragmentVehicleListBinding
import app.actions.PresenterAction as PresenterCallback
import app.results.ActivityResultHandler
import app.ui.BaseViewBindingFragment
import app.navigation2.FragmentNavigator as FragmentHelper
import app.vehicles.VehicleListPresenter
import com.renretia.unified.R
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import app.ui.BaseFragment
import com.renretia.unified.nets.modules.vcc.vehicles.add.view.VCCAddVehicleActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger
import app.api.prepaid.PrepaidApiHolder as RequestHolder

class VehicleDetailsFragment :
    BaseViewBindingFragment<FragmentVehicleListBinding>(VehicleListInflater.instance) {

    override fun getLayoutResId(): Int = R.layout.vehicle_details

    override fun getTitleResId(): Int? = R.string.vehicle_number

    override fun getToolbar(): Toolbar = binding.toolbarLayout

    // The presenter is bound to this fragment and gets its request callbacks on creation
    @JvmField
    var presenter: VehicleListPresenter? = VehicleListPresenter().also { created ->
        created.vehicleView = this
        // This is a default only; onCreate replaces it with the launch argument, or with null when
        // the fragment has no arguments.
        created.isDeactivatingVcc = false
        created.requestHolder = RequestHolder(22)
        // Built from vehicleView, so that assignment must come first.
        created.fragmentHelper = FragmentHelper(created.vehicleView as BaseFragment)
        val holder = created.requestHolder
        // Callbacks are attached only after the holder is stored; the two actions are built with
        // codes 19 and 20.
        holder?.callback = PresenterAction(created, 19)
        holder?.extraCallback = PresenterCallback(created, 20)
    }

    var containerId: Int? = null
    var selectedVehicleNo: String = ""
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    private val addVehicleResult = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 5))
    var vehicle: VccVehicleResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // containerId is 0 when the key is absent but null when there are no arguments at all.
        containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)
        presenter?.isDeactivatingVcc = arguments?.getBoolean("args.ARG_IS_DEACTIVATING_VCC")

        this.parentFragmentManager.setFragmentResultListener("VEHICLE_DETAILS_REQUEST", this) { _, bundle ->
            selectedVehicleNo = bundle.getString("VEHICLE_NUMBER", "") ?: ""
            // An unknown or empty number leaves vehicle null, as does a missing presenter or list.
            vehicle = presenter?.getVehicleList()?.find { it.vehno == selectedVehicleNo }
            // Writes containerId back into the arguments when a vehicle matched. It writes 0 when
            // none matched or containerId is null.
            arguments?.putInt("args.ARG_CONTAINER_ID", vehicle?.let { containerId } ?: 0)
            updateTitle()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released and cleared, so any later presenter?. call does nothing.
        presenter?.onDestroy()
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.onViewCreated()
    }

    /** The toolbar shows the picked vehicle's number, or the screen title while none is picked. */
    fun updateTitle() {
        binding.toolbarLayout.title = if (selectedVehicleNo.isNotEmpty()) selectedVehicleNo else getString(R.string.vehicle_number)
    }

    fun openAddVehicle() {
        val loggingEnabled = DiagnosticsLogger.enabled
        val intent = Intent(requireContext(), VCCAddVehicleActivity::class.java)
        // Started through the activity, so the result goes to the activity under request code 577,
        // not to addVehicleResult. The new screen slides up over one that stays still.
        activity?.startActivityForResult(intent, 577)
        activity?.overridePendingTransition(R.anim.slide_up_anim, R.anim.stay_anim)
    }

}
