/*
 * Draws one dashed line using a DashPathEffect of dashLength on and gapLength off, with phase 0.
 * The long from drawScope.e() is split in two. Its upper 32 bits, read as a float, become the end
 * x. Its lower 32 bits, read as a float and halved, become the y of both ends, and the start x is
 * 0.
 */
package app.payments.cards

import android.graphics.DashPathEffect

import androidx.compose.runtime.Y_2

class DashedStrokeDrawer(
    val dashLength: Float,
    val gapLength: Float,
    val color: Long,
    val strokeWidth: Float,
    val strokeCap: Int
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        val drawScope = o as c1.d_2
        val dashPathEffect = floatArrayOf(dashLength, gapLength)
        val pathEffect = a1.j_2(DashPathEffect(dashPathEffect, 0.0f))

        // horizontal line through the vertical middle, from the left edge to the right edge
        val height = Float.fromBits((drawScope.e() and 0xffffffffL).toInt())
        val divisor = 2f
        // Points are packed the same way, with x bits high and y bits low; for halves of 300f and
        // 40f the line runs from (0, 20) to (300, 20).
        val startPoint = (0.0f.toRawBits().toLong() shl 32) or
                ((height / divisor).toRawBits().toLong() and 0xffffffffL)
        val width = Float.fromBits((drawScope.e() shr 32).toInt())
        val centerY = Float.fromBits((drawScope.e() and 0xffffffffL).toInt()) / divisor
        val widthBits = width.toRawBits().toLong()
        val endPoint = (0xffffffffL and centerY.toRawBits().toLong()) or (widthBits shl 32)

        val convertedStrokeWidth = drawScope.P(strokeWidth)

        Y_2.e(
            drawScope,
            color,
            startPoint,
            endPoint,
            convertedStrokeWidth,
            strokeCap,
            pathEffect,
            448
        )
        return Unit
    }
}
