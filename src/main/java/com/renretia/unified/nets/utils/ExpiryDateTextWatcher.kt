/*
 * Reformats card expiry input to MM/YY as it is typed and reports through callbacks whether it is
 * a complete date with a month from 1 to 12. afterTextChanged does the work for an EditText, and
 * format runs the same code on a Compose value through a temporary SpannableStringBuilder. Only
 * digits are kept, so typed slashes are dropped and put back.
 */
package com.renretia.unified.nets.utils

import android.text.Editable
import android.text.TextWatcher
import android.text.SpannableStringBuilder
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.math.min

class ExpiryDateTextWatcher(private val callbacks: (Boolean) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Compose form (CardExpiryField): formats [value] as afterTextChanged does (MM/YY, reporting
     * whether it is valid) and puts the cursor at the end.
     */
    fun format(value: TextFieldValue): TextFieldValue {
        val editable = SpannableStringBuilder(value.text)
        afterTextChanged(editable)
        val text = editable.toString()
        return TextFieldValue(text, TextRange(text.length))
    }

    override fun afterTextChanged(editable: Editable) {
        val input = editable.toString()
        val digitsOnly = input
            .filter { it.isDigit() }
            .toString()

        // For example, "5" becomes "05", "1" and "12" stay as they are, "123" becomes "12/3", and
        // "12345" becomes "12/34" with later digits dropped. The month is not range-checked at
        // this step.
        val formattedDigits = when {
            digitsOnly.isEmpty() -> ""
            digitsOnly.length == 1 -> {
                // Check first digit
                when (val firstDigit = digitsOnly[0].digitToInt()) {
                    in 2..9 -> "0$digitsOnly" // Automatically add leading zero for single-digit months
                    else -> digitsOnly
                }
            }
            digitsOnly.length >= 3 -> {
                val month = digitsOnly.substring(0, 2)
                val year = digitsOnly.substring(2, min(4, digitsOnly.length))
                "$month/$year"
            }
            else -> digitsOnly
        }

        // In an EditText, replacing the Editable fires afterTextChanged again. The second pass
        // yields the same text, so this check ends the loop.
        if (formattedDigits != input) {
            editable.replace(0, editable.length, formattedDigits)
        }

        when {
            // Empty string
            formattedDigits.isEmpty() -> {
                callbacks(false)
            }

            // Date format (MM/YY)
            formattedDigits.length == 5 && formattedDigits.contains("/") -> {
                // Extract month and validate range (1-12)
                val month = formattedDigits.split("/")[0].toIntOrNull() ?: 0
                // Only the month is checked: "13/25" reports false while "09/00" reports true.
                if (month in 1..12) {
                    callbacks(true)
                } else {
                    callbacks(false)
                }
            }

            // Less than 5 characters
            formattedDigits.length < 5 -> {
                callbacks(false)
            }

            // Invalid date format
            else -> {
                callbacks(false)
            }
        }
    }

}
