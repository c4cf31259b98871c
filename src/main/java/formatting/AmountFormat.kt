package formatting

/**
 * Shows an amount held in cents as dollars with two decimals and grouped thousands
 * (5000 -> "50.00", 123456 -> "1,234.56"), as the top-up limit messages print it.
 */
object AmountFormat {
    @JvmStatic
    fun format(cents: Long): String =
        StringConcat.formatAmount(',', '.', StringConcat.decimalFormat(3, 2, 2), cents / 100.0)
}
