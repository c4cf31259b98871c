package formatting

import java.text.DecimalFormat

/**
 * Shared text and amount formatting helpers. The many names below are the names the screens use
 * for the same two jobs: building a grouped decimal pattern and formatting a number with fixed
 * separators (whatever the device locale).
 */
object StringConcat {

    /** Joins the parts as Java string concatenation does; a null part reads "null". */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("") { it.toString() }

    @JvmStatic
    fun withPrefix(prefix: String?, text: String?): String = concat(prefix, text)

    /** Grouped by groupingSize digits, with between minFractionDigits and maxFractionDigits decimals. */
    @JvmStatic
    fun numberPattern(groupingSize: Int, minFractionDigits: Int, maxFractionDigits: Int): DecimalFormat {
        val format = DecimalFormat()
        format.isGroupingUsed = true
        format.groupingSize = groupingSize
        format.minimumFractionDigits = minFractionDigits
        format.maximumFractionDigits = maxFractionDigits
        return format
    }

    @JvmStatic
    fun decimalPattern(groupingSize: Int, minFractionDigits: Int, maxFractionDigits: Int): DecimalFormat =
        numberPattern(groupingSize, minFractionDigits, maxFractionDigits)

    @JvmStatic
    fun createFormat(groupingSize: Int, minFractionDigits: Int, maxFractionDigits: Int): DecimalFormat =
        numberPattern(groupingSize, minFractionDigits, maxFractionDigits)

    @JvmStatic
    fun createFormatter(groupingSize: Int, minFractionDigits: Int, maxFractionDigits: Int): DecimalFormat =
        numberPattern(groupingSize, minFractionDigits, maxFractionDigits)

    @JvmStatic
    fun digitsFormat(groupingSize: Int, minFractionDigits: Int, maxFractionDigits: Int): DecimalFormat =
        numberPattern(groupingSize, minFractionDigits, maxFractionDigits)

    @JvmStatic
    fun pattern(groupingSize: Int, minFractionDigits: Int, maxFractionDigits: Int): DecimalFormat =
        numberPattern(groupingSize, minFractionDigits, maxFractionDigits)

    @JvmStatic
    fun decimalFormat(groupingSize: Int, minFractionDigits: Int, maxFractionDigits: Int): DecimalFormat =
        numberPattern(groupingSize, minFractionDigits, maxFractionDigits)

    /** (',', '.', numberPattern(3, 2, 2), 1234.5f) gives "1,234.50". */
    @JvmStatic
    fun formatNumber(groupingSeparator: Char, decimalSeparator: Char, format: DecimalFormat, value: Number): String {
        val symbols = format.decimalFormatSymbols
        symbols.groupingSeparator = groupingSeparator
        symbols.decimalSeparator = decimalSeparator
        format.decimalFormatSymbols = symbols
        return format.format(value)
    }

    @JvmStatic
    fun formatDecimal(groupingSeparator: Char, decimalSeparator: Char, format: DecimalFormat, value: Number): String =
        formatNumber(groupingSeparator, decimalSeparator, format, value)

    @JvmStatic
    fun formatAmount(groupingSeparator: Char, decimalSeparator: Char, format: DecimalFormat, value: Number): String =
        formatNumber(groupingSeparator, decimalSeparator, format, value)

    @JvmStatic
    fun format(groupingSeparator: Char, decimalSeparator: Char, format: DecimalFormat, value: Number): String =
        formatNumber(groupingSeparator, decimalSeparator, format, value)
}
