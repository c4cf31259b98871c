package ui.density

import fontscaling.FontScaleConverter

/**
 * An implementation of [Density] that wraps a [FontScaleConverter] to be used to convert to/from
 * Sp; otherwise provides identical behavior to standard [Density] instances.
 */
data class DensityWithConverterImpl(
    override val density: Float,
    override val fontScale: Float,
    val converter: FontScaleConverter
) : Density {

    /**
     * Pixels become dp by dividing by density, e.g. 30 px at density 2.0 gives 15 dp.
     */
    override fun Float.toDp() = (this / density).dp

    /**
     * Goes through dp first, so the converter's mapping, not fontScale, sets the sp size.
     */
    override fun Float.toSp() = toDp().toSp()

    override fun Dp.toPx() = value * density

    override fun Int.toDp() = (this / density).dp

    override fun Dp.toSp(): TextUnit {
        val value = (converter.convertToSp(this.value))
        return value.sp
    }

    /**
     * Any unit other than Sp throws IllegalStateException here.
     */
    override fun TextUnit.toDp(): Dp {
        check(this.type == TextUnitType.Sp) { "Only Sp can convert to Px" }
        return converter.convertFromSp(this.value).dp
    }

    override fun toString() =
        "DensityWithConverter(density=$density, fontScale=$fontScale, converter=$converter)"
}
