package app.payment.ui

import E0.g2_2
import E0.m2_2
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.W0_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.b_2
import androidx.compose.runtime.ComposerImpl
import helpers.ComposeHelpers
import i0.U_2
import resources.Dimens
import strings.StringResources
import theme.AppLocals
import theme.AppShapes
import theme.AppTypography
import theme.Palette
import androidx.compose.ui.materializeModifier

/**
 * Draws a header with a gradient background containing the logo, merchant name and subtitle. Below
 * it, a footer row shows the formatted amount next to a status box. The selected flag only chooses
 * which status string is shown.
 */
class PaymentSummaryCard(
    @JvmField val merchantName: String,
    @JvmField val subtitle: String,
    @JvmField val amount: String,
    @JvmField val selected: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The receiver is never read. The changed argument must be an Int, or the cast throws.
     */
    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any? {
        val composer = composer as Composer
        val changed = changed as Int
        // Only bits 0 and 4 of changed matter here. For example, 16 gives notSkippable false,
        // while 0, 1 and 17 give true.
        val notSkippable = (changed and 0x11) != 16
        val forced = changed and 1
        val composerImpl = composer as ComposerImpl
        // When N returns false, nothing is drawn and only Q runs.
        if (composerImpl.N(forced, notSkippable)) {
            val modifierCompanion = androidx.compose.ui.Modifier
            val headerModifier = androidx.compose.foundation.a_2.a(
                modifierCompanion, h3.i_2.o(Palette.headerGradientStart, Palette.headerGradientEnd), null, 6
            )
            val topStart = androidx.compose.ui.Alignment.TopStart
            val headerPolicy = i0.m_2.d(topStart, false)
            val headerHash = composerImpl.T
            val headerKeyHash = (headerHash xor (headerHash ushr 32)).toInt()
            val headerLocals = composerImpl.l()
            val headerMaterialized = composerImpl.materializeModifier(headerModifier)
            val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
            // Each Y() opened from here on is paired with a later p(true) in reverse order. Adding
            // or removing a nested layout means adding or removing a matching p(true) at the right
            // place.
            composerImpl.Y()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.i0()
            }
            val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
            b_2.z(setMeasurePolicy, composerImpl, headerPolicy)
            val setLocals = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
            b_2.z(setLocals, composerImpl, headerLocals)
            val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
            if (composerImpl.S || composerImpl.K() != headerKeyHash) {
                ComposeHelpers.setCompositeKeyHash(headerKeyHash, composerImpl, headerKeyHash, setKeyHash)
            }
            val setModifier = androidx.compose.ui.node.ComposeUiNode.SetModifier
            b_2.z(setModifier, composerImpl, headerMaterialized)
            val spaceBetween = i0.i_2.f
            val alignStart = androidx.compose.ui.Alignment.Start
            val outerColumnPolicy = i0.r_2.a(spaceBetween, alignStart, composerImpl, 6)
            val outerColumnHash = composerImpl.T
            val outerColumnKeyHash = (outerColumnHash xor (outerColumnHash ushr 32)).toInt()
            val outerColumnLocals = composerImpl.l()
            val outerColumnMaterialized = composerImpl.materializeModifier(modifierCompanion)
            composerImpl.Y()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.i0()
            }
            b_2.z(setMeasurePolicy, composerImpl, outerColumnPolicy)
            b_2.z(setLocals, composerImpl, outerColumnLocals)
            if (composerImpl.S || composerImpl.K() != outerColumnKeyHash) {
                ComposeHelpers.setCompositeKeyHash(outerColumnKeyHash, composerImpl, outerColumnKeyHash, setKeyHash)
            }
            b_2.z(setModifier, composerImpl, outerColumnMaterialized)
            // Remembered height of the details column, reported once it has been laid out
            var heightStateValue = composerImpl.K()
            val empty = androidx.compose.runtime.Composer.Empty
            // On first composition a new state starting at 0 is created and stored. Later
            // compositions reuse the stored state, so a measured height survives recomposition.
            if (heightStateValue === empty) {
                heightStateValue = b_2.v(0)
                composerImpl.f0(heightStateValue)
            }
            val heightState = heightStateValue as MutableState<Any?>
            // A height of 0 means nothing has been measured yet. The status box falls back to a
            // fixed size in that case.
            val heightKey: Int = (heightState.value as Number).toInt()
            var heightEffect = composerImpl.K()
            if (heightEffect === empty) {
                // The effect is built once from the same height state and then reused from storage
                // on later compositions.
                heightEffect = MeasuredHeightEffect(heightState, null)
                composerImpl.f0(heightEffect)
            }
            // The current height is passed alongside the remembered effect.
            b_2.e(heightEffect as Function2<Any?, Any?, Any?>, composerImpl, heightKey)
            val contentModifier = androidx.compose.foundation.layout.a_2.l(
                modifierCompanion, Dimens.dimension(composerImpl, 2131165300)
            )
            val contentColumnPolicy = i0.r_2.a(spaceBetween, alignStart, composerImpl, 6)
            val contentHash = composerImpl.T
            val contentKeyHash = (contentHash xor (contentHash ushr 32)).toInt()
            val contentLocals = composerImpl.l()
            val contentMaterialized = composerImpl.materializeModifier(contentModifier)
            composerImpl.Y()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.i0()
            }
            b_2.z(setMeasurePolicy, composerImpl, contentColumnPolicy)
            b_2.z(setLocals, composerImpl, contentLocals)
            if (composerImpl.S || composerImpl.K() != contentKeyHash) {
                ComposeHelpers.setCompositeKeyHash(contentKeyHash, composerImpl, contentKeyHash, setKeyHash)
            }
            b_2.z(setModifier, composerImpl, contentMaterialized)
            val logoBoxModifier = androidx.compose.foundation.a_2.b(modifierCompanion, a1.t_2.d, AppShapes.shapes.small)
            val logoBoxPolicy = i0.m_2.d(topStart, false)
            val logoBoxHash = composerImpl.T
            val logoBoxKeyHash = (logoBoxHash xor (logoBoxHash ushr 32)).toInt()
            val logoBoxLocals = composerImpl.l()
            val logoBoxMaterialized = composerImpl.materializeModifier(logoBoxModifier)
            composerImpl.Y()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.i0()
            }
            b_2.z(setMeasurePolicy, composerImpl, logoBoxPolicy)
            b_2.z(setLocals, composerImpl, logoBoxLocals)
            if (composerImpl.S || composerImpl.K() != logoBoxKeyHash) {
                ComposeHelpers.setCompositeKeyHash(logoBoxKeyHash, composerImpl, logoBoxKeyHash, setKeyHash)
            }
            b_2.z(setModifier, composerImpl, logoBoxMaterialized)
            // The logo size and its 8f and 4f padding are fixed numbers, not Dimens resources, so
            // they do not follow dimension overrides.
            val logoSize = androidx.compose.foundation.layout.c_2.j(modifierCompanion, 70f)
            val smallPadding = 8f
            val logoModifier = androidx.compose.foundation.layout.a_2.m(logoSize, smallPadding, 4f)
            h3.i_2.b(h3.i_2.A(2131231231, 0, composerImpl), null, logoModifier, null, null, 0.0f, composerImpl, 48, 120)
            composerImpl.p(true)
            i0.c_2.b(
                androidx.compose.foundation.layout.c_2.c(modifierCompanion, Dimens.dimension(composerImpl, 2131165385)),
                composerImpl
            )
            val detailsBoxModifier = androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0f)
            val detailsBoxPolicy = i0.m_2.d(topStart, false)
            val detailsBoxHash = composerImpl.T
            val detailsBoxKeyHash = (detailsBoxHash xor (detailsBoxHash ushr 32)).toInt()
            val detailsBoxLocals = composerImpl.l()
            val detailsBoxMaterialized = composerImpl.materializeModifier(detailsBoxModifier)
            composerImpl.Y()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.i0()
            }
            b_2.z(setMeasurePolicy, composerImpl, detailsBoxPolicy)
            b_2.z(setLocals, composerImpl, detailsBoxLocals)
            if (composerImpl.S || composerImpl.K() != detailsBoxKeyHash) {
                ComposeHelpers.setCompositeKeyHash(detailsBoxKeyHash, composerImpl, detailsBoxKeyHash, setKeyHash)
            }
            b_2.z(setModifier, composerImpl, detailsBoxMaterialized)
            val detailsRowModifier = androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0f)
            val detailsRowPolicy = U_2.a(spaceBetween, androidx.compose.ui.Alignment.Bottom, composerImpl, 54)
            val detailsRowHash = composerImpl.T
            val detailsRowKeyHash = (detailsRowHash xor (detailsRowHash ushr 32)).toInt()
            val detailsRowLocals = composerImpl.l()
            val detailsRowMaterialized = composerImpl.materializeModifier(detailsRowModifier)
            composerImpl.Y()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.i0()
            }
            b_2.z(setMeasurePolicy, composerImpl, detailsRowPolicy)
            b_2.z(setLocals, composerImpl, detailsRowLocals)
            if (composerImpl.S || composerImpl.K() != detailsRowKeyHash) {
                ComposeHelpers.setCompositeKeyHash(detailsRowKeyHash, composerImpl, detailsRowKeyHash, setKeyHash)
            }
            b_2.z(setModifier, composerImpl, detailsRowMaterialized)
            val arrangementTop = i0.i_2.c
            val merchantColumnPolicy = i0.r_2.a(arrangementTop, alignStart, composerImpl, 0)
            val merchantColumnHash = composerImpl.T
            val merchantColumnKeyHash = (merchantColumnHash xor (merchantColumnHash ushr 32)).toInt()
            val merchantColumnLocals = composerImpl.l()
            val merchantColumnMaterialized = composerImpl.materializeModifier(modifierCompanion)
            composerImpl.Y()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.i0()
            }
            b_2.z(setMeasurePolicy, composerImpl, merchantColumnPolicy)
            b_2.z(setLocals, composerImpl, merchantColumnLocals)
            if (composerImpl.S || composerImpl.K() != merchantColumnKeyHash) {
                ComposeHelpers.setCompositeKeyHash(merchantColumnKeyHash, composerImpl, merchantColumnKeyHash, setKeyHash)
            }
            b_2.z(setModifier, composerImpl, merchantColumnMaterialized)
            val merchantLabel = StringResources.string(composerImpl, 2131820837)
            val typographyLocal = AppLocals.LocalAppTypography
            g2_2.b(
                merchantLabel, null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                (composerImpl.j(typographyLocal) as AppTypography).labelStyle, composerImpl, 0, 0, 131070
            )
            val merchantStyle = (composerImpl.j(typographyLocal) as AppTypography).valueStyle
            g2_2.b(merchantName, null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, merchantStyle, composerImpl, 0, 0, 131070)
            composerImpl.p(true)
            i0.c_2.b(
                androidx.compose.foundation.layout.c_2.j(modifierCompanion, Dimens.dimension(composerImpl, 2131165300)),
                composerImpl
            )
            // The positioned callback is built once around the same height state that the status
            // box reads, and then reused from storage.
            var positionedCallback = composerImpl.K()
            val capturedHeight: MutableState<Any?>
            if (positionedCallback === empty) {
                capturedHeight = heightState
                positionedCallback = m2_2(capturedHeight, 8)
                composerImpl.f0(positionedCallback)
            } else {
                capturedHeight = heightState
            }
            // The callback is attached to the subtitle column, so the height stored is that
            // column's height, not the height of the whole details area.
            val positionedModifier = androidx.compose.ui.layout.a_2.d(modifierCompanion, positionedCallback as Function1<Any?, Any?>)
            val subtitleColumnPolicy = i0.r_2.a(arrangementTop, alignStart, composerImpl, 0)
            val subtitleColumnHash = composerImpl.T
            val subtitleColumnKeyHash = (subtitleColumnHash xor (subtitleColumnHash ushr 32)).toInt()
            val subtitleColumnLocals = composerImpl.l()
            val subtitleColumnMaterialized = composerImpl.materializeModifier(positionedModifier)
            composerImpl.Y()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.i0()
            }
            b_2.z(setMeasurePolicy, composerImpl, subtitleColumnPolicy)
            b_2.z(setLocals, composerImpl, subtitleColumnLocals)
            if (composerImpl.S || composerImpl.K() != subtitleColumnKeyHash) {
                ComposeHelpers.setCompositeKeyHash(subtitleColumnKeyHash, composerImpl, subtitleColumnKeyHash, setKeyHash)
            }
            b_2.z(setModifier, composerImpl, subtitleColumnMaterialized)
            val formattedSubtitle = Ai.m_2.k0(Wi.e_2.X(subtitle), " ", null, null, null, 62)
            val subtitleLabel = StringResources.string(composerImpl, 2131820854)
            val subtitleLabelStyle = (composerImpl.j(typographyLocal) as AppTypography).labelStyle
            // measuredHeight is the same state object as capturedHeight under the W0_2 type. It is
            // read later, in the footer, to size the status box.
            val measuredHeight: W0_2 = capturedHeight
            g2_2.b(subtitleLabel, null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, subtitleLabelStyle, composerImpl, 0, 0, 131070)
            val subtitleStyle = (composerImpl.j(typographyLocal) as AppTypography).labelStyle
            g2_2.b(
                formattedSubtitle, null, 0L, 0L, H1.l_2.c, 0L, null, null, 0L, 0, false, 0, 0, subtitleStyle, composerImpl,
                1572864, 0, 131006
            )
            // These four calls close, in order, the subtitle column, the details row, the details
            // box and the content column. That leaves the header and outer column open for the
            // footer.
            composerImpl.p(true)
            composerImpl.p(true)
            composerImpl.p(true)
            composerImpl.p(true)
            val footerModifier = androidx.compose.foundation.layout.a_2.m(
                androidx.compose.foundation.a_2.a(
                    androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0f),
                    h3.i_2.o(Palette.footerGradientStart, Palette.footerGradientEnd), null, 6
                ), 16f, smallPadding
            )
            val footerBoxPolicy = i0.m_2.d(topStart, false)
            val footerBoxHash = composerImpl.T
            val footerBoxKeyHash = (footerBoxHash xor (footerBoxHash ushr 32)).toInt()
            val footerBoxLocals = composerImpl.l()
            val footerBoxMaterialized = composerImpl.materializeModifier(footerModifier)
            composerImpl.Y()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.i0()
            }
            b_2.z(setMeasurePolicy, composerImpl, footerBoxPolicy)
            b_2.z(setLocals, composerImpl, footerBoxLocals)
            if (composerImpl.S || composerImpl.K() != footerBoxKeyHash) {
                ComposeHelpers.setCompositeKeyHash(footerBoxKeyHash, composerImpl, footerBoxKeyHash, setKeyHash)
            }
            b_2.z(setModifier, composerImpl, footerBoxMaterialized)
            val footerRowModifier = androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0f)
            val footerRowPolicy = U_2.a(i0.i_2.a, androidx.compose.ui.Alignment.Top, composerImpl, 0)
            val footerRowHash = composerImpl.T
            val footerRowKeyHash = (footerRowHash xor (footerRowHash ushr 32)).toInt()
            val footerRowLocals = composerImpl.l()
            val footerRowMaterialized = composerImpl.materializeModifier(footerRowModifier)
            composerImpl.Y()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.i0()
            }
            b_2.z(setMeasurePolicy, composerImpl, footerRowPolicy)
            b_2.z(setLocals, composerImpl, footerRowLocals)
            if (composerImpl.S || composerImpl.K() != footerRowKeyHash) {
                ComposeHelpers.setCompositeKeyHash(footerRowKeyHash, composerImpl, footerRowKeyHash, setKeyHash)
            }
            b_2.z(setModifier, composerImpl, footerRowMaterialized)
            val density = composerImpl.j(t1.r0_2.h) as androidx.compose.ui.unit.Density
            if (!(1.0f > 0.0)) {
                j0.a_2.a("invalid weight; must be greater than zero")
            }
            // A weight of 1 with fill set to true makes the amount text take all the row width
            // left over after the status box.
            val element = LayoutWeightElement(1.0f, true)
            g2_2.b(
                StringResources.format(2131822335, arrayOf<Any?>(amount), composerImpl), element, 0L, 0L, null, 0L, null, null, 0L, 0, false,
                0, 0, (composerImpl.j(typographyLocal) as AppTypography).captionStyle, composerImpl, 0, 0, 131068
            )
            // Match the height of the details column once it is known
            val statusBoxModifier = if ((measuredHeight.value as Number).toInt() > 0)
                // The stored height goes through density.F before it becomes the box size. While
                // the height is still 0 or below, the box uses a fixed 130f instead.
                androidx.compose.foundation.layout.c_2.j(modifierCompanion, density.F((measuredHeight.value as Number).toInt()))
            else
                androidx.compose.foundation.layout.c_2.j(modifierCompanion, 130f)
            val statusBoxPolicy = i0.m_2.d(topStart, false)
            val statusBoxHash = composerImpl.T
            val statusBoxKeyHash = (statusBoxHash xor (statusBoxHash ushr 32)).toInt()
            val statusBoxLocals = composerImpl.l()
            val statusBoxMaterialized = composerImpl.materializeModifier(statusBoxModifier)
            composerImpl.Y()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.i0()
            }
            b_2.z(setMeasurePolicy, composerImpl, statusBoxPolicy)
            b_2.z(setLocals, composerImpl, statusBoxLocals)
            if (composerImpl.S || composerImpl.K() != statusBoxKeyHash) {
                ComposeHelpers.setCompositeKeyHash(statusBoxKeyHash, composerImpl, statusBoxKeyHash, setKeyHash)
            }
            b_2.z(setModifier, composerImpl, statusBoxMaterialized)
            val statusModifier = androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0f)
            val statusText: String
            // Each branch opens with its own V key. The single p(false) after the if closes
            // whichever branch ran, so neither branch may return early.
            if (selected) {
                composerImpl.V(-82940174)
                statusText = StringResources.string(composerImpl, 2131821019)
            } else {
                composerImpl.V(-82938871)
                statusText = StringResources.string(composerImpl, 2131821000)
            }
            composerImpl.p(false)
            g2_2.b(
                StringResources.format(2131820735, arrayOf<Any?>(statusText), composerImpl), statusModifier, 0L, 0L, null, 0L, null, null, 0L,
                0, false, 0, 0, (composerImpl.j(typographyLocal) as AppTypography).captionStyle, composerImpl, 48, 0, 131068
            )
            // These five calls close, in order, the status box, footer row, footer box, outer
            // column and header. They balance every Y() still open.
            composerImpl.p(true)
            composerImpl.p(true)
            composerImpl.p(true)
            composerImpl.p(true)
            composerImpl.p(true)
        } else {
            composerImpl.Q()
        }
        return Unit
    }
}
