package graphics.vector

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import androidx.viewpager2.widget.j_2
import f2.b_2

class AndroidVectorParser(
    val xmlParser: XmlResourceParser,
) {
    val floatBuffer: j_2 = j_2(17).also { it.b = FloatArray(64) }

    var config: Int = 0

    /**
     * Reads [defaultValue] unless [name] is present in the current tag's
     * attributes, in which case it reads [type] with [index]. The array's
     * changing configurations are recorded either way.
     */
    fun getNamedFloat(
        type: TypedArray,
        name: String,
        index: Int,
        defaultValue: Float,
    ): Float {
        val value = if (b_2.e(xmlParser, name)) {
            type.getFloat(index, defaultValue)
        } else {
            defaultValue
        }
        addConfig(type.changingConfigurations)
        return value
    }

    /**
     * Bits only accumulate here: OR never clears one, so config holds the union of every
     * changing-configuration mask read so far.
     */
    fun addConfig(other: Int) {
        config = config or other
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is AndroidVectorParser &&
            other.xmlParser == xmlParser &&
            other.config == config
    }

    /**
     * Uses the same two fields as equals, so each addConfig that sets a new bit also changes the
     * hash.
     */
    override fun hashCode(): Int {
        var result = xmlParser.hashCode()
        result = 31 * result + config
        return result
    }

    override fun toString(): String =
        "AndroidVectorParser(xmlParser=$xmlParser, config=$config)"
}
