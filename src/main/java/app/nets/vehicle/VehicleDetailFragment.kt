/*
 * Screen that shows one vehicle's details and the actions allowed on it. The presenter is built in
 * init. onCreate reads the container id, wallet status and vehicle from arguments, and pops the
 * fragment off the back stack when no vehicle was passed. onViewCreated then binds the vehicle's
 * fields and decides which action views show. Clicks either open a VehicleActionDialog for
 * reinstate or remove, or navigate through the presenter to the vehicle update screen with the
 * VehicleType of the field to change.
 */
package app.nets.vehicle

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.api.uvmc.UvmcApiHolder
import app.core.TaggedAdapter
import app.handlers.BundleResultHandler
import com.renretia.unified.R
import app.binding.FragmentVehicleDetailBinding
import app.ui.BaseFragment
import app.navigation.NavigationHelper
import app.typeface.util.CommonHelpers
import app.ui.BaseViewBindingFragment
import app.vehicle2.VehicleType
import androidx.core.content.ContextCompat
import presentation.VehicleDetailPresenter

class VehicleDetailFragment() : BaseViewBindingFragment<FragmentVehicleDetailBinding>(VehicleDetailInflater), View.OnClickListener {

	var containerId: Int? = null
	var presenter: VehicleDetailPresenter? = null
	var walletStatus: String = ""

	init {
		// The presenter is wired at construction, before any lifecycle call, with this fragment as
		// its view. Navigation is built from that view cast to BaseFragment, so the cast throws if
		// the fragment is not one at runtime.
		presenter = VehicleDetailPresenter().apply {
			this.view = this@VehicleDetailFragment
			this.uvmc = UvmcApiHolder(17)
			this.navigation = NavigationHelper(this.view as BaseFragment)
			this.uvmc?.uvmcService = TaggedAdapter(this, 24)
		}
	}



	override fun onDestroy() {
		super.onDestroy()
		// The presenter gets its own onDestroy before the reference is cleared; afterwards every
		// presenter?. call does nothing.
		presenter?.onDestroy()
		presenter = null
	}

	override fun getLayoutResId(): Int {
		return R.layout.fragment_vehicle_detail
	}

	override fun getToolbar(): Toolbar {
		// Throws NullPointerException if called while no binding exists.
		return getBinding()?.let { it.toolbar }!!
	}

	 override fun getTitleResId() :Int? =    R.string.promptMenuVehicleService



	override fun onClick(view: View?)
	{

		val id : Int? = view?.id

		// Views are told apart by id. The first two ids open the confirmation dialog with this
		// fragment as owner and return at once; the other two navigate to the update screen.
		if (id == 2131296436) {
			val dialog = VehicleActionDialog(VehicleAction.REINSTATE,this)
			dialog.show(parentFragmentManager, null)
			return
		}

		if (id == 2131296437) {

			val dialog = VehicleActionDialog(VehicleAction.REMOVE,this)
			dialog.show(parentFragmentManager, null)
			return
		}
			if(id == 2131297637){
				presenter?.let {
					// containerId is null only when the fragment had no arguments, and then !!
					// throws; arguments that lack the key give 0 instead.
					val id = this.containerId!!
					val vehicle = it.vehicle
					if (vehicle != null) {
						// Nothing happens when the presenter has no vehicle or no navigation.
						it.navigation?.showVehicleUpdate(id, vehicle, VehicleType.VEHNO)
					}
				}
			}
				// This is not an else branch, but a view id can equal only one of these values, so
				// at most one update screen opens per click.
				if( id == 2131297636 ){
					presenter?.let {
						val id = this.containerId!!
						val vehicle = it.vehicle
						if (vehicle != null) {
							it.navigation?.showVehicleUpdate(id, vehicle, VehicleType.IUNO)
						}
				}
		}
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// getInt returns 0 for a missing key; the whole expression is null only when arguments are
		// null.
		containerId  = arguments?.getInt("args.ARG_CONTAINER_ID")
		walletStatus  = arguments?.getString("args.ARG_WALLET_STATUS") ?: ""

		presenter?.let {
			it.vehicle = arguments?.getParcelable("args.ARG_VEHICLE")

			// A popped fragment can still get its view created before the pop completes, so
			// onViewCreated checks the vehicle again. This return also skips registering the
			// result listener.
			if( it.vehicle == null ){
				this@VehicleDetailFragment.parentFragmentManager.popBackStack()
				return
			}
		}


		// Results sent under this key reach BundleResultHandler. Because this fragment is the
		// lifecycle owner, they are delivered only while it is at least started.
		this.parentFragmentManager.setFragmentResultListener("UPDATE_VEHICLE_INFO_REQUEST", this, BundleResultHandler(this,6))

	}

	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?
	) {
		super.onViewCreated(view, savedInstanceState)
		if (presenter?.vehicle == null) return
		bindVehicle()

	}

	/**
	 * Fills the views from presenter.vehicle, which must be non-null or !! throws. Every action
	 * view is reset to GONE before the vehicle's rules reveal some of them, so a second call
	 * leaves no stale view visible.
	 */
	fun bindVehicle() {
		val vehicle = presenter?.vehicle!!

		// With status "UPD" the update links are disabled and greyed, but canUpdateInfo below can
		// still make them visible.
		if( vehicle.svcstatus == "UPD"  ){
			getBinding().updateVehicleNumberText.setEnabled(false)
			getBinding().updateVehicleNumberText.setTextColor(Color.GRAY)
			getBinding().updateIuNumberText.setEnabled(false)
			getBinding().updateIuNumberText.setTextColor(Color.GRAY)

		}

		getBinding().vehicleNumberText.setText(vehicle.vehno)
		getBinding().iuNumberText.setText(vehicle.iuno)
		vehicle.ownerid?.let {
			// Keeps the last three characters; for example, "ABCDE" is shown as "******CDE". The
			// owner id needs at least three characters for substring to succeed.
			val masked = it.substring(it.length -3)
			getBinding().ownerIdText.setText(String.format("******%s",masked))
		}
		getBinding().statusText.setText(vehicle.svcStatusDesc)
		// The background drawable is chosen from the raw svcstatus code, while the text shows the
		// status description.
		val iconRes: Int = CommonHelpers.statusIconRes(vehicle.svcstatus)
		getBinding().statusText.setBackground(ContextCompat.getDrawable(
			this@VehicleDetailFragment.requireContext(),
			iconRes))
		getBinding().removeButton.setOnClickListener(this)
		getBinding().reinstateButton.setOnClickListener(this)
		getBinding().updateIuNumberText.setOnClickListener(this)
		getBinding().updateVehicleNumberText.setOnClickListener(this)
		getBinding().removeButton.setVisibility(View.GONE)
		getBinding().reinstateButton.setVisibility(View.GONE)
		getBinding().updateVehicleNumberText.setVisibility(View.GONE)
		getBinding().updateIuNumberText.setVisibility(View.GONE)
		getBinding().infoLayout.setVisibility(View.GONE)

		if (vehicle.canUpdateInfo()) {
			getBinding().updateVehicleNumberText.setVisibility(View.VISIBLE)
			getBinding().updateIuNumberText.setVisibility(View.VISIBLE)
		}

		// Remove and reinstate exclude each other; reinstate is checked only when remove is not
		// allowed.
		if (vehicle.canRemove()) {
			getBinding().removeButton.setVisibility(View.VISIBLE)
		} else if (vehicle.canReinstate()) {
			getBinding().reinstateButton.setVisibility(View.VISIBLE)
		}

		// A wallet status of REAPPLY or OUTSTANDING hides both remove and reinstate whatever the
		// vehicle allows, but leaves the update links as they are.
		if ("REAPPLY" == walletStatus || "OUTSTANDING" == walletStatus) {
				getBinding().removeButton.setVisibility(View.GONE)
				getBinding().reinstateButton.setVisibility(View.GONE)

		}
	}

}
