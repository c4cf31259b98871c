/*
 * Renders a payment summary card. A header box with a gradient holds an outer column. That column
 * contains a padded content column (a logo, then a details row with merchant and subtitle columns)
 * and a gradient footer row (the formatted amount and a selection status). A remembered integer
 * state starts at 0 and is shared by MeasuredHeightEffect, the positioned callback built by m2_2
 * and the footer's status box. While the state holds 0 the status box is 130 dp wide; once it
 * holds a positive value, the box takes a height derived from it. Remembered slots are read in a
 * fixed order, and each startReusableNode has a matching endNode.
 */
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
import resources.Dimens
import strings.StringResources
import theme.AppLocals
import theme.AppShapes
import theme.AppTypography
import theme.Palette
import androidx.compose.ui.materializeModifier
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.ui.layout.onGloballyPositioned

/**
 * merchantName and amount are displayed after formatting, subtitle is reshaped before display, and
 * selected picks which status string goes into the footer text.
 */
class PaymentSummaryCard(
    @JvmField val merchantName: String,
    @JvmField val subtitle: String,
    @JvmField val amount: String,
    @JvmField val selected: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The runtime calls this with the composer and the changed bitmask. receiver is never read,
     * and the result is always Unit.
     */
    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any? {
        val composer = composer as Composer
        val changed = changed as Int
        // A changed value of 16 gives 16 and allows the body to be skipped while the composer is
        // skipping. A value of 17 gives 17 and 0 gives 0; both force the body to run.
        val notSkippable = (changed and 0x11) != 16
        val forced = changed and 1
        val composerImpl = composer as ComposerImpl
        if ((notSkippable || !composerImpl.skipping)) {
            val modifierCompanion = androidx.compose.ui.Modifier
            // The header background is the modifier that a_2.a builds from the companion and from
            // the value h3.i_2.o makes out of the two header palette colors.
            val headerModifier = androidx.compose.foundation.a_2.a(
                modifierCompanion, h3.i_2.o(Palette.headerGradientStart, Palette.headerGradientEnd), null, 6
            )
            val topStart = androidx.compose.ui.Alignment.TopStart
            // Every box in this card uses TopStart and the same false flag, so the boxes differ
            // only in their modifiers.
            val headerPolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(topStart, false)
            val headerHash = composerImpl.compoundKeyHash.toLong()
            // Folds the Long key hash into an Int, the same way for every node below. A
            // non-negative hash such as 5 stays 5; a negative hash is sign-extended, so -1 becomes
            // 0.
            val headerKeyHash = (headerHash xor (headerHash ushr 32)).toInt()
            val headerLocals = composerImpl.currentCompositionLocalMap
            val headerMaterialized = composerImpl.materializeModifier(headerModifier)
            val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
            // Opens the header box, which is closed by the last endNode in this method. The same
            // nodeFactory creates every node on first composition; later compositions reuse the
            // existing nodes.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
            // Each property is applied only on insertion or when it differs from the remembered
            // copy. The comparisons read successive slots, so the order measure policy, locals,
            // key hash, modifier must stay the same for every node.
            if (composerImpl.inserting || composerImpl.rememberedValue() != headerPolicy) { composerImpl.updateRememberedValue(headerPolicy); composerImpl.apply(headerPolicy, setMeasurePolicy) }
            val setLocals = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
            if (composerImpl.inserting || composerImpl.rememberedValue() != headerLocals) { composerImpl.updateRememberedValue(headerLocals); composerImpl.apply(headerLocals, setLocals) }
            val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != headerKeyHash) {
                ComposeHelpers.setCompositeKeyHash(headerKeyHash, composerImpl, headerKeyHash, setKeyHash)
            }
            val setModifier = androidx.compose.ui.node.ComposeUiNode.SetModifier
            if (composerImpl.inserting || composerImpl.rememberedValue() != headerMaterialized) { composerImpl.updateRememberedValue(headerMaterialized); composerImpl.apply(headerMaterialized, setModifier) }
            // spaceBetween holds Arrangement.SpaceEvenly. The outer column, the content column and
            // the details row all use it.
            val spaceBetween = androidx.compose.foundation.layout.Arrangement.SpaceEvenly
            val alignStart = androidx.compose.ui.Alignment.Start
            val outerColumnPolicy = androidx.compose.foundation.layout.columnMeasurePolicy(spaceBetween, alignStart, composerImpl, 6)
            val outerColumnHash = composerImpl.compoundKeyHash.toLong()
            val outerColumnKeyHash = (outerColumnHash xor (outerColumnHash ushr 32)).toInt()
            val outerColumnLocals = composerImpl.currentCompositionLocalMap
            val outerColumnMaterialized = composerImpl.materializeModifier(modifierCompanion)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != outerColumnPolicy) { composerImpl.updateRememberedValue(outerColumnPolicy); composerImpl.apply(outerColumnPolicy, setMeasurePolicy) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != outerColumnLocals) { composerImpl.updateRememberedValue(outerColumnLocals); composerImpl.apply(outerColumnLocals, setLocals) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != outerColumnKeyHash) {
                ComposeHelpers.setCompositeKeyHash(outerColumnKeyHash, composerImpl, outerColumnKeyHash, setKeyHash)
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != outerColumnMaterialized) { composerImpl.updateRememberedValue(outerColumnMaterialized); composerImpl.apply(outerColumnMaterialized, setModifier) }
            // Remembered height of the details column, reported once it has been laid out
            var heightStateValue = composerImpl.rememberedValue()
            // Composer.Empty marks a slot that has never been written. The state is therefore
            // created with b_2.v(0) only on the first composition, and later compositions get the
            // same object back from this slot.
            val empty = androidx.compose.runtime.Composer.Empty
            if (heightStateValue === empty) {
                heightStateValue = b_2.v(0)
                composerImpl.updateRememberedValue(heightStateValue)
            }
            val heightState = heightStateValue as MutableState<Any?>
            // Reading the state during composition means any later change to its value recomposes
            // this body. On the first composition the value is 0.
            val heightKey: Int = (heightState.value as Number).toInt()
            var heightEffect = composerImpl.rememberedValue()
            // The effect object is created once, holding heightState, and then remembered. Every
            // later composition passes that first instance to b_2.e, and only heightKey changes
            // between calls.
            if (heightEffect === empty) {
                heightEffect = MeasuredHeightEffect(heightState, null)
                composerImpl.updateRememberedValue(heightEffect)
            }
            b_2.e(heightEffect as Function2<Any?, Any?, Any?>, composerImpl, heightKey)
            // Padding on all four sides uses the same dimension resource as the gap between the
            // merchant and subtitle columns.
            val contentModifier = modifierCompanion.padding(androidx.compose.ui.unit.Dp(Dimens.dimension(composerImpl, 2131165300)))
            val contentColumnPolicy = androidx.compose.foundation.layout.columnMeasurePolicy(spaceBetween, alignStart, composerImpl, 6)
            val contentHash = composerImpl.compoundKeyHash.toLong()
            val contentKeyHash = (contentHash xor (contentHash ushr 32)).toInt()
            val contentLocals = composerImpl.currentCompositionLocalMap
            val contentMaterialized = composerImpl.materializeModifier(contentModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != contentColumnPolicy) { composerImpl.updateRememberedValue(contentColumnPolicy); composerImpl.apply(contentColumnPolicy, setMeasurePolicy) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != contentLocals) { composerImpl.updateRememberedValue(contentLocals); composerImpl.apply(contentLocals, setLocals) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != contentKeyHash) {
                ComposeHelpers.setCompositeKeyHash(contentKeyHash, composerImpl, contentKeyHash, setKeyHash)
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != contentMaterialized) { composerImpl.updateRememberedValue(contentMaterialized); composerImpl.apply(contentMaterialized, setModifier) }
            // The logo sits in a box whose background is a1.t_2.d in the small shape.
            val logoBoxModifier = modifierCompanion.background(a1.t_2.d, AppShapes.shapes.small)
            val logoBoxPolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(topStart, false)
            val logoBoxHash = composerImpl.compoundKeyHash.toLong()
            val logoBoxKeyHash = (logoBoxHash xor (logoBoxHash ushr 32)).toInt()
            val logoBoxLocals = composerImpl.currentCompositionLocalMap
            val logoBoxMaterialized = composerImpl.materializeModifier(logoBoxModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != logoBoxPolicy) { composerImpl.updateRememberedValue(logoBoxPolicy); composerImpl.apply(logoBoxPolicy, setMeasurePolicy) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != logoBoxLocals) { composerImpl.updateRememberedValue(logoBoxLocals); composerImpl.apply(logoBoxLocals, setLocals) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != logoBoxKeyHash) {
                ComposeHelpers.setCompositeKeyHash(logoBoxKeyHash, composerImpl, logoBoxKeyHash, setKeyHash)
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != logoBoxMaterialized) { composerImpl.updateRememberedValue(logoBoxMaterialized); composerImpl.apply(logoBoxMaterialized, setModifier) }
            // The logo is fixed at 70 dp wide. Padding is applied after the width, so 8 dp on each
            // side leaves a 54 dp wide area for the painter, with 4 dp above and below.
            val logoSize = modifierCompanion.width(androidx.compose.ui.unit.Dp(70f))
            // smallPadding is also the footer's vertical padding, so the two change together.
            val smallPadding = 8f
            val logoModifier = logoSize.padding(horizontal = androidx.compose.ui.unit.Dp(smallPadding), vertical = androidx.compose.ui.unit.Dp(4f))
            h3.i_2.b(androidx.compose.ui.res.painterResource(2131231231), null, logoModifier, null, null, 0.0f, composerImpl, 48, 120)
            // Closes the logo box. The spacer and the details box that follow are its siblings in
            // the content column.
            composerImpl.endNode()
            androidx.compose.foundation.layout.Spacer(modifierCompanion.height(androidx.compose.ui.unit.Dp(Dimens.dimension(composerImpl, 2131165385))))
            val detailsBoxModifier = modifierCompanion.fillMaxWidth(1.0f)
            val detailsBoxPolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(topStart, false)
            val detailsBoxHash = composerImpl.compoundKeyHash.toLong()
            val detailsBoxKeyHash = (detailsBoxHash xor (detailsBoxHash ushr 32)).toInt()
            val detailsBoxLocals = composerImpl.currentCompositionLocalMap
            val detailsBoxMaterialized = composerImpl.materializeModifier(detailsBoxModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != detailsBoxPolicy) { composerImpl.updateRememberedValue(detailsBoxPolicy); composerImpl.apply(detailsBoxPolicy, setMeasurePolicy) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != detailsBoxLocals) { composerImpl.updateRememberedValue(detailsBoxLocals); composerImpl.apply(detailsBoxLocals, setLocals) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != detailsBoxKeyHash) {
                ComposeHelpers.setCompositeKeyHash(detailsBoxKeyHash, composerImpl, detailsBoxKeyHash, setKeyHash)
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != detailsBoxMaterialized) { composerImpl.updateRememberedValue(detailsBoxMaterialized); composerImpl.apply(detailsBoxMaterialized, setModifier) }
            val detailsRowModifier = modifierCompanion.fillMaxWidth(1.0f)
            // The details row fills the width, spreads its children with SpaceEvenly and aligns
            // them to the bottom.
            val detailsRowPolicy = androidx.compose.foundation.layout.rowMeasurePolicy(spaceBetween, androidx.compose.ui.Alignment.Bottom, composerImpl, 54)
            val detailsRowHash = composerImpl.compoundKeyHash.toLong()
            val detailsRowKeyHash = (detailsRowHash xor (detailsRowHash ushr 32)).toInt()
            val detailsRowLocals = composerImpl.currentCompositionLocalMap
            val detailsRowMaterialized = composerImpl.materializeModifier(detailsRowModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != detailsRowPolicy) { composerImpl.updateRememberedValue(detailsRowPolicy); composerImpl.apply(detailsRowPolicy, setMeasurePolicy) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != detailsRowLocals) { composerImpl.updateRememberedValue(detailsRowLocals); composerImpl.apply(detailsRowLocals, setLocals) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != detailsRowKeyHash) {
                ComposeHelpers.setCompositeKeyHash(detailsRowKeyHash, composerImpl, detailsRowKeyHash, setKeyHash)
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != detailsRowMaterialized) { composerImpl.updateRememberedValue(detailsRowMaterialized); composerImpl.apply(detailsRowMaterialized, setModifier) }
            val arrangementTop = androidx.compose.foundation.layout.Arrangement.Top
            val merchantColumnPolicy = androidx.compose.foundation.layout.columnMeasurePolicy(arrangementTop, alignStart, composerImpl, 0)
            val merchantColumnHash = composerImpl.compoundKeyHash.toLong()
            val merchantColumnKeyHash = (merchantColumnHash xor (merchantColumnHash ushr 32)).toInt()
            val merchantColumnLocals = composerImpl.currentCompositionLocalMap
            val merchantColumnMaterialized = composerImpl.materializeModifier(modifierCompanion)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != merchantColumnPolicy) { composerImpl.updateRememberedValue(merchantColumnPolicy); composerImpl.apply(merchantColumnPolicy, setMeasurePolicy) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != merchantColumnLocals) { composerImpl.updateRememberedValue(merchantColumnLocals); composerImpl.apply(merchantColumnLocals, setLocals) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != merchantColumnKeyHash) {
                ComposeHelpers.setCompositeKeyHash(merchantColumnKeyHash, composerImpl, merchantColumnKeyHash, setKeyHash)
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != merchantColumnMaterialized) { composerImpl.updateRememberedValue(merchantColumnMaterialized); composerImpl.apply(merchantColumnMaterialized, setModifier) }
            // The merchant column stacks a fixed label in labelStyle above merchantName in
            // valueStyle, both read from LocalAppTypography.
            val merchantLabel = StringResources.string(composerImpl, 2131820837)
            val typographyLocal = AppLocals.LocalAppTypography
            g2_2.b(
                merchantLabel, null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                (composerImpl.consume(typographyLocal) as AppTypography).labelStyle, composerImpl, 0, 0, 131070
            )
            val merchantStyle = (composerImpl.consume(typographyLocal) as AppTypography).valueStyle
            g2_2.b(merchantName, null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, merchantStyle, composerImpl, 0, 0, 131070)
            composerImpl.endNode()
            // This horizontal gap separates the merchant column from the subtitle column.
            androidx.compose.foundation.layout.Spacer(modifierCompanion.width(androidx.compose.ui.unit.Dp(Dimens.dimension(composerImpl, 2131165300))))
            // The third remembered slot in this body. The callback is built once by m2_2 from
            // heightState and then reused. Both branches bind capturedHeight to that same state
            // object.
            var positionedCallback = composerImpl.rememberedValue()
            val capturedHeight: MutableState<Any?>
            if (positionedCallback === empty) {
                capturedHeight = heightState
                positionedCallback = m2_2(capturedHeight, 8)
                composerImpl.updateRememberedValue(positionedCallback)
            } else {
                capturedHeight = heightState
            }
            // The callback is attached to the subtitle column through onGloballyPositioned, so it
            // runs after that column has been placed.
            val positionedModifier = modifierCompanion.onGloballyPositioned(positionedCallback as (androidx.compose.ui.layout.LayoutCoordinates) -> Unit)
            val subtitleColumnPolicy = androidx.compose.foundation.layout.columnMeasurePolicy(arrangementTop, alignStart, composerImpl, 0)
            val subtitleColumnHash = composerImpl.compoundKeyHash.toLong()
            val subtitleColumnKeyHash = (subtitleColumnHash xor (subtitleColumnHash ushr 32)).toInt()
            val subtitleColumnLocals = composerImpl.currentCompositionLocalMap
            val subtitleColumnMaterialized = composerImpl.materializeModifier(positionedModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != subtitleColumnPolicy) { composerImpl.updateRememberedValue(subtitleColumnPolicy); composerImpl.apply(subtitleColumnPolicy, setMeasurePolicy) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != subtitleColumnLocals) { composerImpl.updateRememberedValue(subtitleColumnLocals); composerImpl.apply(subtitleColumnLocals, setLocals) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != subtitleColumnKeyHash) {
                ComposeHelpers.setCompositeKeyHash(subtitleColumnKeyHash, composerImpl, subtitleColumnKeyHash, setKeyHash)
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != subtitleColumnMaterialized) { composerImpl.updateRememberedValue(subtitleColumnMaterialized); composerImpl.apply(subtitleColumnMaterialized, setModifier) }
            // The displayed subtitle is derived from subtitle by Wi.e_2.X and then Ai.m_2.k0, with
            // " " among its arguments.
            val formattedSubtitle = Ai.m_2.k0(Wi.e_2.X(subtitle), " ", null, null, null, 62)
            val subtitleLabel = StringResources.string(composerImpl, 2131820854)
            val subtitleLabelStyle = (composerImpl.consume(typographyLocal) as AppTypography).labelStyle
            // measuredHeight is the same object as heightState, viewed as W0_2. The footer's
            // status box reads it further down.
            val measuredHeight: W0_2 = capturedHeight
            g2_2.b(subtitleLabel, null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, subtitleLabelStyle, composerImpl, 0, 0, 131070)
            val subtitleStyle = (composerImpl.consume(typographyLocal) as AppTypography).labelStyle
            // The subtitle label and the derived subtitle both use labelStyle. Only the derived
            // subtitle also gets H1.l_2.c.
            g2_2.b(
                formattedSubtitle, null, 0L, 0L, H1.l_2.c, 0L, null, null, 0L, 0, false, 0, 0, subtitleStyle, composerImpl,
                1572864, 0, 131006
            )
            // Closes, in order, the subtitle column, the details row, the details box and the
            // content column. The footer box that follows is therefore a direct child of the outer
            // column.
            composerImpl.endNode()
            composerImpl.endNode()
            composerImpl.endNode()
            composerImpl.endNode()
            // The footer fills the width and gets the footer gradient first. The padding comes
            // after it, so it lies inside the gradient: 16 dp left and right, 8 dp top and bottom.
            val footerModifier = (androidx.compose.foundation.a_2.a(
                    modifierCompanion.fillMaxWidth(1.0f),
                    h3.i_2.o(Palette.footerGradientStart, Palette.footerGradientEnd), null, 6
                )).padding(horizontal = androidx.compose.ui.unit.Dp(16f), vertical = androidx.compose.ui.unit.Dp(smallPadding))
            val footerBoxPolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(topStart, false)
            val footerBoxHash = composerImpl.compoundKeyHash.toLong()
            val footerBoxKeyHash = (footerBoxHash xor (footerBoxHash ushr 32)).toInt()
            val footerBoxLocals = composerImpl.currentCompositionLocalMap
            val footerBoxMaterialized = composerImpl.materializeModifier(footerModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != footerBoxPolicy) { composerImpl.updateRememberedValue(footerBoxPolicy); composerImpl.apply(footerBoxPolicy, setMeasurePolicy) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != footerBoxLocals) { composerImpl.updateRememberedValue(footerBoxLocals); composerImpl.apply(footerBoxLocals, setLocals) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != footerBoxKeyHash) {
                ComposeHelpers.setCompositeKeyHash(footerBoxKeyHash, composerImpl, footerBoxKeyHash, setKeyHash)
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != footerBoxMaterialized) { composerImpl.updateRememberedValue(footerBoxMaterialized); composerImpl.apply(footerBoxMaterialized, setModifier) }
            val footerRowModifier = modifierCompanion.fillMaxWidth(1.0f)
            // The footer row packs its children from the start, aligned to the top. The weighted
            // amount text comes first and the status box second.
            val footerRowPolicy = androidx.compose.foundation.layout.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, androidx.compose.ui.Alignment.Top, composerImpl, 0)
            val footerRowHash = composerImpl.compoundKeyHash.toLong()
            val footerRowKeyHash = (footerRowHash xor (footerRowHash ushr 32)).toInt()
            val footerRowLocals = composerImpl.currentCompositionLocalMap
            val footerRowMaterialized = composerImpl.materializeModifier(footerRowModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != footerRowPolicy) { composerImpl.updateRememberedValue(footerRowPolicy); composerImpl.apply(footerRowPolicy, setMeasurePolicy) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != footerRowLocals) { composerImpl.updateRememberedValue(footerRowLocals); composerImpl.apply(footerRowLocals, setLocals) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != footerRowKeyHash) {
                ComposeHelpers.setCompositeKeyHash(footerRowKeyHash, composerImpl, footerRowKeyHash, setKeyHash)
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != footerRowMaterialized) { composerImpl.updateRememberedValue(footerRowMaterialized); composerImpl.apply(footerRowMaterialized, setModifier) }
            // This Density is used only for the status box height below.
            val density = composerImpl.consume(t1.r0_2.h) as androidx.compose.ui.unit.Density
            if (!(1.0f > 0.0)) {
                j0.a_2.a("invalid weight; must be greater than zero")
            }
            // With weight 1 and fill true, the amount text takes all the row width left over after
            // the status box is measured.
            val element = LayoutWeightElement(1.0f, true)
            // amount is the only argument inserted into the formatted string, which uses
            // captionStyle.
            g2_2.b(
                StringResources.format(2131822335, arrayOf<Any?>(amount), composerImpl), element, 0L, 0L, null, 0L, null, null, 0L, 0, false,
                0, 0, (composerImpl.consume(typographyLocal) as AppTypography).captionStyle, composerImpl, 0, 0, 131068
            )
            // Match the height of the details column once it is known
            val statusBoxModifier = if ((measuredHeight.value as Number).toInt() > 0)
                // With a stored value of 0 the modifier gives a 130 dp width. With a positive
                // value such as 120, the height is set from density.F(120) and this modifier sets
                // no width.
                modifierCompanion.height(androidx.compose.ui.unit.Dp(density.F((measuredHeight.value as Number).toInt())))
            else
                modifierCompanion.width(androidx.compose.ui.unit.Dp(130f))
            val statusBoxPolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(topStart, false)
            val statusBoxHash = composerImpl.compoundKeyHash.toLong()
            val statusBoxKeyHash = (statusBoxHash xor (statusBoxHash ushr 32)).toInt()
            val statusBoxLocals = composerImpl.currentCompositionLocalMap
            val statusBoxMaterialized = composerImpl.materializeModifier(statusBoxModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != statusBoxPolicy) { composerImpl.updateRememberedValue(statusBoxPolicy); composerImpl.apply(statusBoxPolicy, setMeasurePolicy) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != statusBoxLocals) { composerImpl.updateRememberedValue(statusBoxLocals); composerImpl.apply(statusBoxLocals, setLocals) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != statusBoxKeyHash) {
                ComposeHelpers.setCompositeKeyHash(statusBoxKeyHash, composerImpl, statusBoxKeyHash, setKeyHash)
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != statusBoxMaterialized) { composerImpl.updateRememberedValue(statusBoxMaterialized); composerImpl.apply(statusBoxMaterialized, setModifier) }
            val statusModifier = modifierCompanion.fillMaxWidth(1.0f)
            val statusText: String
            // Only one replace group opens per composition, with a different key for each branch.
            // The single endReplaceGroup after the if closes whichever group was started.
            if (selected) {
                composerImpl.startReplaceGroup(-82940174)
                statusText = StringResources.string(composerImpl, 2131821019)
            } else {
                composerImpl.startReplaceGroup(-82938871)
                statusText = StringResources.string(composerImpl, 2131821000)
            }
            composerImpl.endReplaceGroup()
            // The chosen status string is inserted into a second formatted string, which fills the
            // status box width in captionStyle.
            g2_2.b(
                StringResources.format(2131820735, arrayOf<Any?>(statusText), composerImpl), statusModifier, 0L, 0L, null, 0L, null, null, 0L,
                0, false, 0, 0, (composerImpl.consume(typographyLocal) as AppTypography).captionStyle, composerImpl, 48, 0, 131068
            )
            // Closes the status box, footer row, footer box, outer column and header box, in that
            // order. These are the five nodes still open at this point.
            composerImpl.endNode()
            composerImpl.endNode()
            composerImpl.endNode()
            composerImpl.endNode()
            composerImpl.endNode()
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
