/*
 * Supplies two small composable bodies behind one Function3, picked by kind. Kind 0 draws the edit
 * pencil icon filling its bounds, with the description "Edit". Any other kind draws a 24 dp
 * circular progress indicator with 8 dp end padding, in the current content colour. The second
 * argument must be a ComposerImpl, and kind 0 also needs the third to be the Int change bits. The
 * first argument is never read, and the result is always Unit.
 */
package app.compose

import E0.ContentColorLocal
import E0.ProgressIndicators

import T0.LayoutModifier
import a1.ColorUtils
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import com.renretia.unified.nets.R
import h3.DimensUtils
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding

class ActionContent(
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any> {
    override fun invoke(
        o: Any?,
        o1: Any?,
        o2: Any?,
    ): Any {
        when (kind) {
            0 -> {
                val composer = o1 as Composer
                val changed = o2 as Int

                // Masking with 17 and comparing with 16 decides whether the icon is redrawn.
                // Changed 16 gives 16, so the result is false and the icon is redrawn only when
                // the composer is not skipping. Changed 17 or 0 gives 17 or 0, so the result is
                // true and the icon is always redrawn.
                val changed1 = changed and 17 != 16
                val flags = changed and 1
                val impl = composer as ComposerImpl

                if ((changed1 || !impl.skipping)) {
                    DimensUtils.icon(
                        DimensUtils.loadPainter(R.drawable.ic_edit_pencil, 0, impl),
                        "Edit",
                        androidx.compose.ui.Modifier.fillMaxSize(),
                        null,
                        null,
                        0.0f,
                        impl,
                        432,
                        120,
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // This branch has no skip check, so every call emits the indicator again. The
                // consumed local must be a ColorUtils, or the cast fails.
                val composer = o1 as Composer

                val colorLocal = ContentColorLocal.local
                val impl = composer as ComposerImpl
                val color = (impl.consume(colorLocal) as ColorUtils).value

                ProgressIndicators.circular(
                    (LayoutModifier.INSTANCE.padding(end = androidx.compose.ui.unit.Dp(8.0f))).size(androidx.compose.ui.unit.Dp(24.0f)),
                    color,
                    0.0f,
                    0L,
                    0,
                    0.0f,
                    impl,
                    6,
                    60,
                )
                return Unit
            }
        }
    }
}
