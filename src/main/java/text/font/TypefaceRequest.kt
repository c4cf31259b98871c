/*
 * An immutable request key bundling font family, weight, style, synthesis flags and a
 * resource-loader cache key. Its equals and hashCode go field by field, so requests with equal
 * parts compare and hash alike. Its toString spells the integer codes out as names.
 */
package text.font

internal class TypefaceRequest(
    val fontFamily: FontFamily?,
    val fontWeight: FontWeight,
    val fontStyle: Int,
    val fontSynthesis: Int,
    val resourceLoaderCacheKey: Any?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypefaceRequest) return false
        if (fontFamily != other.fontFamily
        ) return false
        if (fontWeight != other.fontWeight
        ) return false
        if (fontStyle != other.fontStyle) return false
        if (fontSynthesis != other.fontSynthesis) return false
        return resourceLoaderCacheKey == other.resourceLoaderCacheKey
    }

    /**
     * A 31-multiplier hash in which a null family or cache key counts as 0. For example, a null
     * family, W400 (hash 400), style 0, synthesis 0 and a null key give 400, then 12400, 384400
     * and finally 11916400.
     */
    override fun hashCode(): Int {
        var result = fontFamily?.hashCode() ?: 0
        result = 31 * result + fontWeight.hashCode()
        result = 31 * result + fontStyle
        result = 31 * result + fontSynthesis
        result = 31 * result + (resourceLoaderCacheKey?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val sFontStyle = when (fontStyle) {
            0 -> "Normal"
            1 -> "Italic"
            else -> "Invalid"
        }
        // Any code not listed, such as 3, prints "Invalid" rather than its number.
        val sFontSynthesis = when (fontSynthesis) {
            0 -> "None"
            1 -> "Weight"
            2 -> "Style"
            65535 -> "All"
            else -> "Invalid"
        }
        return "TypefaceRequest(" +
                "fontFamily=$fontFamily, " +
                "fontWeight=$fontWeight, " +
                "fontStyle=$sFontStyle, " +
                "fontSynthesis=$sFontSynthesis, " +
                "resourceLoaderCacheKey=$resourceLoaderCacheKey" +
                ")"
    }
}
