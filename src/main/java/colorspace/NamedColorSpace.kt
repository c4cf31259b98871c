/*
 * Defines an abstract color space identified by an id, a name and a packed model value. Subclasses
 * supply component ranges, packing, cross-space transforms and luminance. The base class validates
 * construction and fixes equality, hashing and the text form.
 */
package colorspace

abstract class NamedColorSpace(
    val spaceId: Int,
    val name: String,
    val model: Long
) {
    /**
     * An empty name or an id outside -1..63 throws IllegalArgumentException, so id 64 is rejected
     * while -1 is accepted.
     */
    init {
        require(name.isNotEmpty()) {
            "The name of a color space cannot be null and must contain at least 1 character"
        }
        require(spaceId in -1..63) { "The id must be between -1 and 63" }
    }

    abstract fun getMinValue(component: Int): Float

    abstract fun getMaxValue(component: Int): Float

    abstract fun toColorLong(r: Float, g: Float, b: Float): Long

    abstract fun transformColor(r: Float, g: Float, b: Float, a: Float, destSpace: NamedColorSpace): Long

    open val isDefault: Boolean get() = false

    abstract fun getLuminance(r: Float, g: Float, b: Float): Float

    /**
     * Equality needs the same runtime class, id and name, and compares models through
     * ColorModels.areEqual rather than by raw value.
     */
    override fun equals(other: Any?): Boolean {
        if (this===other) return true
        if (other == null || this::class.java != other::class.java) return false

        other as NamedColorSpace

        if (spaceId != other.spaceId) return false
        if (name != other.name) return false
        if (!ColorModels.areEqual(model, other.model)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + spaceId
        return result
    }

    final override fun toString(): String {
        return "$name (id=$spaceId, model=${ColorModels.describe(model)})"
    }
}
