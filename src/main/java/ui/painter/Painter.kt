/*
 * Base class for drawables that are drawn through draw, which first syncs alpha, color filter and
 * layout direction and then calls onDraw inside a clipped region. A subclass that returns true
 * from applyAlpha or applyColorFilter handles that value itself. Otherwise a paint created on
 * first need carries the value, and needsLayer makes onDraw run inside a saved layer. The last
 * applied values are cached in fields, so repeated draws with the same arguments skip this work.
 */
package ui.painter

import drawing.ScopeTransform
import geometry.DimensUtils
import graphics.ColorFilter
import graphics.PaintFactory
import graphics.PresenterHolder
import node.DrawScope
import ui.density.Clock

/** Represents a drawable that can be drawn into any given size. */
abstract class Painter {
    /**
     * Set when the paint holds an alpha or color filter that the subclass declined, and cleared
     * when that value goes back to 1 or null.
     */
    var needsLayer: Boolean = false
    /**
     * Created the first time it is needed, then reused for alpha, color filter and saveLayer.
     */
    var paint: PresenterHolder? = null
    var alpha: Float = 1.0f
    var colorFilter: ColorFilter? = null
    var layoutDirection: Clock = Clock.Ltr

    /** A description of the desired intrinsic size of the painter. */
    abstract fun getIntrinsicSize(): Long

    /** Specifies a color filter to tint or apply effects to the bitmap. */
    open fun applyColorFilter(colorFilter: ColorFilter?): Boolean = false

    /** Adjusts the opacity of the drawable. */
    open fun applyAlpha(alpha: Float): Boolean = false

    /** Notifies the painter about a change in layout direction. */
    open fun onLayoutDirectionChanged(layoutDirection: Clock) {}

    /** Draws the content; invoked from [draw]. */
    abstract fun onDraw(drawScope: DrawScope)

    /**
     * Draws this painter into the current DrawScope.
     */
    fun draw(drawScope: DrawScope, offset: Long, alpha: Float, colorFilter: ColorFilter?) {
        // The new alpha is compared with the cached one, so an unchanged alpha causes no paint or
        // layer work.
        if (this.alpha != alpha) {
            if (!applyAlpha(alpha)) {
                if (alpha == 1.0f) {
                    val paint = this.paint
                    if (paint != null) paint.setAlpha(alpha)
                    needsLayer = false
                } else {
                    val paint = this.paint ?: PaintFactory.create().also { this.paint = it }
                    paint.setAlpha(alpha)
                    needsLayer = true
                }
            }
            this.alpha = alpha
        }
        if (this.colorFilter != colorFilter) {
            if (!applyColorFilter(colorFilter)) {
                if (colorFilter == null) {
                    val paint = this.paint
                    if (paint != null) paint.setColorFilter(null)
                    needsLayer = false
                } else {
                    val paint = this.paint ?: PaintFactory.create().also { this.paint = it }
                    paint.setColorFilter(colorFilter)
                    needsLayer = true
                }
            }
            this.colorFilter = colorFilter
        }
        val layoutDir = drawScope.layoutDirection
        // onLayoutDirectionChanged fires only when the scope's direction differs from the last one
        // seen, which starts as Ltr.
        if (this.layoutDirection != layoutDir) {
            onLayoutDirectionChanged(layoutDir)
            this.layoutDirection = layoutDir
        }
        val drawWidth = Float.fromBits((drawScope.size shr 32).toInt())
        val widthBits = (offset shr 32).toInt()
        // The offset argument packs the requested width and height as float bits. With a 200 by
        // 100 scope and 150 by 80 requested, the insets are 50 and 20.
        val rightInset = drawWidth - Float.fromBits(widthBits)
        val drawHeight = Float.fromBits((drawScope.size and 0xFFFFFFFF).toInt())
        val heightBits = (offset and 0xFFFFFFFF).toInt()
        val bottomInset = drawHeight - Float.fromBits(heightBits)
        val canvasScope = drawScope.canvasDrawScope
        (canvasScope.drawContext.transform as ScopeTransform).clip(0f, 0f, rightInset, bottomInset)

        if (alpha > 0.0f) {
            try {
                // A requested width or height of zero or less skips onDraw, but the clip calls
                // still run in pairs.
                if (Float.fromBits(widthBits) > 0.0f && Float.fromBits(heightBits) > 0.0f) {
                    if (needsLayer) {
                        val toRect = DimensUtils.toRect(0L, (Float.fromBits(heightBits).toRawBits().toLong() and 0xFFFFFFFF) or (Float.fromBits(widthBits).toRawBits().toLong() shl 32))
                        val canvas = drawScope.canvasDrawScope.drawContext.canvas
                        val paint = this.paint ?: PaintFactory.create().also { this.paint = it }
                        try {
                            // restore sits in finally, so the saved layer is popped even if onDraw
                            // throws.
                            canvas.saveLayer(toRect, paint)
                            onDraw(drawScope)
                        } finally {
                            canvas.restore()
                        }
                    } else {
                        onDraw(drawScope)
                    }
                }
            } catch (e: Throwable) {
                (canvasScope.drawContext.transform as ScopeTransform).clip(-0f, -0f, -rightInset, -bottomInset)
                // Before rethrowing, the catch repeats the negated clip call, so the call made
                // before drawing is matched on the failure path too.
                throw e
            }
        }
        (canvasScope.drawContext.transform as ScopeTransform).clip(-0f, -0f, -rightInset, -bottomInset)
    }
}
