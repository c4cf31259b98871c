/*
 * Maps an integer kind and an argument to a value. The kinds cover delete commands for word and
 * line edits, slider state creation, splitting link ranges, and two DrawScope border painters.
 * They also include conversions of an offset to an animation vector and several branches that
 * return the Unit they were given. Only p1 and local are inputs. Kinds with no branch, such as 9
 * and anything above 24, return null.
 */
package app.text.render

import android.content.Context
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand
import androidx.compose.ui.unit.dp
import app.chain.ModifierChain
import app.context.ContextUtils
import app.layout.ColorConstants
import app.result.EmptyResult
import flow.OffsetZero
import flow.SizeHolder
import com.renretia.unified.nets.utils.ConditionCheck
import com.renretia.unified.nets.utils.DebugConfig

/** Merged-table branches split off SpanMapper: library internals / kinds nothing constructs; no caller (kept verbatim, excluded). */
internal object SpanMapperUnusedKinds {
    /**
     * A branch may return null, p1 unchanged, local, or a newly built value.
     */
    fun run(kind: Int, p1: Any?, local: Unit): Any? {
        when (kind) {
            // Deletes back from the selection end to the previous word start: end 10 with word
            // offset 6 gives 4 before and 0 after. A null offset yields null, not a command.
            0 -> return (p1 as SizeHolder).previousWordOffset()?.let {
                val tmp1_cast = p1 as SizeHolder
                DeleteSurroundingTextCommand(
                    tmp1_cast.selection.end - it,
                    0
                )
            }

            // Deletes forward to the next word offset: end 10 with offset 15 gives 0 before and 5
            // after; a null offset yields null.
            1 -> return (p1 as SizeHolder).nextWordOffset()?.let {
                val tmp1_cast = p1 as SizeHolder
                DeleteSurroundingTextCommand(
                    0,
                    it - tmp1_cast.selection.end
                )
            }

            // Same shape as kind 0, but the deletion runs back to the start of the line.
            2 -> return (p1 as SizeHolder).lineStartOffset()?.let {
                val tmp1_cast = p1 as SizeHolder
                DeleteSurroundingTextCommand(
                    tmp1_cast.selection.end - it,
                    0
                )
            }

            // Same shape as kind 1, but the deletion runs forward to the end of the line.
            3 -> return (p1 as SizeHolder).lineEndOffset()?.let {
                val tmp1_cast = p1 as SizeHolder
                DeleteSurroundingTextCommand(
                    0,
                    it - tmp1_cast.selection.end
                )
            }

            4 -> {
                // Expects the float value at index 0 and the vertical flag at index 1: [0.5f,
                // true] gives a vertical slider at 0.5.
                val k1 = (p1 as List<*>)

                return SliderState(
                    if ((k1[1] as Boolean)) Orientation.Vertical else Orientation.Horizontal,
                    (k1[0] as Float)
                )
            }

            5 -> {
                val range = p1 as AnnotatedString.Range<*>
                val k2 = (range.item as? LinkAnnotation)?.styles
                // A link with only focused, hovered or pressed styles has a null base style, so
                // its extra range gets an empty SpanStyle. Items that are not links fail the as?
                // cast and return alone.
                if ((k2 != null && (k2.style != null || k2.focusedStyle != null || k2.hoveredStyle != null || k2.pressedStyle != null))) {
                    // Links with styles get an extra span carrying the base link style.
                    return listOf(
                        range, AnnotatedString.Range(
                            (range.item as LinkAnnotation).styles?.style ?: SpanStyle(),
                            range.start,
                            range.end
                        )
                    )
                } else {
                    return listOf(range)
                }
            }

            6 -> {
                (p1 as A1.l_2).k(A1.u_2.z, local)
                return local
            }

            7 -> {
                return ContextUtils.create((p1 as Context))
            }

            8 -> {
                return EmptyResult
            }

            10 -> {
                // Dashed rounded border inset by half the stroke width.
                val scope = p1 as DrawScope
                // At density 2 the stroke is 2 px, so the rect starts at (1, 1) and is 2 px
                // smaller in each direction. The stroke, centred on that path, then stays inside
                // the bounds; dash and gap are 8 px and the radius is 16 px.
                val strokeWidth = with(scope) { 1.dp.toPx() }
                val dash = with(scope) { 4.dp.toPx() }
                val gap = with(scope) { 4.dp.toPx() }
                val radius = with(scope) { 8.dp.toPx() }
                scope.drawRoundRect(
                    color = ColorConstants.DashedBorder,
                    topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
                    size = Size(scope.size.width - strokeWidth, scope.size.height - strokeWidth),
                    cornerRadius = CornerRadius(radius, radius),
                    style = Stroke(
                        width = strokeWidth,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(dash, gap), 0.0f)
                    )
                )
                return local
            }

            11 -> {
                return (p1 as Int)
            }

            12 -> {
                // Top edge and both sides, with rounded top corners drawn as arcs.
                val scope = p1 as DrawScope
                val color = ColorConstants.Outline
                val strokeWidth = with(scope) { 1.dp.toPx() }
                // Each corner arc spans a square of twice the inset. At density 1 with width 360,
                // the top line runs from x 16 to 344 and the right arc's box spans x 328 to 360.
                val inset = with(scope) { 16.dp.toPx() }
                val overflow = with(scope) { 100.dp.toPx() }
                scope.drawLine(
                    color,
                    Offset(inset, 0.0f),
                    Offset(scope.size.width - inset, 0.0f),
                    strokeWidth
                )
                // The side lines start at the inset, where the arcs end, and run 100 dp past the
                // bottom of the draw area.
                scope.drawLine(
                    color,
                    Offset(0.0f, inset),
                    Offset(0.0f, scope.size.height + overflow),
                    strokeWidth
                )
                scope.drawLine(
                    color,
                    Offset(scope.size.width, inset),
                    Offset(scope.size.width, scope.size.height + overflow),
                    strokeWidth
                )
                val diameter = inset * 2
                // Sweeps 180 to 270 degrees, joining the left line's top at (0, inset) to the top
                // line's start at (inset, 0).
                scope.drawArc(
                    color,
                    180.0f,
                    90.0f,
                    false,
                    Offset(0.0f, 0.0f),
                    Size(diameter, diameter),
                    style = Stroke(width = strokeWidth)
                )
                // Sweeps 270 to 360 degrees, joining the top line's end to the right line's top.
                scope.drawArc(
                    color,
                    270.0f,
                    90.0f,
                    false,
                    Offset(scope.size.width - diameter, 0.0f),
                    Size(diameter, diameter),
                    style = Stroke(width = strokeWidth)
                )
                return local
            }

            13 -> {
                // Returns the runtime class's simple name, which is null for anonymous classes.
                return (p1 as ConditionCheck)::class.simpleName
            }

            14 -> {
                return local
            }

            15 -> {
                return local
            }

            16 -> {
                return (p1 as ModifierChain)
            }

            17 -> {
                return local
            }

            18 -> {
                return local
            }

            19 -> {
                return local
            }

            20 -> {
                return local
            }

            21 -> {
                return local
            }

            22 -> {
                return local
            }

            23 -> {
                DebugConfig.isEnabled
                return local
            }

            24 -> {
                val offset = p1 as Offset
                // An unspecified offset maps to OffsetZero, not to a vector of its components.
                return if (offset.isSpecified) {
                    AnimationVector2D(offset.x, offset.y)
                } else {
                    OffsetZero
                }
            }

        }
        // Kinds without a branch return null, not local.
        return null
    }
}
