/*
 * Shows the payment success dialog. The merchant name, time, amount and STAN are read from the
 * arguments in onCreate and written into the binding when the dialog is built. The dialog is an
 * AlertDialog wrapping the binding's root, with a transparent window background and wrap-content
 * size. The close button dismisses it.
 */
package scanpay.confirm

import android.os.Bundle
import app.binding.S2pSuccessDialogBinding
import app.ui.BaseViewBindingDialogFragment
import java.text.DecimalFormat
import ui.fragment.FragmentHolder
import com.renretia.unified.nets.setDebouncedClickListener

class SuccessDialogFragment : BaseViewBindingDialogFragment<S2pSuccessDialogBinding>(
    S2pSuccessDialogBindingInflater
) {

    var merchantName = ""
    var txnTime = ""
    var amount = 0
    var stan = ""
    var presenter: FragmentHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing strings become empty, and the merchant name is also trimmed of surrounding
        // whitespace.
        merchantName = arguments?.getString("args.ARG_MERCHANT_NAME").orEmpty().trim()
        txnTime = arguments?.getString("args.ARG_TXN_TIME").orEmpty()
        // getInt already gives 0 for a missing key; the elvis covers a missing arguments bundle.
        amount = arguments?.getInt("args.ARG_TXN_AMOUNT") ?: 0
        stan = arguments?.getString("args.ARG_TXN_STAN").orEmpty()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        super.onCreateDialog(savedInstanceState)
        val builder = android.app.AlertDialog.Builder(activity)
        val dialog = builder
            .setView(binding.root)
            .create()
        dialog.window?.apply {
            setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
            setLayout(
                android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT
            )
        }

        binding.merchantNameText.text = merchantName
        binding.txnTimeText.text = txnTime
        // Format amount from cents to dollars
        val amountDollars = amount.toFloat() / 100f
        val format = DecimalFormat().apply {
            groupingSize = 3
            minimumFractionDigits = 2
            maximumFractionDigits = 2
            // Assigned back because the getter returns a copy of the symbols.
            decimalFormatSymbols = decimalFormatSymbols.apply {
                groupingSeparator = ','
                decimalSeparator = '.'
            }
        }
        binding.txnAmountText.text = "$${format.format(amountDollars)}"
        // Display STAN
        binding.stanText.text = "NETS STAN No : $stan"


        binding.closeButton.setDebouncedClickListener {
            dismiss()
        }

        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the reference to the holder once the fragment is destroyed.
        presenter = null
    }
}
