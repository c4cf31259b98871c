/*
 * Supplies the draw callback for the tip banner. As a (DrawScope) -> Unit it can be passed
 * straight to drawBehind, and on every draw it rebuilds its five-point path from the current size.
 */
package app.payments.cards

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

/** Fills the area with a gradient and cuts a triangular notch into its right edge. */
class NotchedCardBackground(
    private val startColor: Color,
    private val endColor: Color,
    private val notchDepth: Dp,
    private val notchHeight: Dp
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        val width = drawScope.size.width
        val height = drawScope.size.height

        val path = Path().apply {
            moveTo(0f, 0f)
            lineTo(width, 0f)
            // The apex uses notchHeight / 2, not height / 2; for example, 180 × 20 px with a 5 px
            // depth and a 20 px notchHeight gives an apex at (175, 10).
            lineTo(
                width - with(drawScope) { notchDepth.toPx() },
                with(drawScope) { (notchHeight / 2).toPx() }
            )
            lineTo(width, height)
            lineTo(0f, height)
            close()
        }

        drawScope.drawPath(
            path = path,
            brush = h3.i_2.o(startColor, endColor)
        )
    }
}
