/*
 * Formats, checks and colours a card number field on two screens, chosen by holder.kind. On each
 * change, afterTextChanged strips non-digits, picks a card type from the leading digits and sets
 * the field's leading icon. It may then restore holder.payload into the field, regroups the digits
 * with spaces, and runs a Luhn checksum once the formatted text reaches maxLength. A passing
 * checksum posts a delayed runnable, hides the error and may enable the submit button; any other
 * outcome shows the error and disables it. Rewriting the text re-enters the watcher, and lastText,
 * kept across calls, stops that re-entry from formatting again.
 */
package app.cardinput

import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.camera.core.impl.DeferredRunnable
import cardlink.ui.LinkCardFragment
import androidx.core.content.ContextCompat
import app.biometric4.SharedHelper
import app.prepaid.ui.PrepaidTopUpFragment
import tasks.ValidationRunnable

/**
 * Watches the card number field of one of two screens: holder.kind 6 means a PrepaidTopUpFragment
 * with a FragmentPrepaidTopUpUnlinkedBinding, and any other kind means a LinkCardFragment with a
 * FragmentLinkCardBinding.
 */
class CardNumberWatcher(
    val holder: SharedHelper
) : TextWatcher {

    /**
     * Matches each character that is not a digit, so replacing with "" keeps only the digits,
     * including dropping the spaces added by earlier formatting.
     */
    val nonDigitPattern = Regex("[^\\d]")
    /**
     * Needs a leading 4 and at least six more digits, so a type is known only from the seventh
     * digit on; the anchors make any non-digit fail, which is why these patterns run on the
     * stripped digits.
     */
    val visaPattern = Regex("^4[0-9]{6,}$")
    /**
     * A leading 51 to 55 followed by at least five more digits.
     */
    val mastercardPattern = Regex("^5[1-5][0-9]{5,}$")
    /**
     * A leading 34 or 37 followed by at least five more digits; only this type switches to the
     * 4-6-5 grouping and the 17-character maxLength.
     */
    val amexPattern = Regex("^3[47][0-9]{5,}$")

    // formatted length at which the number is complete (17 for Amex, 19 otherwise)
    var maxLength = 19
    /**
     * Last formatted text this watcher wrote. It is compared with incoming text to skip the
     * re-entrant call caused by its own replace, and it is written back when input grows past the
     * digit limit.
     */
    var lastText = ""


    override fun afterTextChanged(editable: Editable) {
        val raw = editable.toString()
        val digits = nonDigitPattern.replace(raw, "")

        // The three patterns start with different digits, so at most one matches; fewer than seven
        // digits or any other prefix gives null, the default icon and four-digit grouping.
        val cardType = when {
            visaPattern.matches(digits) -> "1"
            mastercardPattern.matches(digits) -> "0"
            amexPattern.matches(digits) -> "2"
            else -> null
        }

        // Both branches do the same work; the cast throws ClassCastException if holder.owner is
        // not the fragment type that holder.kind implies.
        when (holder.kind) {
            6 -> {
                val ownerScope = holder.owner as PrepaidTopUpFragment
                with(holder) {
                    val drawableRes = when (cardType) {
                        "1" -> 2131231136
                        "0" -> 2131231048
                        "2" -> 2131230972
                        else -> 2131231009
                    }
                    // requireContext throws when the fragment is not attached, so changes must
                    // only reach this watcher while its screen is attached.
                    val drawable = ContextCompat.getDrawable(ownerScope.requireContext(), drawableRes)
                    ownerScope.getBinding().cardNumberInput
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                }
            }
            else -> {
                val ownerScope = holder.owner as LinkCardFragment
                with(holder) {
                    val drawableRes = when (cardType) {
                        "1" -> 2131231136
                        "0" -> 2131231048
                        "2" -> 2131230972
                        else -> 2131231009
                    }
                    val drawable = ContextCompat.getDrawable(ownerScope.requireContext(), drawableRes)
                    ownerScope.getBinding().cardNumberInput
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                }
            }
        }


        // payload is read as a String, and null means there is nothing to restore; a payload of
        // another type makes the cast throw.
        val target = holder.payload as String? ?: ""


        when (holder.kind) {
            6 -> {
                val ownerScope = holder.owner as PrepaidTopUpFragment
                with(holder) {
                    // The field is overwritten with payload only when it holds fewer characters
                    // than payload; setText runs this watcher again for the new text.
                    if (ownerScope.getBinding().cardNumberInput.length() < target.length) {
                        ownerScope.getBinding().cardNumberInput.setText(target)
                        // If the fragment has no context, the colour falls back to 0.
                        ownerScope.getBinding().cardNumberInput.setTextColor(
                            ownerScope.context?.resources?.getColor(2131099785) ?: 0
                        )
                        // Places the cursor after the last character.
                        ownerScope.getBinding().cardNumberInput.setSelection(
                            ownerScope.getBinding().cardNumberInput.text?.length ?: 0
                        )
                    }
                }
            }
            else -> {
                val ownerScope = holder.owner as LinkCardFragment
                with(holder) {
                    if (ownerScope.getBinding().cardNumberInput.length() < target.length) {
                        ownerScope.getBinding().cardNumberInput.setText(target)
                        ownerScope.getBinding().cardNumberInput.setTextColor(
                            ownerScope.context?.resources?.getColor(2131099785) ?: 0
                        )
                        ownerScope.getBinding().cardNumberInput.setSelection(
                            ownerScope.getBinding().cardNumberInput.text?.length ?: 0
                        )
                    }
                }
            }
        }



        // Amex path. Example: the digits 378282246310005 become "3782 822463 10005", which is 17
        // characters and equal to maxLength, so the checksum then runs.
        if (cardType == "2") {
            maxLength = 17

            // Equal text means this call came from the replace below, or nothing changed, so it is
            // left alone; without this check each replace would start another pass.
            if (raw != lastText) {
                // Past 15 digits (17 characters) no new text is built, so the replace below puts
                // back the previous text and drops the extra input.
                if (digits.length <= 15) {
                    // Amex groups: 4-6-5, spaces at positions 4 and 11
                    var idx = 0
                    // The loop walks the live editable. After a delete, idx is not advanced, so
                    // the next character is checked in the same slot; after a space is inserted at
                    // 4 or 11, idx++ steps over that space.
                    while (idx < editable.length) {
                        val c = editable[idx]
                        val isSpaceIndex = idx == 4 || idx == 11
                        // A space in a digit slot fails isDigit too, so stray spaces are removed
                        // as well as letters and symbols.
                        if (!isSpaceIndex && !c.isDigit()) {
                            editable.delete(idx, idx + 1)
                            continue
                        } else if (isSpaceIndex && !c.isWhitespace()) {
                            editable.insert(idx, " ")
                        }
                        idx++
                    }
                    // A space typed after the fourth or tenth digit keeps its slot with nothing
                    // after it, so it is trimmed here. The editable is not empty, because the Amex
                    // match needed seven digits and the loop keeps digits.
                    if (editable.last().isWhitespace()) {
                        editable.delete(editable.length - 1, editable.length)
                    }
                    lastText = editable.toString()
                    // Clears the field's input filters before the replace, so no filter can
                    // shorten or reject the formatted text.
                    editable.filters = emptyArray()
                }
                // Writes the new grouping or, when the input had more than 15 digits, the earlier
                // lastText.
                editable.replace(0, editable.length, lastText, 0, lastText.length)
            }
        } else {
            // Non-Amex path, which also covers numbers with no recognised type. It makes groups of
            // four: 4111111111111111 becomes "4111 1111 1111 1111", 19 characters.
            maxLength = 19

            if (raw != lastText) {
                val digitsOnly = nonDigitPattern.replace(raw, "")
                // More than 16 digits keeps the old lastText, so the replace restores the previous
                // text and the extra digit is dropped.
                if (digitsOnly.length <= 16) {
                    lastText = digitsOnly.chunked(4).joinToString(" ")
                    editable.filters = emptyArray()
                }
                editable.replace(0, editable.length, lastText, 0, lastText.length)
            }
        }


        // The checksum runs only at full formatted length. It reads the reformatted text.
        val current = editable.toString()
        // Shorter text skips the check and falls through to the error branch, so the error shows
        // while the number is still being typed.
        if (current.length >= maxLength) {
            // Capping at maxLength before stripping spaces leaves 15 digits for Amex or 16 for the
            // others.
            val numberStr = current.substring(0, maxLength)
            val cleanNumber = nonDigitPattern.replace(numberStr, "")

            // Luhn checksum
            var sum = 0
            // every second digit from the right, starting with the last one
            for (idx in cleanNumber.length - 1 downTo 0 step 2) {
                // Worked example for 4111 1111 1111 1111: the eight digits in these places are all
                // 1, adding 8.
                sum += cleanNumber[idx] - '0'
            }
            // the remaining digits, doubled
            for (idx in cleanNumber.length - 2 downTo 0 step 2) {
                // Continuing the example: the 4 at index 0 doubles to 8 and the other seven 1s
                // double to 2 each, adding 22, so the total is 8 + 22 = 30 and the number passes.
                var scaled = (cleanNumber[idx] - '0') * 2
                // Subtracting 9 equals adding the two digits of the product, e.g. 7 * 2 = 14 gives
                // 1 + 4 = 5.
                if (scaled > 9) {
                    scaled -= 9
                }
                sum += scaled
            }

            if (sum % 10 == 0) {
                when (holder.kind) {
                    6 -> {
                        val ownerScope = holder.owner as PrepaidTopUpFragment
                        with(holder) {
                            // The runnable goes onto the field's message queue and runs 100 ms
                            // later with holder and the fragment.
                            ownerScope.getBinding().cardNumberInput.postDelayed(
                                ValidationRunnable(14, holder, ownerScope),
                                100L
                            )
                            ownerScope.dialogShown = true
                            ownerScope.getBinding().cardNumberError.visibility = View.GONE
                            // dialogShown was just set to true, so the button depends only on
                            // requiredInput having text.
                            ownerScope.getBinding().submitButton.isEnabled =
                                (ownerScope.getBinding().requiredInput.text?.isNotEmpty() == true
                                        && ownerScope.dialogShown)
                        }
                    }
                    else -> {
                        val ownerScope = holder.owner as LinkCardFragment
                        with(holder) {
                            ownerScope.getBinding().cardNumberInput.postDelayed(
                                DeferredRunnable(18, holder, ownerScope),
                                100L
                            )
                            ownerScope.isDirty = true
                            ownerScope.getBinding().cardNumberError.visibility = View.GONE
                            // Also requires both required inputs to be filled and tutorialShown;
                            // isDirty is already true here.
                            ownerScope.getBinding().submitButton.isEnabled =
                                (ownerScope.getBinding().firstRequiredInput.text?.isNotEmpty() == true
                                        && ownerScope.getBinding().secondRequiredInput.text?.isNotEmpty() == true
                                        && ownerScope.tutorialShown && ownerScope.isDirty)
                        }
                    }
                }
                // Returning skips the error branch below.
                return
            }
        }



        // Reached for text shorter than maxLength or a failed checksum.
        when (holder.kind) {
            6 -> {
                val ownerScope = holder.owner as PrepaidTopUpFragment
                with(holder) {
                    ownerScope.dialogShown = false
                    ownerScope.getBinding().cardNumberError.visibility = View.VISIBLE
                    ownerScope.getBinding().submitButton.isEnabled = false
                }
            }
            else -> {
                val ownerScope = holder.owner as LinkCardFragment
                with(holder) {
                    ownerScope.isDirty = false
                    ownerScope.getBinding().cardNumberError.visibility = View.VISIBLE
                    ownerScope.getBinding().submitButton.isEnabled = false
                }
            }
        }
    }



    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }



    /**
     * Colours the field text once it is longer than store. The first store characters get one
     * colour and the rest get another. With SPAN_EXCLUSIVE_EXCLUSIVE, text typed at either
     * edge of a span is left out of it.
     */
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        when (holder.kind) {
            6 -> {
                val ownerScope = holder.owner as PrepaidTopUpFragment
                with(holder) {
                    // The cast holds for an EditText, whose text is an Editable and therefore
                    // Spannable.
                    val spannable = ownerScope.getBinding().cardNumberInput.text as Spannable
                    if (!TextUtils.isEmpty(sequence)) {
                        val typedLength = sequence?.length ?: 0
                        // store is read as an Int boundary, and null counts as 0. Example: with
                        // store 4 and "4111 1", characters 0 to 3 get the first colour and 4 to 5
                        // the second; with 0, the whole text gets the second colour.
                        val boundary = store as Int?
                        if (typedLength > (boundary ?: 0)) {
                            spannable.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        ownerScope.requireContext(),
                                        2131099785
                                    )
                                ),
                                0,
                                boundary ?: 0,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            spannable.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        ownerScope.requireContext(),
                                        2131099918
                                    )
                                ),
                                boundary ?: 0,
                                sequence?.length ?: 0,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            }
            else -> {
                val ownerScope = holder.owner as LinkCardFragment
                with(holder) {
                    val spannable = ownerScope.getBinding().cardNumberInput.text as Spannable
                    if (!TextUtils.isEmpty(sequence)) {
                        val typedLength = sequence?.length ?: 0
                        // Same boundary rule as on the other screen.
                        val boundary = store as Int?
                        if (typedLength > (boundary ?: 0)) {
                            spannable.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        ownerScope.requireContext(),
                                        2131099785
                                    )
                                ),
                                0,
                                boundary ?: 0,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            spannable.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        ownerScope.requireContext(),
                                        2131099918
                                    )
                                ),
                                boundary ?: 0,
                                sequence?.length ?: 0,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            }
        }
    }
}
