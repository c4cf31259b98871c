package com.renretia.unified.nets.utils

import android.text.Editable
import android.text.TextWatcher
import card.ExpiryCallbacks
import kotlin.math.min

class ExpiryDateTextWatcher(private val callbacks: ExpiryCallbacks) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        val string = editable.toString()
        val digitsOnly = string
            .filter { it.isDigit() }
            .toString()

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

        if (formattedDigits != string) {
            editable.replace(0, editable.length, formattedDigits)
        }

        when {
            // Empty string
            formattedDigits.isEmpty() -> {
                callbacks.onInvalid?.invoke()
            }

            // Date format (MM/YY)
            formattedDigits.length == 5 && formattedDigits.contains("/") -> {
                // Extract month and validate range (1-12)
                val month = formattedDigits.split("/")[0].toIntOrNull() ?: 0
                if (month in 1..12) {
                    callbacks.onValid?.invoke()
                } else {
                    callbacks.onInvalid?.invoke()
                }
            }

            // Less than 5 characters
            formattedDigits.length < 5 -> {
                callbacks.onInvalid?.invoke()
            }

            // Invalid date format
            else -> {
                callbacks.onInvalid?.invoke()
            }
        }
    }

}
