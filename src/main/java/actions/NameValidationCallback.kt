package actions

import androidx.compose.ui.text.input.TextFieldValue

class NameValidationCallback(
    val fragment: PurseTopUpFragment,
    val errorText: String,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val value = p1 as TextFieldValue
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
                // p1 is a validity flag. False shows errorText on the card number.
                fragment.cardNumberError.value = if (p1 as Boolean) {
                    null
                } else {
                    errorText
                }
            }
        }
    }
}
