/*
 * Keeps or cancels each chunk of typed or pasted text by testing all of it against a character
 * class chosen by mode. Modes 0 and 4 use letters and digits only; every other value, including
 * unknown ones, adds the space.
 */
package app.refund2

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

// Drops input that is not made of letters and digits; some modes also allow spaces.
class CharacterFilter(private val mode: Int) : InputFilter {

    /**
     * Returning the source keeps the edit, and returning an empty string replaces the inserted
     * range with nothing, which cancels it; dest, dstart and dend are not read.
     */
    override fun filter(charSequence: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        return when (mode) {
            0 -> {
                // A null source yields an empty string and an empty source is returned as is, so
                // deletions, which insert nothing, pass through.
                if (charSequence == null || charSequence.equals("")) return charSequence ?: ""
                val char = charSequence.toString()
                val ps = Pattern.compile("[a-zA-Z0-9]+")
                val ms = ps.matcher(char)
                // matches() needs the whole source to fit, so pasting ab-1 is dropped entirely
                // rather than trimmed to ab1.
                if (!ms.matches()) "" else charSequence
            }

            1 -> {
                if (charSequence == null || charSequence.equals("")) return charSequence ?: ""
                val char = charSequence.toString()
                val ps = Pattern.compile("[a-zA-Z0-9 ]+")
                // The added space lets this mode keep input such as New York, which mode 0 drops.
                val ms = ps.matcher(char)
                if (!ms.matches()) "" else charSequence
            }

            2 -> {
                if (charSequence == null || charSequence.equals("")) return charSequence ?: ""
                val char = charSequence.toString()
                val ps = Pattern.compile("[a-zA-Z0-9 ]+")
                val ms = ps.matcher(char)
                if (!ms.matches()) "" else charSequence
            }

            3 -> {
                if (charSequence == null || charSequence.equals("")) return charSequence ?: ""
                val char = charSequence.toString()
                val ps = Pattern.compile("[a-zA-Z0-9 ]+")
                val ms = ps.matcher(char)
                if (!ms.matches()) "" else charSequence
            }

            4 -> {
                if (charSequence == null || charSequence.equals("")) return charSequence ?: ""
                val char = charSequence.toString()
                val ps = Pattern.compile("[a-zA-Z0-9]+")
                val ms = ps.matcher(char)
                if (!ms.matches()) "" else charSequence
            }

            else -> {
                if (charSequence == null || charSequence.equals("")) return charSequence ?: ""
                val char = charSequence.toString()
                val ps = Pattern.compile("[a-zA-Z0-9 ]+")
                val ms = ps.matcher(char)
                if (!ms.matches()) "" else charSequence
            }
        }
    }
}
