/*
 * Slot content that shows text in style through g2_2.b, or skips its group when the composer
 * allows it. The first argument is not read, and the two variant branches run the same steps.
 */
package app.payments.cards

import androidx.compose.ui.text.TextStyle

import E0.g2_2

/**
 * Text content of a button slot; variant 0 is used inside a Button,
 * any other variant inside an OutlinedButton.
 */
class LabelButtonContent(
    val text: String,
    val style: TextStyle,
    val variant: Int
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = o1 as androidx.compose.runtime.Composer
                val changed = o2 as Int
                // Rendering is required unless the changed bits masked by 0x11 equal 16; changed 0
                // or 17 renders, while changed 16 may skip.
                val shouldRender = (changed and 0x11) != 16
                val forceFlag = changed and 1
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                // Even when rendering isn't required, it still renders if the composer isn't
                // skipping; skipToGroupEnd runs only when both allow a skip.
                if ((shouldRender || !composerImpl.skipping)) {
                    g2_2.b(text, null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, style, composerImpl, 0, 0, 131070)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = o1 as androidx.compose.runtime.Composer
                val changed = o2 as Int
                val shouldRender = (changed and 0x11) != 16
                val forceFlag = changed and 1
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if ((shouldRender || !composerImpl.skipping)) {
                    g2_2.b(text, null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, style, composerImpl, 0, 0, 131070)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
