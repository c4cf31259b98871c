package app.camera

import D1.O_2
import E0.A2_2
import E0.g2_2
import E0.u1
import androidx.compose.material3.Typography
import a1.K_2
import a1.t_2
import androidx.compose.runtime.I0_2
import androidx.compose.runtime.P_2
import androidx.compose.runtime.W0_2
import androidx.lifecycle.LifecycleOwner
import app.cardscan.CardTextAnalyzer
import app.layout.ColorConstants
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import o5.u_2
import java.util.Arrays
import java.util.concurrent.ExecutorService
import androidx.compose.ui.materializeModifier
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.ui.unit.sp
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.foundation.layout.offset

/**
 * Content of a BoxWithConstraints: preview view, card frame overlay, title,
 * close button and help text at the bottom. The card frame is sized from the
 * available constraints.
 */
class ConstrainedLayoutContent(
    val density: androidx.compose.ui.unit.Density,
    val config: CardTextAnalyzer,
    val viewModel: u_2,
    val executor: ExecutorService,
    val lifecycleOwner: LifecycleOwner,
    val spacing: Float,
    val onClick: Function0<Any?>,
    val stateHolder: I0_2,
    val backgroundColor: Long,
    val iconSize: Float,
    val iconRadius: Float,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val boxScope = scope as BoxWithConstraintsScope
        val composer = composerArg as androidx.compose.runtime.Composer
        var flags = changedArg as Int
        // When the low two flag bits are zero the caller passed no change information for the
        // scope, so the composer is asked directly: 4 records a changed scope, 2 an unchanged one.
        if ((flags and 6) == 0) {
            flags = flags or if ((composer as androidx.compose.runtime.ComposerImpl).f(boxScope)) 4 else 2
        }
        // Skipping is only possible when the masked bits equal exactly 18; any other combination,
        // including bit 0 set, renders.
        val shouldRender = (flags and 0x13) != 18
        val forceFlag = flags and 1
        val composerImpl = composer as androidx.compose.runtime.ComposerImpl
        // N decides between emitting content and skipping the whole group through Q() below.
        if ((shouldRender || !composerImpl.skipping)) {
            // Calculate everything based on constraints available from BoxWithConstraints
            val constraints = boxScope.b
            val hasBoundedWidth = P1.a_2.d(constraints)
            val infinity = Float.POSITIVE_INFINITY
            val scopeDensity = boxScope.a
            // An unbounded width becomes infinity, which carries through to every frame value
            // derived from it.
            val maxW = if (hasBoundedWidth) scopeDensity.F(P1.a_2.h(constraints)) else Float.POSITIVE_INFINITY
            val screenW = density.P(maxW)
            val screenH = density.P(if (P1.a_2.c(constraints)) scopeDensity.F(P1.a_2.g(constraints)) else Float.POSITIVE_INFINITY)
            // Worked example: screenW 400 and screenH 800 give p = 360, dw ≈ 227.0, lt = 20 and tt
            // ≈ 286.5.
            val p = screenW * 0.9f // card width
            val dw = p / 1.586f    // card height (ID card aspect ratio)
            val lt = (screenW - p) / 2f  // left
            val tt = (screenH - dw) / 2f  // top

            val stateValue = stateHolder.e()
            // The cached ArcProgressState is rebuilt only when the frame top or the holder's value
            // changes, or when the slot is still empty.
            val stateChanged = composerImpl.changed(tt) or composerImpl.changed(stateValue)
            var cachedState = composerImpl.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            if (stateChanged || cachedState === empty) {
                cachedState = androidx.compose.runtime.derivedStateOf(ArcProgressState(density, tt, stateHolder))
                composerImpl.updateRememberedValue(cachedState)
            }
            val propertyState = cachedState as W0_2

            val paddingAdjusted = arrayOf<Any?>(lt, tt, p, dw)
            val frameKeysChanged = composerImpl.changed(lt) or composerImpl.changed(p) or composerImpl.changed(tt) or composerImpl.changed(dw)
            // The ScanFrameEffect block is also rebuilt when config or the screen size changes,
            // but the effect below restarts only on the four frame values.
            val effectKeysChanged = frameKeysChanged or composerImpl.changed(config) or composerImpl.changed(screenW) or composerImpl.changed(screenH)
            var effectBlock = composerImpl.rememberedValue()
            if (effectKeysChanged || effectBlock === empty) {
                effectBlock = ScanFrameEffect(lt, p, tt, dw, config, screenW, screenH, null)
                composerImpl.updateRememberedValue(effectBlock)
            }
            val constraintsEffect = effectBlock as Function2<Any?, Any?, Any?>
            // The four frame values act as the effect's keys; any one changing replaces the stored
            // effect holder.
            val effectArgs = Arrays.copyOf(paddingAdjusted, 4)
            var dirty = false
            for (key in effectArgs) {
                dirty = dirty or composerImpl.changed(key)
            }
            val effectSlot = composerImpl.rememberedValue()
            if (dirty || effectSlot === empty) {
                val parentContext = composerImpl.R
                // The effect holder is bound to the parent composition context and stored in the
                // slot so it can be replaced when a key changes.
                composerImpl.updateRememberedValue(P_2(parentContext, constraintsEffect))
            }

            val factoryChanged = composerImpl.changed(viewModel) or composerImpl.changed(executor) or composerImpl.changed(config) or
                    composerImpl.changed(lifecycleOwner)
            var factory = composerImpl.rememberedValue()
            if (factoryChanged || factory === empty) {
                factory = LambdaDispatcher(viewModel, lifecycleOwner, executor, config, 0)
                composerImpl.updateRememberedValue(factory)
            }
            val dispatcher = factory as Function1<Any?, Any?>
            val modifierRoot = androidx.compose.ui.Modifier
            val fillWidth = androidx.compose.ui.Modifier.fillMaxSize()
            androidx.compose.ui.viewinterop.a_2.b(dispatcher, fillWidth, null, composerImpl, 48)

            val drawKeysChanged = composerImpl.changed(lt) or composerImpl.changed(tt) or composerImpl.changed(p) or composerImpl.changed(dw)
            var drawWithCacheLambda = composerImpl.rememberedValue()
            if (drawKeysChanged || drawWithCacheLambda === empty) {
                // Only the frame geometry is a key here, so backgroundColor, iconSize and
                // iconRadius are taken when the drawer is first created or rebuilt.
                drawWithCacheLambda = ScanFrameDrawer(backgroundColor, lt, tt, p, dw, iconSize, iconRadius)
                composerImpl.updateRememberedValue(drawWithCacheLambda)
            }
            B.c_2.a(6, drawWithCacheLambda as Function1<Any?, Any?>, fillWidth, composerImpl)

            val titleText = androidx.compose.ui.res.stringResource(2131820868)
            val titleStyle = A2_2.a
            val theme = (composerImpl.consume(titleStyle) as Typography).k
            val baseColor = t_2.d
            val titleTextStyle = O_2.a(theme, baseColor, 15.sp, null, null, 0L, 0L, null, 16777212)
            // The title is exactly as wide as the card frame.
            val titleModifier = modifierRoot.width(androidx.compose.ui.unit.Dp(density.H(p)))
            val offsetChanged = composerImpl.changed(lt) or composerImpl.changed(propertyState)
            var offsetBlock = composerImpl.rememberedValue()
            if (offsetChanged || offsetBlock === empty) {
                offsetBlock = TitleOffset(lt, propertyState)
                composerImpl.updateRememberedValue(offsetBlock)
            }
            val titleModifier2 = titleModifier.offset(offsetBlock as androidx.compose.ui.unit.Density.() -> androidx.compose.ui.unit.IntOffset)
            var titleNodeCallback = composerImpl.rememberedValue()
            // The callback has no keys: it is created once and keeps the stateHolder seen on first
            // composition.
            if (titleNodeCallback === empty) {
                titleNodeCallback = StatusBarController(stateHolder, 0)
                composerImpl.updateRememberedValue(titleNodeCallback)
            }
            g2_2.b(
                titleText,
                titleModifier2.onGloballyPositioned(titleNodeCallback as (androidx.compose.ui.layout.LayoutCoordinates) -> Unit).padding(horizontal = androidx.compose.ui.unit.Dp(spacing)),
                0L, 0L, null, 0L, null, O1.k_2(3), 0L, 0, false, 0, 0, titleTextStyle, composerImpl, 0, 0, 130044
            )

            val onClickLambda = onClick
            val settingsClick = composerImpl.changed(onClickLambda)
            var settingsClickCallback = composerImpl.rememberedValue()
            if (settingsClick || settingsClickCallback === empty) {
                // Selector 0 wraps onClick for the close button; selector 1 below wraps the same
                // callback for the help text.
                settingsClickCallback = PropertyUpdateLambda(0, onClickLambda)
                composerImpl.updateRememberedValue(settingsClickCallback)
            }
            val topEnd = androidx.compose.ui.Alignment.TopEnd
            val layInner = androidx.compose.foundation.layout.b_2.a
            u1.e(
                settingsClickCallback as Function0<Any?>,
                layInner.a(modifierRoot, topEnd).padding(top = androidx.compose.ui.unit.Dp(32f), end = androidx.compose.ui.unit.Dp(16f)),
                false, null, null, ProgressListener.closeIcon, composerImpl, 1572864, 60
            )

            // Bottom bar takes a tenth of the available height
            val card = (layInner.a(
                    (modifierRoot.fillMaxWidth(1.0f)).height(androidx.compose.ui.unit.Dp(0.1f * (if (P1.a_2.c(constraints)) scopeDensity.F(P1.a_2.g(constraints)) else infinity))),
                    androidx.compose.ui.Alignment.BottomCenter
                )).background(baseColor, K_2.a)
            val boxMeasure = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Center, false)
            val k = composerImpl.compoundKeyHash
            // Folds the 64-bit key into an Int by xor of its halves, e.g. high 1 and low 2 give 3.
            val resourceId = (k xor (k ushr 32)).toInt()
            val latestCompositionLocals = composerImpl.currentCompositionLocalMap
            val composedFinalModifier = composerImpl.materializeModifier(card)
            val constructorFn = androidx.compose.ui.node.ComposeUiNode.Constructor
            // Opens the node group that composerImpl.endNode() closes; the two calls must stay
            // paired.
            composerImpl.startReusableNode()
            // While inserting, a new node is created; otherwise the existing node is reused.
            if (composerImpl.inserting) composerImpl.createNode(constructorFn) else composerImpl.useNode()
            if (composerImpl.inserting || composerImpl.rememberedValue() != boxMeasure) { composerImpl.updateRememberedValue(boxMeasure); composerImpl.apply(boxMeasure, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != latestCompositionLocals) { composerImpl.updateRememberedValue(latestCompositionLocals); composerImpl.apply(latestCompositionLocals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals) }
            val applyCallback = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only for a new node or when the stored value differs.
            if (composerImpl.inserting || composerImpl.rememberedValue() != resourceId) {
                composerImpl.updateRememberedValue(resourceId); composerImpl.apply(resourceId, applyCallback)
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != composedFinalModifier) { composerImpl.updateRememberedValue(composedFinalModifier); composerImpl.apply(composedFinalModifier, androidx.compose.ui.node.ComposeUiNode.SetModifier) }

            val clickDismiss = composerImpl.changed(onClickLambda)
            var clickDismissCallback = composerImpl.rememberedValue()
            if (clickDismiss || clickDismissCallback === empty) {
                clickDismissCallback = PropertyUpdateLambda(1, onClickLambda)
                composerImpl.updateRememberedValue(clickDismissCallback)
            }
            val textModifier = (androidx.compose.foundation.a_2.d(15, clickDismissCallback as Function0<Any?>, modifierRoot, null, false)).padding(androidx.compose.ui.unit.Dp(8f))
            val nfcHintText = androidx.compose.ui.res.stringResource(2131820867)
            val nfcHintStyle = O_2.a(
                (composerImpl.consume(titleStyle) as Typography).g, ColorConstants.linkColor, 16.sp,
                null, null, 0L, 0L, null, 16777212
            )
            g2_2.b(nfcHintText, textModifier, 0L, 0L, null, 0L, null, O1.k_2(3), 0L, 0, false, 0, 0, nfcHintStyle, composerImpl, 0, 0, 130044)
            composerImpl.endNode()
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
