package app.actions

import android.view.View
import app.handlers.CcInputDialog
import com.renretia.unified.nets.R

/**
 * Confirm button of the CVV sheet (CcInputDialog builds it as kind 28): with a valid expiry and a CVV
 * of the card type's length (cvvMaxLength) it hands the CVV to the sheet's onConfirm and closes the
 * sheet; otherwise the field in error shows why.
 */
class ClickActionCallback(val target: Any, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val dialog = target as CcInputDialog
        val binding = dialog.getBinding() ?: return
        if (binding.expDateEt.getFormattedDate() == null) {
            binding.expDateWrapper.error = dialog.getString(R.string.error_invalid_card_expiry_date)
            return
        }
        val cvv = binding.cvvInputEt.text?.toString() ?: ""
        if (cvv.length != dialog.cvvMaxLength) {
            binding.cardTypeEt.error = dialog.getString(R.string.error_invalid_card_cvv)
            return
        }
        dialog.onConfirm?.invoke(cvv)
        dialog.dismiss()
    }
}
