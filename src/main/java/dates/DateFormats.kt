package dates

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** Patterns in which the account service sends dates (date of birth and the like). */
private val INPUT_PATTERNS = listOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "dd/MM/yyyy", "yyyyMMdd")

/**
 * A service date as the screens show it, "dd/MM/yyyy" (as the purse expiry date). Null or blank
 * gives ""; a text in none of the known patterns is shown as it came.
 */
fun formatDate(value: String?): String {
    if (value.isNullOrBlank()) return ""
    for (pattern in INPUT_PATTERNS) {
        val parser = SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }
        val date = try {
            parser.parse(value)
        } catch (e: ParseException) {
            null
        }
        if (date != null) return SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date)
    }
    return value
}
