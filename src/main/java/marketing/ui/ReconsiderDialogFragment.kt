/*
 * Builds a non-cancelable dialog around the reconsider binding, with a transparent, wrap-content
 * window. The button only dismisses it. actionText first asks viewModel, when set, to go to
 * transactions and then dismisses.
 */
package marketing.ui

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager

import app.ui.BaseViewBindingDialogFragment as BaseDialogFragment

import databinding.MarketingNotificationReconsiderDialogBinding

import viewmodel.MarketingViewModel

class ReconsiderDialogFragment :
    BaseDialogFragment<MarketingNotificationReconsiderDialogBinding>(ReconsiderDialogBindingInflater) {

    var viewModel: MarketingViewModel? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        // Cancelability is off on both the fragment and the dialog, so back presses and outside
        // touches do not close it. Only the two clickable views do.
        isCancelable = false
        val builder = AlertDialog.Builder(activity)
        val alertDialog = builder.setView(binding.root)
            .setCancelable(false)
            .create()
        alertDialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        binding.button.setOnClickListener {
            alertDialog.dismiss()
        }
        binding.actionText.setOnClickListener {
            viewModel?.goToTransactions()
            alertDialog.dismiss()
        }
        return alertDialog!!
    }
}
