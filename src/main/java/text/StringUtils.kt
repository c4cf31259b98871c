package text

/**
 * Card-number and expiry pieces shown on the prepaid card screens: the last digits of a card
 * number ("**** **** **** 1234"), and month and year of an "MMYY" expiry. A null text gives null.
 */
object StringUtils {
    /** The last [count] characters of [text] (all of it when shorter). */
    @JvmStatic
    fun takeLast(count: Int, text: String?): String? = text?.takeLast(count)

    /** The first [count] characters of [text] (all of it when shorter). */
    @JvmStatic
    fun takeFirst(count: Int, text: String?): String? = text?.take(count)

    @JvmStatic
    fun lastChars(count: Int, text: String?): String? = takeLast(count, text)

    @JvmStatic
    fun firstChars(count: Int, text: String?): String? = takeFirst(count, text)

    /** The visible tail of a masked card number: its last [count] digits. */
    @JvmStatic
    fun maskedTail(count: Int, text: String): String = text.takeLast(count)
}
