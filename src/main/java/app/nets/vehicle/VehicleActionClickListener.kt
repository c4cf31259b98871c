package app.nets.vehicle

import android.view.View

/**
 * Buttons of VehicleActionDialog: mode 0 closes it; mode 1 confirms, closing it and having the
 * detail screen's presenter remove or reinstate the vehicle.
 */
class VehicleActionClickListener(private val dialog: VehicleActionDialog, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        if (mode == 1) {
            dialog.owner?.presenter?.performAction(dialog.action)
        }
    }
}
