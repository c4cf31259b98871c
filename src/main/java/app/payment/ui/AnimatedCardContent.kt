/*
 * Acts as the content lambda of an animated visibility block. Each time it runs, it builds a
 * full-width modifier and a shape derived from D8.g_2.a.e. It passes both to X1_2.a with a shadow
 * elevation of 8 and a remembered lambda wrapping CardPanelBody.
 */
package app.payment.ui

import E0.X1_2
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import com.renretia.unified.nets.utils.UiConfig
import androidx.compose.foundation.layout.fillMaxWidth

/**
 * Every constructor value is forwarded unchanged to CardPanelBody; this class only adds the outer
 * container around it.
 */
class AnimatedCardContent(
    val expanded: Boolean,
    val onTap: () -> Unit,
    val enabled: Boolean,
    val title: String,
    val showDivider: Boolean,
    val items: List<*>,
    val onAction: () -> Unit,
    val config: UiConfig
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changedFlags: Int
    ) {
        val shadowElevation = 8f
        val modifier = androidx.compose.ui.Modifier.fillMaxWidth(1.0f)
        val baseShape = D8.g_2.a.e
        val zeroCorner = n0.b_2(0f)
        val shape = n0.d_2.b(baseShape, null, null, n0.b_2(0f), zeroCorner, 3)
        X1_2.a(
            modifier,
            shape,
            0L,
            0L,
            0.0f,
            shadowElevation,
            androidx.compose.runtime.internal.rememberComposableLambda(86319809, true, CardPanelBody(
                    expanded, onTap, enabled, title, showDivider,
                    items, onAction, config
                )),
            composer,
            12779526,
            92
        )
    }
}
