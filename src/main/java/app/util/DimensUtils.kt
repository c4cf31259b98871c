package app.util

import android.net.Uri

object DimensUtils {

    /**
     * The query parameters of [url] (first value of each name, decoded), e.g. the error and
     * error_description of a sign-in callback.
     */
    @JvmStatic
    fun parseQueryParams(url: String): Map<String, String> {
        val uri = Uri.parse(url)
        val params = LinkedHashMap<String, String>()
        for (name in uri.queryParameterNames) {
            params[name] = uri.getQueryParameter(name) ?: ""
        }
        return params
    }

    /** Same as [parseQueryParams] (MainActivity's name for it). */
    @JvmStatic
    fun parseQuery(url: String): Map<String, String> = parseQueryParams(url)
}
