/*
 * Layout callback that stores the size from coords.m() in anchorCoords and derives x, tail and y
 * values from it. It also reads two packed longs: containerSize's halves as float bits and
 * childSize's halves as ints. Results pass through density.H and are wrapped in P1.f_2, apart from
 * the fixed 3 and the default 0.
 */
package app.payments.cards

import androidx.compose.runtime.MutableState

class OverlayPositioner(
    val density: androidx.compose.ui.unit.Density,
    val anchorCoords: MutableState<Any?>,
    val containerSize: Long,
    val childSize: Long,
    val position: OverlayEdge,
    val xOffset: MutableState<Any?>,
    val tailOffset: MutableState<Any?>,
    val yOffset: MutableState<Any?>
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        val coords = o as q1.y_2
        val size = coords.m()
        anchorCoords.value = androidx.compose.ui.unit.IntSize(size)

        val xBits = (containerSize shr 32).toInt()
        val left = Float.fromBits(xBits)
        // integer halves, as measured in pixels
        val halfWidth = ((childSize shr 32).toInt() / 2).toFloat()
        // For upper halves of 100f, 60 and 80, the result is 100 + 30 - 40 = 90, which goes to
        // density.H before 7 is subtracted.
        val xDistance = left + halfWidth - ((anchorCoords.value as androidx.compose.ui.unit.IntSize).a shr 32).toInt() / 2
        xOffset.value = P1.f_2(density.H(xDistance) - 7)

        // keep the banner on screen and move the tail under the anchor instead
        if (density.V((xOffset.value as P1.f_2).a) < 0) {
            xOffset.value = P1.f_2(3f)
            val tail = density.H(Float.fromBits(xBits) + halfWidth) - 10
            tailOffset.value = P1.f_2(tail)
        }

        // Top subtracts the stored size's lower half and then 25 more; Bottom adds childSize's
        // lower half; any other edge gives 0.
        val l = when (position) {
            OverlayEdge.Top -> density.H(
                Float.fromBits((containerSize and 0xffffffffL).toInt()) -
                        ((anchorCoords.value as androidx.compose.ui.unit.IntSize).a and 0xffffffffL).toInt()
            ) - 25
            OverlayEdge.Bottom -> density.H(
                Float.fromBits((containerSize and 0xffffffffL).toInt()) +
                        (childSize and 0xffffffffL).toInt()
            )
            else -> 0f
        }
        yOffset.value = P1.f_2(l)
        return Unit
    }
}
