/*
 * Lays out an HTML text block inside a BoxWithConstraints scope, choosing its modifier from the
 * measured width, and passes a remembered click lambda built from title, onClick and the two
 * MutableState holders. The lambda is rebuilt only when title or onClick changes.
 */
package app.payment.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState

import app.payments.cards.ComposeComponents
import androidx.compose.foundation.layout.fillMaxWidth

class ResponsiveBoxContent(
    val title: String,
    val expanded: Boolean,
    val onClick: (Any?) -> Unit,
    val firstState: MutableState<Any?>,
    val secondState: MutableState<Any?>
) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scopeArg: Any?, composerArg: Any?, flagsArg: Any?): Any? {
        val scope = scopeArg as androidx.compose.foundation.layout.BoxWithConstraintsScope
        val rawComposer = composerArg as Composer
        var changed = flagsArg as Int
        // When neither of the scope's flag bits is set, the scope is compared, adding 4 if it
        // changed and 2 if it did not.
        if (changed and 6 == 0) {
            changed = changed or (if ((rawComposer as ComposerImpl).changed(scope)) 4 else 2)
        }
        // The mask 0x13 keeps bits 0, 1 and 4; the value 18 means bits 1 and 4 are set and bit 0
        // is clear. Example: flags 16 with an unchanged scope becomes 18, so the body is skipped
        // when the composer is skipping.
        val shouldRun = changed and 0x13 != 18
        val skipFlag = changed and 1
        val composer = rawComposer as ComposerImpl
        if ((shouldRun || !composer.skipping)) {
            val constraints = scope.b
            val maxWidth: Float
            if (P1.a_2.d(constraints)) {
                val maxWidthPx = P1.a_2.h(constraints)
                maxWidth = scope.a.F(maxWidthPx)
            } else {
                // With no usable width, half of infinity is still greater than 50, so the first
                // modifier is used.
                maxWidth = Float.POSITIVE_INFINITY
            }
            val minWidth = 50f
            // Fill the whole box when half the available width exceeds the minimum
            val compare = (maxWidth / 2).compareTo(minWidth)
            val modifierCompanion = androidx.compose.ui.Modifier
            // Example: a maxWidth of 120 gives 60 > 50, so the first modifier is used; a maxWidth
            // of 80 gives 40, so the modifier built with 50 and NaN is used.
            val modifier = if (compare > 0) {
                androidx.compose.foundation.layout.a_2.e().fillMaxWidth(1.0f)
            } else {
                (androidx.compose.foundation.layout.c_2.d(modifierCompanion, minWidth, Float.NaN)).fillMaxWidth(1.0f)
            }
            val text = title
            val titleChanged = composer.changed(text)
            val callback = onClick
            val inputsChanged = titleChanged or composer.changed(callback)
            var onContentClick = composer.rememberedValue()
            // firstState and secondState are captured but not compared, so a new state object on
            // its own keeps the earlier lambda.
            if (inputsChanged || onContentClick === androidx.compose.runtime.Composer.Empty) {
                val lambda = E0.u0_2(text, callback, firstState, secondState, 3)
                composer.updateRememberedValue(lambda)
                onContentClick = lambda
            }
            val action = onContentClick as () -> Unit
            ComposeComponents.htmlText(text, expanded, action, modifier, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        // Unit is returned so that this matches the Any? result type of Function3.
        return Unit
    }
}
