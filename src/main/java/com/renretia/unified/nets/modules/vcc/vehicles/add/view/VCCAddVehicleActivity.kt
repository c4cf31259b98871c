package com.renretia.unified.nets.modules.vcc.vehicles.add.view

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import app.transaction.ui.SelectVehiclesFragment
import app.ui.BaseDialogActivity
import com.renretia.unified.R
import com.renretia.unified.nets.entities.vehicle.Vehicle
import com.renretia.unified.nets.entities.vehicle.VehicleItem

/**
 * Add vehicle of the vehicle wallet (VehicleDetailsFragment, request 577): hosts
 * SelectVehiclesFragment over the owner's vehicles (args.ARG_VEHICLES of the starting intent).
 * Its SELECT_VEHICLES_REQUEST result ends the screen: the picked vehicles go back under
 * KEY_SELECTED_VEHICLES with RESULT_OK, on which VehicleDetailsFragment reloads its list.
 * ProcessActivity hands the "vehicle/callback" link back here while [isActive].
 */
class VCCAddVehicleActivity : BaseDialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isActive = true
        setContentView(R.layout.activity_vcc_wallet_host)
        supportFragmentManager.setFragmentResultListener("SELECT_VEHICLES_REQUEST", this) { _, result ->
            onVehiclesSelected(result)
        }
        if (savedInstanceState == null) {
            showVehicles(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isActive = false
    }

    /** The vehicle/callback link (through ProcessActivity): the list is shown again, freshly loaded. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        showVehicles(intent)
    }

    private fun showVehicles(intent: Intent?) {
        val fragment = SelectVehiclesFragment()
        fragment.arguments = bundleOf(
            "args.ARG_CONTAINER_ID" to R.id.container,
            "args.ARG_VEHICLES" to intent?.getParcelableExtra<Vehicle>("args.ARG_VEHICLES")
        )
        commitFragment(supportFragmentManager, R.id.container, fragment, false, false)
    }

    /** "Continue" of SelectVehiclesFragment: picked vehicles end the screen with RESULT_OK. */
    private fun onVehiclesSelected(result: Bundle) {
        val selected = result.getParcelableArrayList<VehicleItem>("KEY_SELECTED_VEHICLES")
        if (!selected.isNullOrEmpty()) {
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra("KEY_SELECTED_VEHICLES", selected))
            finish()
        }
    }

    companion object {
        /** Set in onCreate, cleared in onDestroy: ProcessActivity routes vehicle/callback here. */
        @JvmField
        var isActive = false
    }
}
