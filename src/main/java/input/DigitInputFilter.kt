/*
 * Restricts text entry in one of two modes, picked by constructor. One mode uses a numeric pattern
 * built from a digit count; the other, given a parent fragment, allows letters, digits and spaces
 * only. Returning null keeps the edit and returning an empty string drops it.
 */
package input

import app.refund2.AutopassRefundRequestFragment
import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class DigitInputFilter : InputFilter {
    private var pattern: Pattern? = null
    private var parent: AutopassRefundRequestFragment? = null

    constructor(digitsBeforeZero: Int) {
        pattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0,2})?)||(\\.)?")
    }

    constructor(parent: AutopassRefundRequestFragment) {
        this.parent = parent
    }

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        if (pattern != null) {
            // Pattern mode tests the whole text as it would read after the edit. Example with 3:
            // "12.34" and "." pass, "1234" and "1.234" fail, and "00" on its own is refused.
            val newVal = dest!!.subSequence(
                0,
                dstart
            ).toString() + source!!.subSequence(
                start,
                end
            ) + dest.subSequence(dend, dest.length)
            val matcher = pattern!!.matcher(newVal)
            return if (matcher.matches() && newVal.toString() != "00") null else ""
        } else {
            val tag: String = parent!!.TAG
            if (source != null) {
                // Parent mode checks only the inserted text. An empty source, as from a deletion,
                // is let through.
                if (source == "") {
                    return source
                }
                val allowed: Pattern = Pattern.compile("[a-zA-Z0-9 ]+")

                if (allowed.matcher(source.toString()).matches()) {
                    return source
                }
            }
        }
        return ""
    }
}
