package text.font

import checks.Preconditions
import util.ListUtils

/**
 * Font weight defines the weight of the glyphs in a font when this font is used. For most fonts that provide multiple
 * weights, the values between FontWeight.W100 and FontWeight.W900 correspond to the weights.
 * You can create your own instances for other weights:
 * ```
 * val fontWeight = FontWeight(700)
 * ```
 */
class FontWeight constructor(val weight: Int) : Comparable<FontWeight> {
    init {
        // Only 1..1000 is accepted; e.g. FontWeight(0) or FontWeight(1001) is reported through
        // Preconditions.fail.
        if (weight !in 1..1000) {
            Preconditions.fail("Font weight can be in range [1, 1000]. Current value: $weight")
        }
    }

    /**
     * Ordering follows the numeric weight, e.g. W100 < W400 < W900.
     */
    override fun compareTo(other: FontWeight): Int = weight.compareTo(other.weight)

    /**
     * Equality rests on weight alone, so FontWeight(700) equals Bold and W700 even though it is a
     * separate instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FontWeight) {
            return false
        }

        return weight == other.weight
    }

    /**
     * The weight itself is the hash, which stays consistent with equals comparing weight only.
     */
    override fun hashCode(): Int = weight

    override fun toString(): String = "FontWeight(weight=$weight)"

    companion object {
        /**
         * AllWeights lists these nine in ascending order; the named aliases below reuse the same
         * instances rather than creating new ones.
         */
        val W100: FontWeight = FontWeight(100)

        val W200: FontWeight = FontWeight(200)

        val W300: FontWeight = FontWeight(300)

        val W400: FontWeight = FontWeight(400)

        val W500: FontWeight = FontWeight(500)

        val W600: FontWeight = FontWeight(600)

        val W700: FontWeight = FontWeight(700)

        val W800: FontWeight = FontWeight(800)

        val W900: FontWeight = FontWeight(900)

        /**
         * Same as [W300].
         */
        val Thin: FontWeight = W300

        /**
         * Same as [W400].
         */
        val Normal: FontWeight = W400

        /**
         * Same as [W500].
         */
        val Medium: FontWeight = W500

        /**
         * Same as [W700].
         */
        val Bold: FontWeight = W700

        /**
         * All available font weights.
         */
        val AllWeights: List<FontWeight> = ListUtils.listOfAll(
            W100,
            W200,
            W300,
            W400,
            W500,
            W600,
            W700,
            W800,
            W900
        )
    }
}
