package app.refund2

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.FragmentManager
import app.binding.AlertBinding
import app.listener.FieldListener
import com.renretia.unified.nets.customview.CustomEditText

/**
 * Watches one field. The field must sit in an AutopassRefundRequestFragment's view, or the lookup
 * throws; the listener is told after every change.
 */
internal class EditTextWatcher(private val editText: CustomEditText, private val listener: FieldListener) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

    // Hides the label paired with the edited field.
    override fun afterTextChanged(editable: Editable?) {
        val autopassRefundRequestFragment =
            FragmentManager.findFragment<AutopassRefundRequestFragment>(editText)

        val alertBinding = (autopassRefundRequestFragment?.binding as AlertBinding)
        // Views compare by identity here. etAddress2 and any other field leave every label
        // unchanged, and nothing here shows a hidden label again.
        if (editText == alertBinding?.etPhone) {
            alertBinding?.txtAddrNameLabel?.visibility = View.GONE
        } else if (editText == alertBinding?.etCity) {
            alertBinding?.txtAddrName?.visibility = View.GONE
        } else if (editText == alertBinding?.etAddress) {
            alertBinding?.txtAddrCityLabel?.visibility = View.GONE
        } else if (editText == alertBinding?.etRefundAmount) {
            alertBinding?.txtAddrStateLabel?.visibility = View.GONE
        }
        listener.onFieldChanged()
    }
}
