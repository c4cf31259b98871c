package app.drawable

import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.withSave
import kotlin.math.roundToInt
import ui.density.LayoutDirection
import ui.painter.Painter

/**
 A [Painter] that draws a [Drawable] instance

 @param drawable the target drawable
 */
class DrawablePainter(val drawable: Drawable) : Painter(), RememberObserver {

  /**
   The intrinsic size of the [drawable].
   */
  private val size = mutableStateOf(drawable.toPackedSize())

  /**
   Read while drawing, so that a change to it invalidates the drawn content.
   */
  internal val drawInvalidateTick = mutableStateOf(0)

  /**
   The callback set on the [drawable] while this painter is remembered, created lazily.
   */
  private val callback: Drawable.Callback by lazy {
    createCallback(this)
  }

  init {
    // Update the drawable's bounds to match the intrinsic size
    val w = drawable.intrinsicWidth
    val h = drawable.intrinsicHeight
    // A negative intrinsic size means the drawable has none, so its bounds are left as they are
    // until the first draw sets them.
    if (w >= 0 && h >= 0) {
      drawable.setBounds(0, 0, w, h)
    }
  }

  /**
   Returns the intrinsic size of the loaded [drawable].
   */
  override val intrinsicSize: Size
    get() = size.value

  /**
   * Example: alpha 0.5 gives 127.5, which rounds to 128.
   */
  override fun applyAlpha(alpha: Float): Boolean {
    drawable.alpha = (alpha * 255)
      .roundToInt()
      .coerceIn(0, 255) // alpha is not assumed to be within 0..1
    return true
  }

  override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
    drawable.colorFilter = colorFilter?.asAndroidColorFilter()
    return true
  }

  override fun applyLayoutDirection(layoutDirection: LayoutDirection) {
    // Drawable.layoutDirection exists only from API 23, so older versions keep the drawable's
    // default direction.
    if (Build.VERSION.SDK_INT >= 23) {
      drawable.layoutDirection = when (layoutDirection) {
        LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
        LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
      }
    }
  }

  /**
   * The callback is attached before start() so the first animation frames can reach the painter.
   */
  override fun onRemembered() {
    drawable.callback = callback
    drawable.setVisible(true, true)
    if (drawable is Animatable) drawable.start()
  }

  /**
   * Stopping comes before detaching the callback, so no frame is posted to a callback that is
   * gone.
   */
  override fun onForgotten() {
    if (drawable is Animatable) drawable.stop()
    drawable.setVisible(false, false)
    drawable.callback = null
  }

  /**
   * An abandoned painter releases the drawable the same way as a forgotten one.
   */
  override fun onAbandoned() {
    onForgotten()
  }

  override fun DrawScope.onDraw() {
    drawIntoCanvas { canvas ->
      // Reading the tick makes this draw observe its changes
      drawInvalidateTick.value

      // The save and restore keep the scale below out of later drawing on this canvas.
      canvas.withSave {
        // On API 28..30 an AnimatedImageDrawable is scaled to the draw size instead of resized
        if (Build.VERSION.SDK_INT in 28..30 && drawable is AnimatedImageDrawable) {
          // Example: drawing 200x100 with intrinsic 100x50 scales by 2 on both axes.
          canvas.scale(this.size.width / intrinsicSize.width, this.size.height / intrinsicSize.height)
        } else {
          drawable.setBounds(0, 0, this.size.width.roundToInt(), this.size.height.roundToInt())
        }
        drawable.draw(canvas.nativeCanvas)
      }
    }
  }
}
