/*
 * Provides an expiry-date input that watches its own text. onTextChanged records whether an edit
 * added characters. afterTextChanged then pads a single month digit, moves the separator span and
 * tells the listener whether dateValidator accepts the month and year. getMonth and getYear slice
 * the current text, and getFormattedDate reformats it once it is valid.
 */
package com.renretia.unified.nets.modules.creditcardsetup.view

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import cardpayment.ExpiryListener
import app.cardpayment.SeparatorSpan
import app.callbacks3.CallbackDispatcher
import com.renretia.unified.nets.customview.CustomTextInputEditText
import java.text.SimpleDateFormat
import java.util.Locale

class ExpDateEditText(
    ctx: Context,
    attributeSet: AttributeSet) : CustomTextInputEditText(ctx, attributeSet), TextWatcher {

    val dateValidator = CallbackDispatcher()
    private var isTextAdded = false
    private var listener: ExpiryListener? = null

    private val monthInt: Int?
       get() = if (getMonth() == "") null else getMonth().toInt()

    /**
     * A two-digit year gets 2000 added, so "27" becomes 2027.
     */
    private val yearInt: Int?
        get() = if (getYear() == "") null else  getYear().toInt() + 2000

    private val currentText: String
        get() = text?.toString() ?: ""

    init {
        addTextChangedListener(this)
    }

    override fun afterTextChanged(s: Editable) {
        // This only applies when typing, not deleting. For example, typing "3" into an empty field
        // becomes "03", while typing "1" is kept as is.
        if (isTextAdded && s.length == 1) {
            val firstDigit = s[0]
            if (Character.getNumericValue(s[0]) >= 2) {
                s.replace(0, 1, "0").append(firstDigit)
            }
        }

        // Replace any existing separator span with a new one on the second month digit
        for (span in s.getSpans(0, s.length, SeparatorSpan::class.java)) {
            s.removeSpan(span)
        }

        // The span covers index 1 only, the second month digit. Old spans are removed first, so at
        // most one exists.
        if (2 <= s.length) {
            s.setSpan(SeparatorSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val month: String = getMonth()
        val year: String = getYear()

        val isValid = dateValidator.isValidExpiry(month, year)
        // An empty field counts as reset, not invalid.
        if (!isValid && !TextUtils.isEmpty(currentText)){
            listener?.onExpiryInvalid()

        } else {
            listener?.onExpiryReset()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // onTextChanged runs before afterTextChanged, so this flag is current when
        // afterTextChanged reads it.
        isTextAdded = count > before
    }

    fun setListener(listener: ExpiryListener) {
        this.listener = listener
    }

    fun getFormattedDate(): String? {
        if (!dateValidator.isValidExpiry(getMonth(), getYear())) {
            return null
        }

        // For example, "1227" becomes "122027".
        val parser = SimpleDateFormat("MMyy", Locale.US)
        val date = parser.parse(currentText)
        val formatter = SimpleDateFormat( "MMyyyy", Locale.US)
        return formatter.format(date!!)
    }

    fun getMonth(): String {
        return currentText.let {
            // With fewer than two characters this returns "", which makes monthInt null.
            if (it.length < 2) ""
            else it.substring(0, 2)
        }
    }

    fun getYear(): String {
        return currentText.let {
            // Only lengths 4 or 6 yield a year. "1227" gives "27", and a length of 5 gives "".
            if (it.length == 4 || it.length == 6) it.substring(2)
            else ""
        }
    }
}
