/*
 * Extends TextPaint and remembers the last applied brush, color, blend mode, draw style, shadow
 * and decoration, so each apply method writes to the paint only when the value changes. Writes
 * that need the wrapped paint go through a PresenterHolder created on first use. A solid brush is
 * turned into a plain color. A shader brush keeps a derived shader state keyed by brush and size.
 * Applying a color clears the shader fields, and applying a shader clears the cached color, so
 * only one of the two is ever current.
 */
package text.paint

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import androidx.compose.runtime.D_2
import common.Utils
import drawscope.DrawStyle
import drawscope.StrokeStyle
import drawscope.StrokeStyleDefault
import geometry.ShaderSizeKey
import graphics.Brush
import graphics.ColorConversions
import graphics.ColorUtils
import graphics.PresenterHolder
import graphics.ShaderBrush
import graphics.Shadow
import graphics.SolidColor
import textstyle.TextDecoration

class StyledTextPaint(flags: Int) : TextPaint(flags) {

    @JvmField
    var paintDelegate: PresenterHolder? = null
    @JvmField
    var textDecoration: TextDecoration? = null
    @JvmField
    var shadow: Shadow? = null
    @JvmField
    var color: ColorUtils? = null
    /**
     * Built on first access around this paint and reused after that.
     */
    val paint: PresenterHolder
        get() = paintDelegate ?: PresenterHolder(this).also { paintDelegate = it }

    @JvmField
    var blendMode: Int = 0
    /**
     * blendMode starts at 0, so applying 0 to a fresh paint writes nothing.
     */
    fun applyBlendMode(value: Int) {
        if (value == blendMode) return
        paint.setBlendMode(value)
        blendMode = value
    }

    @JvmField
    var brush: Brush? = null
    @JvmField
    var shaderState: D_2<Shader?>? = null
    @JvmField
    var shaderSize: ShaderSizeKey? = null
    /**
     * A null brush clears every shader field and the paint's shader but leaves the color as it is.
     * A SolidColor becomes a color with the alpha folded in. Any brush that is not a ShaderBrush
     * throws.
     */
    fun applyBrush(brush: Brush?, size: Long, alpha: Float) {
        if (brush == null) {
            shaderState = null
            this.brush = null
            shaderSize = null
            shader = null
            return
        } else if (brush is SolidColor) {
            applyColor(Utils.withAlpha(alpha, brush.value))
            return
        } else if (brush !is ShaderBrush) {
            throw NoWhenBranchMatchedException()
        }

        // The shader state is rebuilt only when the brush or the size has changed. With an
        // unspecified size nothing is cached, and the existing shaderState, which may be null, is
        // still applied below.
        if (this.brush != brush || shaderSize == null || !ShaderSizeKey.equals(shaderSize!!.value, size)) {
            // 9205357640488583168L is the packed "unspecified" size
            if (size != 9205357640488583168L) {
                this.brush = brush
                val shaderSize = ShaderSizeKey(size)
                this.shaderSize = shaderSize
                // derivedStateOf produces the shader from ShaderProvider and recomputes it when
                // the state it reads changes; reading value below takes the current shader.
                val brushState = androidx.compose.runtime.derivedStateOf(ShaderProvider(brush, size))
                shaderState = brushState
            }
        }

        paint.setShader(shaderState?.value as Shader?)
        // Cleared so that a later applyColor with the same color value is applied again instead of
        // being skipped.
        color = null
        PaintAlpha.applyAlpha(this, alpha)
    }

    /**
     * Skipped when the cached color already equals value or value is unspecified. Otherwise it
     * sets the ARGB color and drops all shader fields, so the next applyBrush with a shader brush
     * rebuilds its state, because this.brush is now null.
     */
    fun applyColor(value: Long) {
        val currColor = color
        if (currColor == null || !ColorUtils.equals(currColor.value, value)) {
            // 16L is the packed "unspecified" color
            if (value != 16L) {
                val colorUtils = ColorUtils(value)
                color = colorUtils
                setColor(ColorConversions.toArgb(value))
                shaderState = null
                brush = null
                shaderSize = null
                shader = null
            }
        }
    }

    @JvmField
    var drawStyle: DrawStyle? = null
    /**
     * A null style leaves the paint as it is. The fill default sets FILL directly on this paint. A
     * StrokeStyle switches to stroke and copies width, miter, join, cap and path effect. Any other
     * style throws.
     */
    fun applyDrawStyle(value: DrawStyle?) {
        if (value == null) return

        if (drawStyle != value) {
            drawStyle = value
            if (value == StrokeStyleDefault.fill) {
                style = Paint.Style.FILL
            } else if (value is StrokeStyle) {
                // 1 selects the stroke painting style
                var strokeStyleFill = paint
                strokeStyleFill.setStyle(1)

                strokeStyleFill = paint
                strokeStyleFill.setStrokeWidth(value.width)

                strokeStyleFill = paint
                (strokeStyleFill.internalPaint as Paint).strokeMiter = value.miter

                strokeStyleFill = paint
                strokeStyleFill.setStrokeJoin(value.join)

                strokeStyleFill = paint
                strokeStyleFill.setStrokeCap(value.cap)

                strokeStyleFill = paint
                strokeStyleFill.setPathEffect(value.pathEffect)
            } else {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * A null shadow or an unchanged one is ignored. A blur radius of 0 is replaced by
     * Float.MIN_VALUE, because Android's setShadowLayer removes the layer when the radius is 0.
     */
    fun applyShadow(value: Shadow?) {
        if (value != null && shadow != value) {
            shadow = value
            if (value == Shadow.NONE) {
                clearShadowLayer()
            } else {
                val blurRadius = value.blurRadius
                // the offset packs x in the high 32 bits and y in the low 32 bits
                setShadowLayer(
                    if ((blurRadius == 0f)) Float.MIN_VALUE else blurRadius,
                    Float.fromBits((value.offset shr 32).toInt()),
                    Float.fromBits((value.offset and 0xffffffffL).toInt()),
                    ColorConversions.toArgb(value.color)
                )
            }
        }
    }

    /**
     * Only bits 1 and 2 of the mask are read. For example, mask 3 gives (3 or 1) == 3 and (3 or 2)
     * == 3, turning on both; mask 0 gives (0 or 1) = 1 != 0, so both are off.
     */
    fun applyTextDecoration(value: TextDecoration?) {
        if (value != null && textDecoration != value) {
            textDecoration = value
            // bit 1: underline, bit 2: line-through
            isUnderlineText = (value.mask or 1) == value.mask
            isStrikeThruText = (value.mask or 2) == value.mask
        }
    }
}
