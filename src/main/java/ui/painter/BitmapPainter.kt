/*
 * Holds an ImageBitmap and a source size packed into a Long, with width in the high 32 bits and
 * height in the low 32, and its source offset is always zero. Painter.draw reaches onDraw after
 * applyAlpha and applyColorFilter have stored the values that onDraw passes on together with the
 * source and destination sizes.
 */
package ui.painter

import androidx.compose.runtime.Y_2
import app.util.AppUtils
import graphics.ColorFilter
import graphics.ImageBitmap
import node.DrawScope
import ui.density.IntOffset
import ui.density.IntSize

/** Renders an [ImageBitmap] into the provided [DrawScope]. */
class BitmapPainter(
    val image: ImageBitmap,
    val srcSize: Long
) : Painter() {
    var imageAlpha: Float = 1.0f
    var imageColorFilter: ColorFilter? = null
    @JvmField
    val intrinsicSize: Long
    var filterQuality: Int = 1

    init {
        val srcOffsetX = (0L shr 32).toInt()
        val srcOffsetY = (0L and 0xFFFFFFFF).toInt()
        val srcWidth = (srcSize shr 32).toInt()
        val srcHeight = (srcSize and 0xFFFFFFFF).toInt()
        // The source size must fit inside the bitmap. Packing 100 by 50 as (100 shl 32) or 50
        // passes only when the bitmap is at least 100 wide and 50 tall; otherwise an
        // IllegalArgumentException is thrown.
        require(srcOffsetX >= 0 && srcOffsetY >= 0 && srcWidth >= 0 && srcHeight >= 0 && srcWidth <= image.bitmap.width && srcHeight <= image.bitmap.height) {
            "Failed requirement."
        }
        intrinsicSize = srcSize
        imageAlpha = 1f
    }

    override fun applyAlpha(alpha: Float): Boolean {
        this.imageAlpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.imageColorFilter = colorFilter
        return true
    }

    override fun onDraw(drawScope: DrawScope) {
        // Each half of drawScope.size holds float bits, so a 120.6 by 80.4 scope rounds to a 121
        // by 80 destination, packed the same way as srcSize.
        val width = Math.round(Float.fromBits((drawScope.size shr 32).toInt())).toLong()
        val height = Math.round(Float.fromBits((drawScope.size and 0xFFFFFFFF).toInt())).toLong()
        val dstSize = (width shl 32) or (height and 0xFFFFFFFF)

        Y_2.d(drawScope, image, srcSize, dstSize, imageAlpha, imageColorFilter, filterQuality, 328)
    }

    /**
     * Alpha and color filter are not compared, so two painters that differ only in those are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return (other as? BitmapPainter)?.let { bitmapPainter ->
            image == bitmapPainter.image &&
                IntOffset.isEqual(0L, 0L) &&
                IntSize.isEqual(srcSize, bitmapPainter.srcSize) &&
                filterQuality == bitmapPainter.filterQuality
        } ?: false
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, and the offset term is always zero.
        val result = 31 * (31 * (31 * image.hashCode() + (0L xor (0L ushr 32)).toInt()) + (srcSize xor (srcSize ushr 32)).toInt()) + filterQuality
        return result
    }

    override fun toString(): String {
        return "BitmapPainter(image=$image, srcOffset=${IntOffset.toText(0L)}, srcSize=${IntSize.toText(srcSize)}, filterQuality=${when (filterQuality) {
            0 -> "None"
            1 -> "Low"
            2 -> "Medium"
            3 -> "High"
            else -> "Unknown"
        }})"
    }

    override fun getIntrinsicSize(): Long = AppUtils.normalizeFloatBits(intrinsicSize)
}
