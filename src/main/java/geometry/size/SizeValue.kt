/*
 * Holds a width and a height as Dimension values and compares them by value. Two sizes are equal
 * only when both dimensions are equal, and the hash folds width then height with the usual factor
 * of 31, so equal sizes hash alike.
 */
package geometry.size

class SizeValue(@JvmField val width: Dimension, @JvmField val height: Dimension) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SizeValue) return false

        val size = other

        if (this.width != size.width) return false
        if (this.height != size.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = this.width.hashCode()
        result = 31 * result + this.height.hashCode()
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("Size(width=").append(this.width).append(", ")
        sb.append("height=").append(this.height).append(')')
        return sb.toString()
    }

    companion object {
        @JvmField
        val ZERO: SizeValue

        init {
            val zero = ZeroDimension.INSTANCE
            // Both axes share the one zero dimension instance.
            ZERO = SizeValue(zero, zero)
        }
    }
}
