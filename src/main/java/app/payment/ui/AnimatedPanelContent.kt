/*
 * Fills the available area with a half-transparent overlay as animated visibility content, and
 * makes the overlay clickable so a tap calls onClose only while visible is true. The click lambda
 * is cached in the composer between recompositions.
 */
package app.payment.ui

import a1.K_2
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.background

class AnimatedPanelContent(
    val onClose: () -> Unit,
    val visible: Boolean
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changedFlags: Int
    ) {
        // Half-transparent overlay over the whole area.
        val overlayModifier = androidx.compose.ui.Modifier.fillMaxSize().background(a1.t_2.b(0.5f, a1.t_2.b), K_2.a)
        val inputsChanged = composer.changed(visible) or composer.changed(onClose)
        var onClick = composer.rememberedValue()
        // The lambda captures visible, so it is rebuilt when visible or onClose changes;
        // Composer.Empty marks the first composition, when nothing is cached yet.
        if (inputsChanged || onClick === Composer.Empty) {
            onClick = { if (visible) onClose() }
            composer.updateRememberedValue(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        i0.m_2.a(
            androidx.compose.foundation.a_2.d(15, onClick as () -> Unit, overlayModifier, null, false),
            composer,
            0
        )
    }
}
