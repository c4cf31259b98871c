/*
 * Handles a compound button toggle, with the action chosen by an integer mode fixed at
 * construction and a target whose type depends on that mode. Mode 0 turns biometric enrollment on
 * or off through NetsBioSdk for a BiometricSettingsFragment. Mode 1 keeps a vehicle list's
 * selection flags and selectable count in step with a checkbox. Mode 3 enables a VccIntroFragment
 * button only while the box is checked. Any other mode does nothing.
 */
package app.biometric2

import android.widget.CompoundButton
import app.biometric.BiometricDialogCallback
import app.biometric.BiometricResultCallback
import app.transaction.ui.DispatchTask
import app.transaction.ui.ItemViewHolder
import app.transaction.ui.SelectionState
import app.ui.BaseViewBindingFragment
import vcc.intro.VccIntroFragment
import com.quamera.bioauth.NetsBioSdk
import com.renretia.unified.nets.SharedInstances
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.vehicle.VehicleItem
import com.renretia.unified.nets.utils.AppFlags
import com.renretia.unified.nets.utils.AppPreferences
import app.biometric2.BiometricResultRoute as Interactor

class CheckChangeHandler private constructor(val mode: Int, val target: Any) :
    CompoundButton.OnCheckedChangeListener {

    /**
     * This builds mode 1; the holder is not stored, and only the SelectionState becomes the
     * target.
     */
    constructor(holder: ItemViewHolder, state: SelectionState) : this(1, state)

    /**
     * The fragment's class must match what the mode's branch casts to: 0 biometric settings, 3 VCC
     * intro (modes nothing constructs are in CheckChangeHandlerUnusedKinds).
     */
    constructor(fragment: BaseViewBindingFragment<*>, mode: Int) : this(mode, fragment)

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

        when (mode) {
            0 -> {
                val fragment = target as BiometricSettingsFragment

                val app = UserSessionManager.instance
                if (isChecked) {
                    val prefs = AppPreferences.getInstance(fragment.requireContext())
                    val accessToken = prefs.accessToken
                    val userId = prefs.userId
                    val sessionMgr = UserSessionManager.instance
                    // A null session gives an empty device id rather than skipping enrollment.
                    val deviceId = sessionMgr?.deviceId ?: ""
                    AppFlags.enabled
                    // Progress is dismissed through the presenter's host. Enrollment starts only
                    // when the presenter, its BiometricResultRoute args and the session's
                    // authManager are all present; otherwise the switch changes but nothing is
                    // called.
                    fragment.biometricHelper?.let { helper ->
                        (helper.host as BiometricSettingsFragment?)?.dismissProgress()
                        (helper.args as Interactor?)?.let { args ->
                            if (app.getAuth() != null) {
                                val dialogCallback = BiometricDialogCallback(args)
                                // The BiometricDialogCallback is built on the presenter's route,
                                // which ties the enroll call's callback to that route.
                                NetsBioSdk.enroll(userId, deviceId, accessToken, dialogCallback)
                            }
                        }
                    }
                } else {
                    // Unchecking goes through the same null checks but calls disable with a
                    // BiometricResultCallback built on the route.
                    fragment.biometricHelper?.let { helper ->
                        (helper.host as BiometricSettingsFragment?)?.dismissProgress()
                        (helper.args as Interactor?)?.let { args ->
                            if (app.getAuth() != null) {
                                val resultCallback = BiometricResultCallback(args)
                                NetsBioSdk.disable(resultCallback)
                            }
                        }
                    }
                }
            }
            1 -> {
                // The toggled view's tag must hold its VehicleItem; an untagged view is ignored.
                if (buttonView?.tag != null) {
                    val item = buttonView.tag as VehicleItem
                    item.isSelected = isChecked
                    val state = target as SelectionState
                    val fragment = state.adapter
                    if (fragment != null) {
                        val presenter = fragment.presenter
                        if (presenter != null) {
                            // Items are matched with ==, so any VehicleItem equal to the tagged
                            // one, not only the same instance, gets the flag copied and the count
                            // adjusted.
                            val items = presenter.vehicles as ArrayList<*>?
                            items?.forEach { element ->
                                val vehicle = element as VehicleItem
                                if (vehicle == item) {
                                    vehicle.isSelected = item.isSelected
                                    // Selecting lowers presenter.selectableCount and deselecting raises it. For
                                    // example, a count of 3 becomes 2 after one item is selected.
                                    if (vehicle.isSelected) {
                                        presenter.selectableCount--
                                    } else {
                                        presenter.selectableCount++
                                    }
                                }
                            }
                            // After the loop, the count sets the displayed total, and Continue is
                            // enabled only while the count is below presenter.remainingSlots. For
                            // example, with remainingSlots 2, a count of 1 enables it and a count
                            // of 2 disables it.
                            val count = presenter.selectableCount
                            val selectionAdapter = fragment.adapter
                            if (selectionAdapter != null) {
                                fragment.showSelectedCount(count)
                                val binding = fragment.binding
                                binding.btnContinue.setEnabled(count < presenter.remainingSlots)
                                // The DispatchTask holding the adapter and count is posted to the
                                // RecyclerView, so it runs after this listener returns rather than
                                // during the check change.
                                fragment.binding.rvVehicleList.post(DispatchTask(selectionAdapter, count, 0))
                            }
                        }
                    }
                }
            }
            3 -> {
                val fragment = target as VccIntroFragment
                // The intro's button follows the checkbox, so unchecking disables it again.
                fragment.binding.button.setEnabled(isChecked)
            }
        }
    }
}

/** The signed-in auth session (SharedInstances.app.getAuth() in the first commit). */
private fun UserSessionManager?.getAuth() = this?.authManager
