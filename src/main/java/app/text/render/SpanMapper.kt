/*
 * Maps an AnimationVector2D back to an Offset, taking x from v1 and y from v2, or returns Unit
 * when kind is 9.
 */
package app.text.render

import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.geometry.Offset
import com.renretia.unified.nets.utils.DiagnosticsLogger as DebugConfig

class SpanMapper(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val local = Unit
        return when (kind) {
            9 -> {
                DebugConfig.isEnabled
                return local
            }

            else -> {
                val offsetValue = p1 as AnimationVector2D
                return Offset(offsetValue.v1, offsetValue.v2)
            }
        }

    }
}
