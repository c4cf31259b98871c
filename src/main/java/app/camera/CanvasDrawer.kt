package app.camera

/**
 * Draws the scan frame onto its argument, cast to c1.d_2. It makes one Y_2.h call with
 * backgroundColor. It then makes two Y_2.j calls with the same packed start point, end point and
 * corner radius: the first with a1.t_2.g and no style, the second with a1.t_2.d and a c1.h style
 * built from strokeWidth.
 */
class CanvasDrawer(
    val backgroundColor: Long,
    val startX: Float,
    val startY: Float,
    val endX: Float,
    val endY: Float,
    val radius: Float,
    val strokeWidth: Float,
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        val drawBackground = o as c1.d_2
        androidx.compose.runtime.Y_2.h(0f, 126, backgroundColor, 0L, drawBackground)
        val clear = a1.t_2.g
        // Pairs of floats are packed into one long: first value in the high 32 bits, second in the low 32 bits
        val baseOffset = (startX.toRawBits().toLong() shl 32) or (startY.toRawBits().toLong() and 0xffffffffL)
        val sizeDst = (endX.toRawBits().toLong() shl 32) or (endY.toRawBits().toLong() and 0xffffffffL)
        // Both halves hold radius, so the two corner radii match. The reversed order of the or
        // gives the same long as the radius packed for the second call.
        val sizeParam = (radius.toRawBits().toLong() and 0xffffffffL) or (radius.toRawBits().toLong() shl 32)
        androidx.compose.runtime.Y_2.j(drawBackground, clear, baseOffset, sizeDst, sizeParam, null, 112)
        // These are the same values as baseOffset and sizeDst, so both Y_2.j calls use one
        // rectangle.
        val cardOffset = (startX.toRawBits().toLong() shl 32) or (startY.toRawBits().toLong() and 0xffffffffL)
        val cardSize = (endX.toRawBits().toLong() shl 32) or (endY.toRawBits().toLong() and 0xffffffffL)
        androidx.compose.runtime.Y_2.j(drawBackground, a1.t_2.d, cardOffset, cardSize,
            (radius.toRawBits().toLong() shl 32) or (radius.toRawBits().toLong() and 0xffffffffL),
            c1.h(strokeWidth, 0.0f, 0, 0, null, 30), 224)
        return Unit
    }
}
