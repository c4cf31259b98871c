/*
 * Reacts to a checked-state change according to a mode number, casting the untyped target to the
 * screen that mode expects. Mode 2 writes the state into the transaction filter's tagged-only
 * setting. Mode 4 turns the limit input and save button on or off together, and any other mode
 * sets the proceed button from the confirm checkbox. A target of the wrong type for its mode
 * throws ClassCastException.
 */
package app.biometric2

import app.transactionfilter.TransactionFilterFragment
import prepaid.limits.PrepaidLimitsFragment
import prepaid3.PrepaidManageFragment
import app.vcc.filter.TransactionFilterState
import compat.ColorResolver
import databinding.FragmentPrepaidLimitsBinding
import databinding.FragmentPrepaidManageBinding
import com.renretia.unified.R

/**
 * merged-table branches split off CheckChangeHandler: modes nothing constructs (2 transaction
 * filter, 4 prepaid limits, else prepaid manage, which does it inline). No caller; not compiled.
 */
internal object CheckChangeHandlerUnusedKinds {
    fun onCheckedChanged(mode: Int, target: Any, isChecked: Boolean) {
        when (mode) {
            2 -> {
                val fragment = target as TransactionFilterFragment
                val filterState: TransactionFilterState? = fragment.filterState
                // A null filter state or filter parameter leaves the setting untouched without an
                // error.
                filterState?.filterParam?.setTaggedOnly(isChecked)
            }
            4 -> {
                val fragment = target as PrepaidLimitsFragment
                // While disabled, save stays visible but dimmed at 0.25 alpha, and it returns to
                // full opacity when enabled.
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
                // Reads the confirm checkbox itself rather than isChecked, so the button follows
                // that box even when the change came from another view.
                if (bn.checkboxConfirm.isChecked()) {
                    val bi = fragment.binding as FragmentPrepaidManageBinding
                    bi.buttonProceed.setEnabled(true)
                    val b2 = fragment.binding as FragmentPrepaidManageBinding
                    val d2 = fragment.requireContext()
                    // The background swaps with the enabled state so the button's look matches it;
                    // requireContext throws if the fragment is detached.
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
