/*
 * Updates amount or choice state when a radio button is checked, with argNumber choosing one of
 * five fragment types: 0 PurseRechargeFragment, 1 AutopassRefundRequestFragment, 2
 * SofConfigBaseFragment, 3 TopUpAmountFragment, and any other value PrepaidATUConfigFragment. The
 * amount kinds (0, 3, else) share one path. It reads an Int tag in hundredths, formats it as whole
 * units with comma grouping and writes it into the field with the fragment's text watcher
 * detached. It then copies the shown text into a fragment field and moves the cursor to the end.
 * Kind 1 stores a String tag and kind 2 a Long tag instead.
 */
package app.purse.recharge

import android.text.Editable
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import app.binding.AlertBinding
import com.renretia.unified.databinding.FragmentPrepaidTopUpAmountBinding as AmountInputBinding
import databinding.FragmentPrepaidATUConfigBinding as AmountInputDialogBinding
import app.binding.FragmentTopUpAmountBinding
import app.payment.fragments.SofConfigBaseFragment
import app.refund2.AutopassRefundRequestFragment
import app.topup.TopUpAmountFragment
import app.ui.BaseViewBindingFragment
import elmelin.config.view.PrepaidATUConfigFragment
import com.renretia.unified.nets.utils.DiagnosticsLogger
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * Reacts to a radio button selection; [argNumber] selects which fragment owns the group.
 */
class RadioCheckedListener(
    private val fragment: BaseViewBindingFragment<*>,
    private val argNumber: Int
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        when (argNumber) {
            0 -> {
                // The fragment cast sits outside the try, so an argNumber that does not match the
                // fragment's type throws ClassCastException to the caller instead of being caught.
                val purseRechargeFragment = fragment as PurseRechargeFragment
                // A null result, such as for the -1 id RadioGroup reports when its check is
                // cleared, skips the branch and leaves the field unchanged.
                val checkedRadioButton = radioGroup.findViewById<RadioButton>(checkedId)
                if (checkedRadioButton != null) {
                    try {
                        val fragmentTopUpAmountBinding = purseRechargeFragment.binding as FragmentTopUpAmountBinding
                        // Removing the watcher before setText keeps the programmatic change from
                        // reaching it as user input. The watcher is added back once the text and
                        // cursor are settled.
                        fragmentTopUpAmountBinding.amountEdit.removeTextChangedListener(purseRechargeFragment.amountTextWatcher)
                        // A missing or non-Int tag counts as 0 and shows as "0".
                        val amount: Int = (checkedRadioButton.tag as? Int) ?: 0
                        // Worked example: tag 123456 gives 1234.56f. With no fraction digits,
                        // DecimalFormat rounds half-even to 1235 and groups it as "1,235", while
                        // tag 5000 gives "50".
                        fragmentTopUpAmountBinding.amountEdit.setText((DecimalFormat().apply {
                            groupingSize = 3
                            maximumFractionDigits = 0
                            minimumFractionDigits = 0
                            decimalFormatSymbols = DecimalFormatSymbols().apply {
                                groupingSeparator = ','
                                decimalSeparator = '.'
                            }
                        }.format(amount.toFloat() / 100.0f) + ""))
                        // Reading the text back, rather than reusing the formatted string, makes
                        // amountText hold exactly what the field shows, commas included.
                        val text: Editable? = fragmentTopUpAmountBinding.amountEdit.text
                        if (text != null) {
                            purseRechargeFragment.amountText = text.toString()
                            fragmentTopUpAmountBinding.amountEdit.setSelection(text.length)
                        }
                        fragmentTopUpAmountBinding.amountEdit.addTextChangedListener(purseRechargeFragment.amountTextWatcher)
                    } catch (e: ClassCastException) {
                        // Only a ClassCastException raised inside the try lands here, and it is
                        // not rethrown.
                        e.message
                        DiagnosticsLogger.flushPending
                    }
                }
            }

            1 -> {
                val checkedRadioButton = radioGroup.findViewById<RadioButton>(checkedId)
                ((fragment as AutopassRefundRequestFragment).binding as AlertBinding).messageView.visibility = View.GONE

                // messageView was hidden just above on every selection change, even when no button
                // is found; only the tag store below depends on the checked button.
                if (checkedRadioButton != null) {
                    try {
                        // The tag must be a String. A null tag returns early, any other type's
                        // ClassCastException is caught, and savedText keeps its previous value.
                        fragment.savedText = ((checkedRadioButton.tag ?: return) as String)
                        DiagnosticsLogger.flushPending
                    } catch (e: ClassCastException) {
                        e.printStackTrace()
                    }
                }
            }

            2 -> {
                val sofConfigFragment = fragment as SofConfigBaseFragment<*>
                val checkedRadioButton = radioGroup.findViewById<RadioButton>(checkedId)
                if (checkedRadioButton != null) {
                    try {
                        // as? Long does not widen a boxed Int, so a tag set as an Int is stored as
                        // 0L, the same as a missing tag.
                        sofConfigFragment.lastActionTime = (checkedRadioButton.tag as? Long) ?: 0L
                    } catch (e: ClassCastException) {
                        e.message
                        DiagnosticsLogger.flushPending
                    }
                }
            }

            3 -> {
                val topUpAmountFragment = fragment as TopUpAmountFragment
                val checkedRadioButton = radioGroup.findViewById<RadioButton>(checkedId)
                if (checkedRadioButton != null) {
                    try {
                        // Same steps as kind 0 against a different binding; the shown text goes to
                        // selectedAmount and the watcher used is textWatcher.
                        val amountInputBinding = topUpAmountFragment.binding as AmountInputBinding
                        amountInputBinding.amountEdit.removeTextChangedListener(topUpAmountFragment.textWatcher)
                        val amount: Int = (checkedRadioButton.tag as? Int) ?: 0
                        amountInputBinding.amountEdit.setText(DecimalFormat().apply {
                            groupingSize = 3
                            maximumFractionDigits = 0
                            minimumFractionDigits = 0
                            decimalFormatSymbols = DecimalFormatSymbols().apply {
                                groupingSeparator = ','
                                decimalSeparator = '.'
                            }
                        }.format(amount.toFloat() / 100.0f).toString())

                        val text: Editable? = amountInputBinding.amountEdit.text
                        if (text != null) {
                            topUpAmountFragment.selectedAmount = text.toString()
                            amountInputBinding.amountEdit.setSelection(text.length)
                        }
                        amountInputBinding.amountEdit.addTextChangedListener(topUpAmountFragment.textWatcher)
                    } catch (e: ClassCastException) {
                        e.printStackTrace()
                    }
                }
            }

            else -> {
                // Every argNumber other than 0 to 3, negative values included, lands here, so the
                // listener must be given a PrepaidATUConfigFragment; the shown text is kept in
                // pendingTag.
                val prepaidATUConfigFragment = fragment as PrepaidATUConfigFragment
                val checkedRadioButton = radioGroup.findViewById<RadioButton>(checkedId)
                if (checkedRadioButton != null) {
                    try {
                        val amountInputDialogBinding = prepaidATUConfigFragment.binding as AmountInputDialogBinding
                        amountInputDialogBinding.amountEdit.removeTextChangedListener(prepaidATUConfigFragment.textWatcher)
                        val amount: Int = (checkedRadioButton.tag as? Int) ?: 0
                        amountInputDialogBinding.amountEdit.setText((DecimalFormat().apply {
                            groupingSize = 3
                            maximumFractionDigits = 0
                            minimumFractionDigits = 0
                            decimalFormatSymbols = DecimalFormatSymbols().apply {
                                groupingSeparator = ','
                                decimalSeparator = '.'
                            }
                        }.format(amount.toFloat() / 100.0f) + ""))
                        val text: Editable? = amountInputDialogBinding.amountEdit.text
                        if (text != null) {
                            prepaidATUConfigFragment.pendingTag = text.toString()
                            amountInputDialogBinding.amountEdit.setSelection(text.length)
                        }
                        amountInputDialogBinding.amountEdit.addTextChangedListener(prepaidATUConfigFragment.textWatcher)
                    } catch (e: ClassCastException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}

/** The amount field of kinds 3 (edtAmount) and 4/else (etAmount), under the name those branches use. */
private val AmountInputBinding.amountEdit get() = edtAmount
private val AmountInputDialogBinding.amountEdit get() = etAmount
