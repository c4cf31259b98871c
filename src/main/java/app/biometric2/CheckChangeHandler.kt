package app.biometric2

import android.widget.CompoundButton
import app.biometric.BiometricDialogCallback
import app.biometric.BiometricResultCallback
import prepaid.limits.PrepaidLimitsFragment
import prepaid3.PrepaidManageFragment
import app.transaction.ui.DispatchTask
import app.transaction.ui.ItemViewHolder
import app.transaction.ui.SelectionState
import app.transactionfilter.TransactionFilterFragment
import app.ui.BaseViewBindingFragment
import vcc.intro.VccIntroFragment
import app.vcc.filter.TransactionFilterState
import com.quamera.bioauth.NetsBioSdk
import com.renretia.unified.R
import com.renretia.unified.nets.SharedInstances
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.vehicle.VehicleItem
import com.renretia.unified.nets.utils.AppFlags
import com.renretia.unified.nets.utils.AppPreferences
import compat.ColorResolver
import databinding.FragmentPrepaidLimitsBinding
import databinding.FragmentPrepaidManageBinding
import databinding.FragmentSelectVehiclesBinding
import databinding.FragmentVccIntroBinding
import interactor.Interactor

/**
 * One checked-change listener shared by several screens. The mode picks the branch, and the target
 * holds the screen or state that branch casts back to. Each mode must be paired with its matching
 * target type, or the cast throws ClassCastException.
 */
class CheckChangeHandler private constructor(val mode: Int, val target: Any) :
    CompoundButton.OnCheckedChangeListener {

    /**
     * Vehicle-selection rows always get mode 1, with the selection state as the target.
     */
    constructor(holder: ItemViewHolder, state: SelectionState) : this(1, state)

    /**
     * The fragment's class must match what the mode's branch casts to: 0 biometric settings, 2
     * transaction filter, 3 VCC intro, 4 prepaid limits, and any other value prepaid manage.
     */
    constructor(fragment: BaseViewBindingFragment<*>, mode: Int) : this(mode, fragment)

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

        when (mode) {
            0 -> {
                val fragment = target as BiometricSettingsFragment

                val app = SharedInstances.app
                if (isChecked) {
                    val prefs = AppPreferences.getInstance(fragment.requireContext())
                    val accessToken = prefs.accessToken
                    val userId = prefs.userId
                    val sessionMgr = UserSessionManager.instance
                    val deviceId = sessionMgr?.deviceId ?: ""
                    AppFlags.enabled
                    // Enroll and disable both need the helper, its interactor and a non-null auth.
                    // If any is missing, the switch moves but no SDK call is made. Progress is
                    // dismissed before the call either way.
                    fragment.biometricHelper?.let { helper ->
                        (helper.host as BiometricSettingsFragment?)?.dismissProgress()
                        (helper.args as Interactor?)?.let { args ->
                            if (app.getAuth() != null) {
                                val dialogCallback = BiometricDialogCallback(args)
                                NetsBioSdk.enroll(userId, deviceId, accessToken, dialogCallback)
                            }
                        }
                    }
                } else {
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
                // Rows without a tag are ignored. A tag that is present must be a VehicleItem.
                if (buttonView?.tag != null) {
                    val item = buttonView.tag as VehicleItem
                    item.isSelected = isChecked
                    val state = target as SelectionState
                    val adapter = state.adapter
                    if (adapter != null) {
                        val mgr = adapter.dataManager
                        if (mgr != null) {
                            val items = mgr.items as ArrayList<*>?
                            items?.forEach { element ->
                                val vi = element as VehicleItem
                                // Matching uses equals, so every element equal to the tapped item
                                // adjusts the counter, not only the same instance.
                                if (vi == item) {
                                    vi.isSelected = item.isSelected
                                    // Selecting lowers mgr.count and deselecting raises it. For
                                    // example, a count of 3 becomes 2 after one item is selected.
                                    if (vi.isSelected) {
                                        mgr.count--
                                    } else {
                                        mgr.count++
                                    }
                                }
                            }
                            val count = mgr.count
                            val cb = adapter.callback
                            if (cb != null) {
                                adapter.showSelectedCount(count)
                                val b = adapter.binding as FragmentSelectVehiclesBinding
                                // Confirm stays enabled only while the count is below maxLimit.
                                // For example, with maxLimit 5, counts 0 to 4 enable it and 5
                                // disables it.
                                b.buttonConfirm.setEnabled(count < mgr.maxLimit)
                                val view = adapter.binding as FragmentSelectVehiclesBinding
                                // The callback is posted to the list's queue, so it runs after
                                // this checked-change callback returns rather than inside it.
                                view.recyclerVehicles.post(DispatchTask(cb, count, 0))
                            }
                        }
                    }
                }
            }
            2 -> {
                val fragment = target as TransactionFilterFragment
                val filterState: TransactionFilterState? = fragment.filterState
                // A missing filter state or parameter leaves the toggle without effect.
                filterState?.filterParam?.setTaggedOnly(isChecked)
            }
            3 -> {
                val fragment = target as VccIntroFragment
                val b = fragment.binding as FragmentVccIntroBinding
                b.buttonContinue.setEnabled(isChecked)
            }
            4 -> {
                val fragment = target as PrepaidLimitsFragment
                // Checked enables the input and save at full opacity. Unchecked disables both and
                // dims save to 25%.
                if (isChecked) {
                    val h = fragment.binding as FragmentPrepaidLimitsBinding
                    h.inputLimit.setEnabled(true)
                    val j = fragment.binding as FragmentPrepaidLimitsBinding
                    j.buttonSave.setEnabled(true)
                    val l = fragment.binding as FragmentPrepaidLimitsBinding
                    l.buttonSave.setAlpha(1.0f)
                } else {
                    val n = fragment.binding as FragmentPrepaidLimitsBinding
                    n.inputLimit.setEnabled(false)
                    val p = fragment.binding as FragmentPrepaidLimitsBinding
                    p.buttonSave.setEnabled(false)
                    val r = fragment.binding as FragmentPrepaidLimitsBinding
                    r.buttonSave.setAlpha(0.25f)
                }
            }
            else -> {
                val fragment = target as PrepaidManageFragment
                val bn = fragment.binding as FragmentPrepaidManageBinding
                // This reads the confirm checkbox itself rather than isChecked, so the outcome
                // depends only on that box, whichever button fired.
                if (bn.checkboxConfirm.isChecked()) {
                    val bi = fragment.binding as FragmentPrepaidManageBinding
                    bi.buttonProceed.setEnabled(true)
                    val b2 = fragment.binding as FragmentPrepaidManageBinding
                    val d2 = fragment.requireContext()
                    val dr = ColorResolver.getDrawable(d2, R.drawable.bg_yellowish_brown_8_stroke)
                    b2.buttonProceed.setBackground(dr)
                } else {
                    val b = fragment.binding as FragmentPrepaidManageBinding
                    b.buttonProceed.setEnabled(false)
                    val b3 = fragment.binding as FragmentPrepaidManageBinding
                    val dis = ColorResolver.getDrawable(fragment.requireContext(), R.drawable.btn_border_light)
                    b3.buttonProceed.setBackground(dis)
                }
            }
        }
    }
}
