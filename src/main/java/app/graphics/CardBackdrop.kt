package app.graphics

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Backdrop of the update notes panel: two faint white circles over the panel's gradient, one at
 * the top-right corner and a smaller one lower on the left, drawn behind the panel's content.
 */
val cardBackdrop: DrawScope.() -> Unit = {
    val tint = Color.White.copy(alpha = 0.08f)
    drawCircle(tint, radius = size.width * 0.35f, center = Offset(size.width, 0f))
    drawCircle(tint, radius = size.width * 0.2f, center = Offset(size.width * 0.1f, size.height * 0.6f))
}
