/*
 * Supplies two button bodies, picked by variant and both driven by active. Variant 0 uses active
 * to pick one of two strings and one of two drawables, and draws both in the primary color read
 * from ThemeLocals.LocalAppColors. The other variant passes the scope from p1 and active to b_2.b,
 * then passes the fixed text "Try again".
 */
package app.payment.ui

import E0.b0_2
import E0.g2_2
import androidx.compose.runtime.X0_2
import app.graphics.ResourceHelpers
import app.strings.Strings
import app.theme.AppColors
import app.theme.ThemeLocals
import i0.W_2

/**
 * Button content: variant 0 is the expand/collapse label with its icon, any other variant the retry label.
 */
class ToggleButtonContent(
    @JvmField val active: Boolean,
    @JvmField val variant: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * p1 is the scope, p2 the composer and p3 the changed flags; variant 0 never reads p1.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (variant) {
            0 -> {
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                // Bits 0 and 4 decide skipping: changed = 16 lets a skipping composer skip, while
                // changed = 17 forces a pass.
                val shouldCompose = (changed and 0x11) != 16
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if ((shouldCompose || !composerImpl.skipping)) {
                    val active = this.active
                    val label: String
                    // Each label sits in its own replace group, so flipping active swaps the
                    // slots; true gives one string resource and false the other.
                    if (active) {
                        composerImpl.startReplaceGroup(1601651753)
                        label = Strings.string(composerImpl, 2131821147)
                    } else {
                        composerImpl.startReplaceGroup(1601653215)
                        label = Strings.string(composerImpl, 2131822433)
                    }
                    composerImpl.endReplaceGroup()
                    val localColors: X0_2 = ThemeLocals.LocalAppColors
                    g2_2.b(
                        label, null, (composerImpl.consume(localColors) as AppColors).primary, 0L, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composerImpl, 0, 0, 262138
                    )
                    // The drawable follows active just like the label, and the content description
                    // is the fixed text "expand" in both states.
                    b0_2.b(
                        ResourceHelpers.painter(composerImpl, if (active) 2131230938 else 2131230976), "expand", null,
                        (composerImpl.consume(localColors) as AppColors).primary, composerImpl, 48, 4
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val scope = p1 as W_2
                val composer = p2 as androidx.compose.runtime.Composer
                var changed = p3 as Int
                // If the scope's two bits are unset, they are filled with 4 or 2 depending on
                // composerImpl.f(scope); for changed = 16 and a false result this gives 18.
                if ((changed and 6) == 0) {
                    changed = changed or if ((composer as androidx.compose.runtime.ComposerImpl).f(scope)) 4 else 2
                }
                // Bits 0, 1 and 4 decide skipping: only 18 with a skipping composer skips, so
                // changed = 20 still composes.
                val shouldCompose = (changed and 0x13) != 18
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if ((shouldCompose || !composerImpl.skipping)) {
                    // Only the scope bits of changed (mask 0xe) are forwarded, together with
                    // active.
                    androidx.compose.animation.b_2.b(
                        scope, this.active, null, null, null, null, composerImpl,
                        (changed and 0xe) or 0x180000
                    )
                    g2_2.b(
                        "Try again", null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl, 6, 0,
                        262142
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
