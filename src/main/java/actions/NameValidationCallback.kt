package actions

import androidx.compose.ui.text.input.TextFieldValue

class NameValidationCallback(
    val fragment: PurseTopUpFragment,
    val errorText: String,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val value = input as TextFieldValue
                // cardExpiryState carries the name text, as PurseTopupStateCallback kind 5 fills
                // it.
                fragment.cardExpiryState.value = value
                // only letters and plain spaces are accepted
                fragment.cardNameError.value = if (value.text.all { it.isLetter() || it == ' ' }) {
                    null
                } else {
                    errorText
                }
            }
            else -> {
                // input is a validity flag. False shows errorText on the card number.
                fragment.cardNumberError.value = if (input as Boolean) {
                    null
                } else {
                    errorText
                }
            }
        }
    }
}
