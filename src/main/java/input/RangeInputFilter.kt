/*
 * Accepts an edit only when the resulting text parses as a number from 0 to max inclusive. max
 * starts at 0.0. Text that does not parse is refused, including an empty field left by a deletion.
 */
package input

import android.text.InputFilter
import android.text.Spanned

class RangeInputFilter : InputFilter {
    var max = 0.0

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        return try {
            val input =
                (dest!!.subSequence(0, dstart).toString() + source!!.subSequence(start, end) + dest.subSequence(
                    dend,
                    dest.length
                ))
            val value = input.toDouble()
            if (value in 0.0..max)
                null
            else
                ""
        } catch (nfe: NumberFormatException) {
            ""
        }
    }
}
