package app.payments.cards

import E0.A2_2
import E0.g2_2
import E0.y2_2

import androidx.compose.runtime.S_2
import androidx.compose.runtime.W_2
import androidx.compose.runtime.h0_2

import actions.IndexedAction
import composeutil.ComposeHelpers
import q1.O_2
import theme.AppColors
import theme.AppShapes
import theme.AppThemeLocals
import typography.TypographyStyles

/**
 * Draws a full-screen scrim that calls onClose when tapped, holding a column with the text bubble
 * and an optional tail. Its offsets come from topInset, bottomInset and barHeight, which
 * OverlayPositioner writes.
 */
class OverlayBanner(
    val onClose: Oi.a_2,
    val density: P1.c_2,
    val topInset: W_2,
    val bottomInset: W_2,
    val barHeight: W_2,
    val position: OverlayEdge,
    val textColor: Long,
    val backgroundColor: Long,
    val anchorState: W_2,
    val text: String
) : Oi.e_2 {
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as androidx.compose.runtime.m_2
        val changed = o1 as Int
        // When the low two bits of changed equal 2, no input changed. N may then skip the whole
        // body, and Q() in the else branch skips the group.
        val shouldRender = (changed and 3) != 2
        val forceFlag = changed and 1
        val composerImpl = composer as androidx.compose.runtime.q_2
        if (composerImpl.N(forceFlag, shouldRender)) {
            val block = T0.n_2.b
            val scrimModifier = androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.c_2.c,
                a1.t_2.b(0.5f, a1.t_2.b),
                a1.K_2.a
            )
            val closeHandler = onClose
            val closeChanged = composerImpl.f(closeHandler)
            var clickAction = composerImpl.K()
            val empty: S_2 = androidx.compose.runtime.l_2.a
            // Reuse the remembered click action unless onClose changed or the slot is still empty.
            // This keeps the clickable modifier's lambda the same across recompositions.
            if (closeChanged || clickAction === empty) {
                clickAction = IndexedAction(9, closeHandler)
                composerImpl.f0(clickAction)
            }
            val clickableModifier = androidx.compose.foundation.a_2.d(15, clickAction as Oi.a_2, scrimModifier, null, false)

            // outer box covering the whole screen
            val block2: T0.h = T0.c_2.a
            val boxMeasurePolicy: O_2 = i0.m_2.d(block2, false)
            val boxHash = composerImpl.T
            // Folds the 64-bit compound key hash into an Int by xoring its two halves. Every node
            // below repeats the same fold.
            val boxKeyHash = (boxHash xor (boxHash ushr 32)).toInt()
            val boxLocals: h0_2 = composerImpl.l()
            val boxModifier = T0.a_2.c(clickableModifier, composerImpl)
            val nodeFactory: s1.B_2 = s1.i_2.b
            composerImpl.Y()
            // While inserting, S is true and a new layout node is created. Otherwise the existing
            // node is reused and only its properties are set below.
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.i0()
            }
            val setMeasurePolicy: s1.h = s1.i_2.e
            androidx.compose.runtime.b_2.z(setMeasurePolicy, composerImpl, boxMeasurePolicy)
            val setLocals: s1.h = s1.i_2.d
            androidx.compose.runtime.b_2.z(setLocals, composerImpl, boxLocals)
            val setKeyHash: s1.h = s1.i_2.f
            // The key hash is written only on first insert or when the stored value differs.
            if (composerImpl.S || composerImpl.K() != boxKeyHash) {
                ComposeHelpers.updateCompositeKeyHash(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
            }
            val setModifier: s1.h = s1.i_2.c
            androidx.compose.runtime.b_2.z(setModifier, composerImpl, boxModifier)

            // column holding the tail and the bubble, offset to the computed position
            val xOffsetState = topInset
            val yOffsetState = bottomInset
            val columnOffsetModifier = androidx.compose.foundation.layout.a_2.d(
                (xOffsetState.value as P1.f_2).a,
                (yOffsetState.value as P1.f_2).a
            )
            val barHeightState = barHeight
            val tailOffset = (barHeightState.value as P1.f_2).a
            // The column and the tails read barHeight here, so they share the value
            // OverlayPositioner writes. The sign of density.V(tailOffset) picks the column's
            // horizontal alignment.
            val horizontalAlignment: T0.f_2 = if (density.V(tailOffset) > 0) T0.c_2.m else T0.c_2.n
            val columnMeasurePolicy: i0.t_2 = i0.r_2.a(i0.i_2.c, horizontalAlignment, composerImpl, 0)
            val columnHash = composerImpl.T
            val columnKeyHash = (columnHash xor (columnHash ushr 32)).toInt()
            val columnLocals: h0_2 = composerImpl.l()
            val columnModifier = T0.a_2.c(columnOffsetModifier, composerImpl)
            composerImpl.Y()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.i0()
            }
            androidx.compose.runtime.b_2.z(setMeasurePolicy, composerImpl, columnMeasurePolicy)
            androidx.compose.runtime.b_2.z(setLocals, composerImpl, columnLocals)
            if (composerImpl.S || composerImpl.K() != columnKeyHash) {
                ComposeHelpers.updateCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
            }
            androidx.compose.runtime.b_2.z(setModifier, composerImpl, columnModifier)

            // For Bottom the tail is emitted before the bubble, and for Top after it. The other
            // branch opens an empty group with its own key, so a change of position does not mix
            // slot contents.
            if (position == OverlayEdge.Bottom) {
                composerImpl.V(878535699)
                val tailModifier = androidx.compose.foundation.layout.a_2.d((barHeightState.value as P1.f_2).a, 0f)
                val tailMeasurePolicy: O_2 = i0.m_2.d(block2, false)
                val tailHash = composerImpl.T
                val tailKeyHash = (tailHash xor (tailHash ushr 32)).toInt()
                val tailLocals: h0_2 = composerImpl.l()
                val tailNodeModifier = T0.a_2.c(tailModifier, composerImpl)
                composerImpl.Y()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.i0()
                }
                androidx.compose.runtime.b_2.z(setMeasurePolicy, composerImpl, tailMeasurePolicy)
                androidx.compose.runtime.b_2.z(setLocals, composerImpl, tailLocals)
                if (composerImpl.S || composerImpl.K() != tailKeyHash) {
                    ComposeHelpers.updateCompositeKeyHash(tailKeyHash, composerImpl, tailKeyHash, setKeyHash)
                }
                androidx.compose.runtime.b_2.z(setModifier, composerImpl, tailNodeModifier)
                TooltipTails.bottomPositionTail(composerImpl, 0)
                // Closes the tail node.
                composerImpl.p(true)
            } else {
                composerImpl.V(870666504)
            }
            // Closes the group that V opened in either branch.
            composerImpl.p(false)

            val bannerModifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.a_2.b(block, a1.t_2.d, AppShapes.DEFAULT.surfaceShape),
                8f
            )
            val densityChanged = composerImpl.f(density)
            val anchorOffset = textColor
            val offsetChanged = densityChanged or composerImpl.e(anchorOffset)
            val anchorSize = backgroundColor
            // The positioner is rebuilt only when density, textColor, backgroundColor or position
            // changes. The states it writes are not keys.
            val inputsChanged = offsetChanged or composerImpl.e(anchorSize) or composerImpl.d(position.ordinal)
            var positioner = composerImpl.K()
            if (inputsChanged || positioner === empty) {
                positioner = OverlayPositioner(
                    density,
                    anchorState,
                    anchorOffset,
                    anchorSize,
                    position,
                    xOffsetState,
                    barHeightState,
                    yOffsetState
                )
                composerImpl.f0(positioner)
            }
            // The positioner gets the banner's layout coordinates and writes the states read
            // above, which moves the column and the tail.
            val autoHeightModifier = androidx.compose.ui.layout.a_2.d(bannerModifier, positioner as Oi.c_2)
            val bannerMeasurePolicy: O_2 = i0.m_2.d(block2, false)
            val bannerHash = composerImpl.T
            val bannerKeyHash = (bannerHash xor (bannerHash ushr 32)).toInt()
            val bannerLocals: h0_2 = composerImpl.l()
            val bannerNodeModifier = T0.a_2.c(autoHeightModifier, composerImpl)
            composerImpl.Y()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.i0()
            }
            androidx.compose.runtime.b_2.z(setMeasurePolicy, composerImpl, bannerMeasurePolicy)
            androidx.compose.runtime.b_2.z(setLocals, composerImpl, bannerLocals)
            if (composerImpl.S || composerImpl.K() != bannerKeyHash) {
                ComposeHelpers.updateCompositeKeyHash(bannerKeyHash, composerImpl, bannerKeyHash, setKeyHash)
            }
            androidx.compose.runtime.b_2.z(setModifier, composerImpl, bannerNodeModifier)
            // The text style comes from tooltipStyle over A2_2, and the text color from the app
            // theme rather than from textColor.
            val textStyle: D1.O_2 = TypographyStyles.tooltipStyle(composerImpl.j(A2_2.a) as y2_2)
            val contentColor = (composerImpl.j(AppThemeLocals.localAppColors) as AppColors).contentColor
            g2_2.b(text, null, contentColor, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composerImpl, 0, 0, 131066)
            composerImpl.p(true)

            if (position == OverlayEdge.Top) {
                composerImpl.V(880648721)
                val tailModifier = androidx.compose.foundation.layout.a_2.d((barHeightState.value as P1.f_2).a, 0f)
                val tailMeasurePolicy: O_2 = i0.m_2.d(block2, false)
                val tailHash = composerImpl.T
                val tailKeyHash = (tailHash xor (tailHash ushr 32)).toInt()
                val tailLocals: h0_2 = composerImpl.l()
                val tailNodeModifier = T0.a_2.c(tailModifier, composerImpl)
                composerImpl.Y()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.i0()
                }
                androidx.compose.runtime.b_2.z(setMeasurePolicy, composerImpl, tailMeasurePolicy)
                androidx.compose.runtime.b_2.z(setLocals, composerImpl, tailLocals)
                if (composerImpl.S || composerImpl.K() != tailKeyHash) {
                    ComposeHelpers.updateCompositeKeyHash(tailKeyHash, composerImpl, tailKeyHash, setKeyHash)
                }
                androidx.compose.runtime.b_2.z(setModifier, composerImpl, tailNodeModifier)
                TooltipTails.topPositionTail(composerImpl, 0)
                composerImpl.p(true)
            } else {
                composerImpl.V(870666504)
            }
            // Closes, in order, the Top tail group, the column node and the outer box node.
            composerImpl.p(false)
            composerImpl.p(true)
            composerImpl.p(true)
        } else {
            composerImpl.Q()
        }
        return zi.q_2.a
    }
}
