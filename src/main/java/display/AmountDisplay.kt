package display

import android.widget.TextView
import formatting.StringConcat

/**
 * Puts a sign (or currency prefix) in front of an amount already formatted by [StringConcat],
 * either into a text view or as a string.
 */
object AmountDisplay {
    /** Shows [sign] followed by [amount] in [view]; a null view is left alone. */
    @JvmStatic
    fun show(sign: String?, amount: String?, view: TextView?) {
        view?.text = StringConcat.concat(sign, amount)
    }

    @JvmStatic
    fun showAmount(sign: String?, amount: String?, view: TextView?) = show(sign, amount, view)

    @JvmStatic
    fun setAmountText(sign: String?, amount: String?, view: TextView?) = show(sign, amount, view)

    @JvmStatic
    fun setAmount(sign: String?, amount: String?, view: TextView?) = show(sign, amount, view)

    /** [sign] followed by [amount], as a string. */
    @JvmStatic
    fun withSign(sign: String?, amount: String?): String = StringConcat.concat(sign, amount)

    @JvmStatic
    fun format(sign: String?, amount: String?): String = withSign(sign, amount)

    @JvmStatic
    fun combine(first: String?, second: String?): String = StringConcat.concat(first, second)
}
