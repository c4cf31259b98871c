package json

import com.google.gson.Gson

/**
 * The app's JSON codec (Gson underneath): toJson/encode write an object as JSON, fromJson reads
 * one back (null for null input), as does decode.
 */
class JsonEncoder {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    fun encode(value: Any?): String = gson.toJson(value)

    fun <T> fromJson(type: Class<T>, json: String?): T? = if (json == null) null else gson.fromJson(json, type)

    fun <T> decode(type: Class<T>, json: String?): T? = fromJson(type, json)
}
