/*
 * Draws the text it covers followed by ' / ' and reports a width that includes the slash and two
 * spaces, so layout reserves room for the added separator. For example, a span over '12' shows as
 * '12 / '.
 */
package app.cardpayment

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

internal class SeparatorSpan : ReplacementSpan() {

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
        val substr = text.subSequence(start, end)
        canvas.drawText("$substr / ", x, y.toFloat(), paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Font metrics are left untouched, so the line height does not change.
        val textW = paint.measureText(text, start, end)
        val slashW = paint.measureText("/", 0, 1)
        val spaceW = 2 * paint.measureText(" ", 0, 1)
        return (spaceW + slashW + textW).toInt()
    }
}
