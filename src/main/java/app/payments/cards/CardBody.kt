/*
 * Renders a card's column body under Compose. Unless the call can be skipped, it reuses a
 * remembered content lambda built from index, header and footer and passes it to
 * CardContent.render; otherwise it jumps to the end of the group.
 */
package app.payments.cards


import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

import androidx.compose.runtime.ComposerImpl
import components.CardContent
import ui.ModifierLambda

class CardBody(
    val index: Int,
    val header: MutableState<Any?>,
    val footer: MutableState<Any?>,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        // The body is skipped only when changed masked with 0x11 equals exactly 0x10 and the
        // composer is skipping. For example, changed 0x11 always runs the body, whatever skipping
        // says.
        if (((changed and 0x11) != 0x10 || !composerImpl.skipping)) {
            // The content lambda is remembered and rebuilt only when one of its inputs changes.
            val inputsChanged = composerImpl.changed(header) or composerImpl.changed(footer) or composerImpl.changed(index)
            var content = composerImpl.rememberedValue()
            if (inputsChanged || content == androidx.compose.runtime.Composer.Empty) {
                content = ModifierLambda(index, header, footer)
                composerImpl.updateRememberedValue(content)
            }
            CardContent.render(
                null,
                content as Function2<Any?, Any?, Any?>,
                composerImpl,
                0,
                0x1,
            )
        } else {
            composerImpl.skipToGroupEnd()
        }
    }
}
