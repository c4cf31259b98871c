/*
 * Routes one incoming value to one of five fields on the view model, with caseIndex fixed at
 * construction picking the field. Cases 1 and 2 also check the new text and then set or clear the
 * matching error string. Cases 0, 3 and the default only store the value. The param must have the
 * type that its case casts to, or the cast throws ClassCastException.
 */
package app.account3

import android.util.Patterns
import androidx.compose.ui.text.input.TextFieldValue

internal class AccountFieldUpdater(private val viewModel: OblavoDetailsFragment, private val caseIndex: Int) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        when (caseIndex) {
            0 -> {
                val isSubmitting = param as Boolean
                viewModel.isSubmitting.value = isSubmitting
            }
            1 -> {
                val newEmail = param as TextFieldValue
                viewModel.emailState.value = newEmail
                // The error is cleared only when the text read back through viewModel.email() is
                // non-empty and matches Patterns.EMAIL_ADDRESS.
                val errorMessage = if (viewModel.email().annotatedString.text.length > 0 && Patterns.EMAIL_ADDRESS.matcher(viewModel.email().annotatedString.text).matches()) {
                    null
                } else {
                    viewModel.getString(2131821032)
                }
                viewModel.emailError.value = errorMessage
            }
            2 -> {
                val newMobile = param as TextFieldValue
                viewModel.mobileState.value = newMobile
                // Trimming drops only the outer whitespace, so " 91234567 " passes with 8 digits,
                // while "+65 9123" fails on its '+' and inner space.
                val digits = viewModel.mobile().annotatedString.text.trim().toString()
                // A valid number has 6 to 15 characters, all of them digits.
                val mobileErrorMessage = if (digits.length in 6..15 && digits.all { it.isDigit() }) {
                    null
                } else {
                    viewModel.getString(2131821037)
                }
                viewModel.mobileError.value = mobileErrorMessage
            }
            3 -> {
                val newPassword = param as TextFieldValue
                viewModel.passwordState.value = newPassword
            }
            else -> {
                // Any caseIndex other than 0 to 3, negatives included, stores into the
                // confirm-password field.
                val newConfirmPassword = param as TextFieldValue
                viewModel.confirmPasswordState.value = newConfirmPassword
            }
        }
    }
}
