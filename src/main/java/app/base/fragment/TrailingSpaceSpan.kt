/*
 * Draws the spanned text followed by one space and reports the width of both, so layout reserves
 * room for the extra space.
 */
package app.base.fragment

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class TrailingSpaceSpan : ReplacementSpan() {

    private val spacer = " "

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val spacerWidth = paint.measureText(spacer, 0, spacer.length)
        val width = paint.measureText(text, start, end)
        // The float sum is truncated, e.g. 52.7 + 4.4 = 57.1 gives 57.
        return (width + spacerWidth).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val str = text.subSequence(start, end)
        // Drawn at baseline y with the given paint, so the space and the text keep the same style.
        canvas.drawText("$str$spacer", x, y.toFloat(), paint)
    }

}
