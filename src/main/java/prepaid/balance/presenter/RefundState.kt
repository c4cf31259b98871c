package prepaid.balance.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import app.dialog.ConfirmListener
import app.ui.Destroyable
import app.ui.holder.TaggedHolder
import com.renretia.unified.R
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.BankInfo
import prepaid.balance.refund.PrepaidRefundFragment

/**
 * State of the bank refund screen: the screen, the request holder (NpcCardApi in api, the bank
 * list reply handler in successCallback, the refund reply handler in errorCallback) and the bank
 * picked in the form ([bankCode], the bank's id; it selects the account number length rule).
 */
class RefundState : Destroyable {
    var fragment: PrepaidRefundFragment? = null
    var repository: TaggedHolder? = null
    var bankCode: String? = null

    /** The banks arrived: the form's bank picker lists them, and a pick sets [bankCode]. */
    fun showBanks(banks: List<BankInfo>?) {
        val screen = fragment ?: return
        screen.dismissLoading()
        val list = banks ?: return
        val spinner = screen.binding.scrollForm.spinnerView as Spinner
        // The items are the banks themselves (RefundClickAction reads selectedItem as BankInfo);
        // each row shows the bank's name.
        spinner.adapter = object : ArrayAdapter<BankInfo>(screen.requireContext(), android.R.layout.simple_spinner_dropdown_item, list) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                (super.getView(position, convertView, parent) as TextView).apply { text = getItem(position)?.name }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
                (super.getDropDownView(position, convertView, parent) as TextView).apply { text = getItem(position)?.name }
        }
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                bankCode = list[position].id
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                bankCode = null
            }
        }
    }

    /** The refund request was accepted: the user is told, and the screen closes on OK. */
    fun onRefunded() {
        val screen = fragment ?: return
        screen.dismissLoading()
        screen.showInfoDialog(null, screen.getString(R.string.refund_request_submitted), ConfirmListener {
            fragment?.parentFragmentManager?.popBackStack()
        }, screen.getString(R.string.ok))
    }

    fun showError(response: BaseResponse<*>) {
        val screen = fragment ?: return
        screen.dismissLoading()
        screen.showError(response, null)
    }

    override fun onDestroy() {
        repository?.successCallback = null
        repository?.errorCallback = null
        repository = null
        fragment = null
    }
}
