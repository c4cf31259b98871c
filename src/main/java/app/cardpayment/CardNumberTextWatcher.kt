package app.cardpayment

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.SpannableStringBuilder
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.cardnumber.CardNumberCallbacks

/**
 * Reformats card number input in place and reports the detected type, clearing, and Luhn validity
 * to the listener.
 */
class CardNumberTextWatcher(
    private val cardInputListener: CardInputListener?
) : TextWatcher {
    private var currentText = ""

    private val visaPattern               = "^4[0-9]{6,}$".toRegex()
    private val mastercardPattern         = "^5[1-5][0-9]{5,}$".toRegex()
    private val amexPattern               = "^3[47][0-9]{5,}$".toRegex()

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * Editing s here calls this watcher again; the currentText comparison ends that loop once the
     * text has settled.
     */
    override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        if (TextUtils.isEmpty(text)) {
            cardInputListener?.onCardNumberCleared()
            return
        }
        val cardType = detectCardType(text)
        // "2" is what detectCardType returns for the 3[47] prefix; that input is grouped 4-6-5
        // digits, which is 17 characters including two spaces.
        if ("2".equals(cardType)) {
            maxLength = 17
            if (text != currentText) {
                if (text.replace(NON_DIGIT_PATTERN, "").length <= 15) {
                    // Positions 4 and 11 hold the separating spaces, every other position a digit
                    var spaceCount = 0
                    while (spaceCount < s.length) {
                        val char = s[spaceCount]
                        if ((spaceCount == 4 || spaceCount == 11)) {
                            if (!char.isWhitespace()) {
                                s.insert(spaceCount, " ")
                            }
                        } else {
                            if (!char.isDigit()) {
                                s.delete(spaceCount, spaceCount + 1)
                                continue
                            }
                        }
                        spaceCount++
                    }
                    if (s.last().isWhitespace()) {
                        s.delete(s.length - 1, s.length)
                    }
                    currentText = s.toString()
                    s.filters = arrayOf<InputFilter>()
                }
                // When the input has more than 15 digits, currentText is unchanged, so the last
                // accepted text is written back.
                s.replace(0, s.length, currentText, 0, currentText.length)
            }
        } else {
            maxLength = 19
            if (text != currentText) {
                val digits = text.replace(NON_DIGIT_PATTERN, "")
                val length = digits.length
                val defaultMaxDigitLength = 16
                if (length <= defaultMaxDigitLength) {
                    // For example, "4111111111111111" becomes "4111 1111 1111 1111", which is 19
                    // characters.
                    currentText = digits.chunked(4).joinToString(" ")
                    s.filters = arrayOf<InputFilter>()
                }
                s.replace(0, s.length, currentText, 0, currentText.length)
            }
        }
        // Only input that reaches full length and has a recognised type is Luhn-checked, on the
        // text as it stands after reformatting.
        val number = if (s.length >= maxLength && cardType != null) s.toString().substring(0,maxLength) else null
        cardInputListener?.onCardNumberValidated(number != null && number.isLuhnValid())
    }

    /**
     * The Compose card form's use (CardNumberField): [value] is formatted as afterTextChanged does
     * and comes back with the cursor at the end.
     */
    fun format(value: TextFieldValue): TextFieldValue {
        val editable = SpannableStringBuilder(value.text)
        (cardInputListener as? CardNumberCallbacks)?.input = editable
        afterTextChanged(editable)
        val text = editable.toString()
        return TextFieldValue(text, TextRange(text.length))
    }

    /**
     * The listener is notified on every call, including with null. Each pattern needs at least
     * seven digits, so shorter input always yields null.
     */
    fun detectCardType(ccNum:String):String?{
        val cleanNumber = ccNum.replace(NON_DIGIT_PATTERN,"")
        val detect = when{
            visaPattern.matches(cleanNumber)->"1"
            mastercardPattern.matches(cleanNumber)->"0"
            amexPattern.matches(cleanNumber)->"2"
            else->null
        }
        cardInputListener?.onCardTypeChanged(detect)
        return detect
    }

    companion object{
        /**
         * Regular expression pattern to match all non-digit characters in a String
         */
        val NON_DIGIT_PATTERN = "[^\\d]".toRegex()

        /**
         * Kept in the companion object, so this value is shared by every watcher instance.
         */
        var maxLength = 19
    }

}
