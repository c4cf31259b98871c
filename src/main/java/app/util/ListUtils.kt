package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date text of the history screens. */
object ListUtils {
    /**
     * Formats date with pattern; Locale.US keeps day and month names in English on any device, as
     * the other history dates do. A null date gives "".
     */
    @JvmStatic
    fun formatDate(pattern: String, date: Date?): String =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.US).format(date)

    /** A new ArrayList holding [items] in order (e.g. the amount options of the card pickers). */
    @JvmStatic
    fun <T> toArrayList(items: Array<T>): ArrayList<T> = arrayListOf(*items)
}
