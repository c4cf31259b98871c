package textformat

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * The prepaid card nickname as it travels to and from the backend (cardNickName): the edit screen
 * sends it form-encoded (UTF-8) and the card lists and editors show it decoded.
 */
object NameFormatter {

    /** The typed nickname for SetNameRequest; null if it cannot be encoded. */
    @JvmStatic
    fun format(name: String): String? = try {
        URLEncoder.encode(name, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        null
    }

    /** The stored nickname for display; a value that is not validly encoded is shown as it is. */
    @JvmStatic
    fun formatName(name: String?): String {
        val value = name ?: return ""
        return try {
            URLDecoder.decode(value, "UTF-8")
        } catch (e: IllegalArgumentException) {
            value
        }
    }
}
