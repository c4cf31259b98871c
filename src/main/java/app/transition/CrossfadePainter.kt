/*
 * A painter that cross-fades from startPainter to endPainter over duration, timed from the first
 * onDraw call. Each frame turns elapsed time into a progress value, draws the start painter and
 * then the end painter with alphas derived from that value, and increments drawCount. When elapsed
 * time reaches duration, finished latches true and the start painter is released, so later frames
 * draw only the end painter. Alpha and color filter set through applyAlpha and applyColorFilter
 * apply to both painters.
 */
package app.transition

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import geometry.SizeUtils
import graphics.ColorFilter
import kotlin.time.Duration
import kotlin.time.TimeSource
import layout.ContentScale
import layout.ScaleFactors
import node.DrawScope
import ui.painter.Painter

// Packed size whose width and height are both NaN.
private const val UNSPECIFIED_SIZE = 9205357640488583168L

internal class CrossfadePainter : Painter {

    /**
     * Mutable so the start painter can be released once the fade completes.
     */
    private var startPainter: Painter?
    private val endPainter: Painter?
    private val contentScale: ContentScale
    private val duration: Duration
    private val timeSource = TimeSource.Monotonic
    private val reverse: Boolean

    private var startMark: TimeSource.Monotonic.ValueTimeMark? = null
    private var finished = false
    private val drawCount: MutableIntState = mutableIntStateOf(0)
    private var currentAlpha: Float = 1f
    private var currentColorFilter: ColorFilter? = null

    /**
     * Computed once in the constructor, as the larger of the two painters' sizes on each axis.
     */
    override val intrinsicSize: Long

    constructor(
        startPainter: Painter?,
        endPainter: Painter?,
        contentScale: ContentScale,
        duration: Duration,
        reverse: Boolean,
    ) {
        this.startPainter = startPainter
        this.endPainter = endPainter
        this.contentScale = contentScale
        this.duration = duration
        this.reverse = reverse

        val startSize = startPainter?.intrinsicSize ?: 0L
        val endSize = endPainter?.intrinsicSize ?: 0L
        // If either painter reports UNSPECIFIED_SIZE, the result is unspecified. A null painter
        // counts as 0L, which is a 0×0 size.
        intrinsicSize = when (UNSPECIFIED_SIZE) {
            startSize, endSize -> UNSPECIFIED_SIZE
            else -> {
                // Sizes are packed as two float bit patterns: width high, height low.
                val start = startSize
                val end = endSize
                // For example, start 100×50 and end 80×120 give 100×120.
                val width = maxOf(Float.fromBits((start shr 32).toInt()), Float.fromBits((end shr 32).toInt()))
                val height = maxOf(
                    Float.fromBits((start and 0xffffffffL).toInt()),
                    Float.fromBits((end and 0xffffffffL).toInt())
                )
                (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
            }
        }
    }

    override fun applyAlpha(alpha: Float): Boolean {
        currentAlpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        currentColorFilter = colorFilter
        return true
    }

    override fun onDraw(scope: DrawScope) {
        if (finished) {
            drawPainter(scope, endPainter, currentAlpha)
            return
        }

        val mark = startMark ?: timeSource.markNow().also { startMark = it }
        // For example, 150 ms elapsed of a 300 ms duration gives 0.5. Values past 1 are kept here
        // so that finished can detect the end.
        val rawProgress = mark.elapsedNow().inWholeMilliseconds.toFloat() / duration.inWholeMilliseconds
        val progress = rawProgress.coerceIn(0f, 1f)

        val endAlpha = progress * currentAlpha
        // Normally the start painter stays at full alpha while the end fades in over it. With
        // reverse it fades out instead: currentAlpha 1 and progress 0.25 give start 0.75 and end
        // 0.25.
        val startAlpha = if (reverse) currentAlpha - endAlpha else currentAlpha
        finished = rawProgress >= 1f

        drawPainter(scope, startPainter, startAlpha)
        drawPainter(scope, endPainter, endAlpha)

        if (finished) {
            // Later frames take the early finished branch, which draws only the end painter.
            startPainter = null
            return
        }

        drawCount.intValue++
    }

    private fun drawPainter(scope: DrawScope, painter: Painter?, alpha: Float) {
        // Null painters and zero or negative alpha draw nothing.
        if (painter == null || alpha <= 0f) {
            return
        }

        val drawSize = scope.size.packedValue
        val painterSize = painter.intrinsicSize
        // The painter is drawn at the full draw size when either size is unspecified. Otherwise
        // contentScale scales the painter's intrinsic size to fit the draw size.
        val scaledSize = when (painterSize) {
            UNSPECIFIED_SIZE -> drawSize
            else -> when {
                SizeUtils.isUnspecified(painterSize) -> drawSize
                drawSize == UNSPECIFIED_SIZE || SizeUtils.isUnspecified(drawSize) -> drawSize
                else -> ScaleFactors.times(painterSize, contentScale.computeScaleFactor(painterSize, drawSize))
            }
        }

        // With an unspecified draw area there is nothing to center in, so the painter is drawn
        // without an offset.
        if (drawSize == UNSPECIFIED_SIZE || SizeUtils.isUnspecified(drawSize)) {
            painter.draw(scope, scaledSize, alpha, currentColorFilter)
            return
        }

        // Center the scaled painter inside the draw area.
        val dx = Float.fromBits((drawSize shr 32).toInt()) - Float.fromBits((scaledSize shr 32).toInt())
        val dy = Float.fromBits((drawSize and 0xffffffffL).toInt()) -
            Float.fromBits((scaledSize and 0xffffffffL).toInt())
        val transform = scope.drawContext.transform
        val halfDx = dx / 2f
        val halfDy = dy / 2f
        transform.move(halfDx, halfDy, halfDx, halfDy)
        try {
            painter.draw(scope, scaledSize, alpha, currentColorFilter)
        } finally {
            // The offsets are reversed in finally so the scope's transform is restored even if
            // draw throws.
            transform.move(-halfDx, -halfDy, -halfDx, -halfDy)
        }
    }
}
