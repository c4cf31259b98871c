/*
 * Lays out the card-scan screen from the BoxWithConstraints limits: it computes a centred card
 * rectangle, then emits the camera view, frame overlay, title, close button and a clickable hint
 * in a bottom bar. Each derived object (progress state, scan effect, view factory, drawer, title
 * offset, click wrappers) follows one pattern. The value from K() is reused unless its listed keys
 * changed or it is the l_2.a sentinel, in which case a new one is built and stored with f0. The
 * keys listed for each object decide when it picks up new inputs.
 */
package app.camera

import D1.O_2
import E0.A2_2
import E0.g2_2
import E0.u1
import E0.y2_2
import J5.g0_2
import a1.K_2
import a1.t_2
import androidx.compose.runtime.I0_2
import androidx.compose.runtime.P_2
import androidx.compose.runtime.W0_2
import androidx.lifecycle.y_2
import app.cardscan.CardTextAnalyzer
import app.layout.ColorConstants
import i0.q_2
import o5.u_2
import java.util.Arrays
import java.util.concurrent.ExecutorService

/**
 * Content of a BoxWithConstraints: preview view, card frame overlay, title,
 * close button and help text at the bottom. The card frame is sized from the
 * available constraints.
 */
class ConstrainedLayoutContentCompiled(
    val density: P1.c_2,
    val config: CardTextAnalyzer,
    val viewModel: u_2,
    val executor: ExecutorService,
    val lifecycleOwner: y_2,
    val spacing: Float,
    val onClick: Oi.a_2,
    val stateHolder: I0_2,
    val backgroundColor: Long,
    val iconSize: Float,
    val iconRadius: Float,
) : Oi.f_2 {

    /**
     * When bits 6 of the incoming flags are clear, 4 or 2 is added depending on f(boxScope).
     * Rendering then needs (flags and 0x13) != 18, so flags of 18 skip straight to Q(). Both paths
     * return zi.q_2.a.
     */
    override fun a(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val boxScope = scope as q_2
        val composer = composerArg as androidx.compose.runtime.m_2
        var flags = changedArg as Int
        if ((flags and 6) == 0) {
            flags = flags or if ((composer as androidx.compose.runtime.q_2).f(boxScope)) 4 else 2
        }
        val shouldRender = (flags and 0x13) != 18
        val forceFlag = flags and 1
        val composerImpl = composer as androidx.compose.runtime.q_2
        if (composerImpl.N(forceFlag, shouldRender)) {
            // Calculate everything based on constraints available from BoxWithConstraints
            val constraints = boxScope.b
            // An unbounded side becomes positive infinity, which then flows into p, dw, lt and tt.
            val hasBoundedWidth = P1.a_2.d(constraints)
            val infinity = Float.POSITIVE_INFINITY
            val scopeDensity = boxScope.a
            val maxW = if (hasBoundedWidth) scopeDensity.F(P1.a_2.h(constraints)) else Float.POSITIVE_INFINITY
            val screenW = density.P(maxW)
            val screenH = density.P(if (P1.a_2.c(constraints)) scopeDensity.F(P1.a_2.g(constraints)) else Float.POSITIVE_INFINITY)
            // With screenW 400 and screenH 800, the card is 360 wide and about 227 high (360 /
            // 1.586), its left edge is at 20 and its top at about 286.5.
            val p = screenW * 0.9f // card width
            val dw = p / 1.586f    // card height (ID card aspect ratio)
            val lt = (screenW - p) / 2f  // left
            val tt = (screenH - dw) / 2f  // top

            val stateValue = stateHolder.e()
            // The progress state is rebuilt when the top offset or stateHolder.e()'s value
            // changes.
            val stateChanged = composerImpl.c(tt) or composerImpl.d(stateValue)
            var cachedState = composerImpl.K()
            val empty = androidx.compose.runtime.l_2.a
            if (stateChanged || cachedState === empty) {
                cachedState = androidx.compose.runtime.b_2.m(ArcProgressState(density, tt, stateHolder))
                composerImpl.f0(cachedState)
            }
            val propertyState = cachedState as W0_2

            // These four values (left, top, width, height) are copied unchanged and each is passed
            // to f, so a change in any one of them marks the effect dirty.
            val paddingAdjusted = arrayOf<Any?>(lt, tt, p, dw)
            val frameKeysChanged = composerImpl.c(lt) or composerImpl.c(p) or composerImpl.c(tt) or composerImpl.c(dw)
            val effectKeysChanged = frameKeysChanged or composerImpl.h(config) or composerImpl.c(screenW) or composerImpl.c(screenH)
            var effectBlock = composerImpl.K()
            if (effectKeysChanged || effectBlock === empty) {
                // The scan effect also depends on config and the screen size, so a rotation or new
                // analyzer rebuilds it even when the frame stays the same.
                effectBlock = ScanFrameEffect(lt, p, tt, dw, config, screenW, screenH, null)
                composerImpl.f0(effectBlock)
            }
            val constraintsEffect = effectBlock as Oi.e_2
            val effectArgs = Arrays.copyOf(paddingAdjusted, 4)
            var dirty = false
            for (key in effectArgs) {
                dirty = dirty or composerImpl.f(key)
            }
            val effectSlot = composerImpl.K()
            // The P_2 entry is renewed only when one of the four frame values changes or nothing
            // is stored yet, and it is built from composerImpl.R and the current effect block.
            if (dirty || effectSlot === empty) {
                val parentContext = composerImpl.R
                composerImpl.f0(P_2(parentContext, constraintsEffect))
            }

            val factoryChanged = composerImpl.h(viewModel) or composerImpl.h(executor) or composerImpl.h(config) or
                    composerImpl.h(lifecycleOwner)
            var factory = composerImpl.K()
            if (factoryChanged || factory === empty) {
                // The factory is rebuilt when any of viewModel, executor, config or lifecycleOwner
                // is a different instance. It is then passed with the fill-width modifier to the
                // viewinterop a_2.b call.
                factory = LambdaDispatcher(viewModel, lifecycleOwner, executor, config, 0)
                composerImpl.f0(factory)
            }
            val dispatcher = factory as Oi.c_2
            val modifierRoot = T0.n_2.b
            val fillWidth = androidx.compose.foundation.layout.c_2.c
            androidx.compose.ui.viewinterop.a_2.b(dispatcher, fillWidth, null, composerImpl, 48)

            val drawKeysChanged = composerImpl.c(lt) or composerImpl.c(tt) or composerImpl.c(p) or composerImpl.c(dw)
            var drawWithCacheLambda = composerImpl.K()
            if (drawKeysChanged || drawWithCacheLambda === empty) {
                // Only the four frame values are keys, so backgroundColor, iconSize and iconRadius
                // are captured when the drawer is built and are not rechecked.
                drawWithCacheLambda = ScanFrameDrawer(backgroundColor, lt, tt, p, dw, iconSize, iconRadius)
                composerImpl.f0(drawWithCacheLambda)
            }
            B.c_2.a(6, drawWithCacheLambda as Oi.c_2, fillWidth, composerImpl)

            val titleText = g0_2.b0(composerImpl, 2131820868)
            val titleStyle = A2_2.a
            val theme = (composerImpl.j(titleStyle) as y2_2).k
            val baseColor = t_2.d
            val titleTextStyle = O_2.a(theme, baseColor, h3.i_2.r(15), null, null, 0L, 0L, null, 16777212)
            // The title is as wide as the card, and TitleOffset, keyed on lt and the progress
            // state, moves it.
            val titleModifier = androidx.compose.foundation.layout.c_2.j(modifierRoot, density.H(p))
            val offsetChanged = composerImpl.c(lt) or composerImpl.f(propertyState)
            var offsetBlock = composerImpl.K()
            if (offsetChanged || offsetBlock === empty) {
                offsetBlock = TitleOffset(lt, propertyState)
                composerImpl.f0(offsetBlock)
            }
            val titleModifier2 = androidx.compose.foundation.layout.a_2.i(titleModifier, offsetBlock as Oi.c_2)
            var titleNodeCallback = composerImpl.K()
            // Built once with only the sentinel check, so it keeps the first stateHolder it saw.
            if (titleNodeCallback === empty) {
                titleNodeCallback = StatusBarController(stateHolder, 0)
                composerImpl.f0(titleNodeCallback)
            }
            g2_2.b(
                titleText,
                androidx.compose.foundation.layout.a_2.n(
                    androidx.compose.ui.layout.a_2.d(titleModifier2, titleNodeCallback as Oi.c_2),
                    spacing, 0f, 2
                ),
                0L, 0L, null, 0L, null, O1.k_2(3), 0L, 0, false, 0, 0, titleTextStyle, composerImpl, 0, 0, 130044
            )

            val onClickLambda = onClick
            val settingsClick = composerImpl.f(onClickLambda)
            var settingsClickCallback = composerImpl.K()
            if (settingsClick || settingsClickCallback === empty) {
                // PropertyUpdateLambda kind 0 serves the close button and kind 1 serves the hint
                // text below; both wrap the same onClick and are rebuilt when it changes.
                settingsClickCallback = PropertyUpdateLambda(0, onClickLambda)
                composerImpl.f0(settingsClickCallback)
            }
            val topEnd = T0.c_2.c
            val layInner = androidx.compose.foundation.layout.b_2.a
            u1.e(
                settingsClickCallback as Oi.a_2,
                androidx.compose.foundation.layout.a_2.p(layInner.a(modifierRoot, topEnd), 0f, 32f, 16f, 0f, 9),
                false, null, null, ProgressListener.closeIcon, composerImpl, 1572864, 60
            )

            // Bottom bar takes a tenth of the available height
            val card = androidx.compose.foundation.a_2.b(
                layInner.a(
                    androidx.compose.foundation.layout.c_2.c(
                        androidx.compose.foundation.layout.c_2.b(modifierRoot, 1.0f),
                        0.1f * (if (P1.a_2.c(constraints)) scopeDensity.F(P1.a_2.g(constraints)) else infinity)
                    ),
                    T0.c_2.h
                ),
                baseColor,
                K_2.a
            )
            // The bar above is a tenth of the maximum height, for example 80 for 800, and becomes
            // infinite when height is unbounded.
            val boxMeasure = i0.m_2.d(T0.c_2.e, false)
            val k = composerImpl.T
            // The 64-bit T is folded into an Int by xoring its halves: T = 0x0000000100000002
            // gives 0x100000003, which toInt cuts to 3.
            val resourceId = (k xor (k ushr 32)).toInt()
            val latestCompositionLocals = composerImpl.l()
            val composedFinalModifier = T0.a_2.c(card, composerImpl)
            val constructorFn = s1.i_2.b
            composerImpl.Y()
            if (composerImpl.S) composerImpl.k(constructorFn) else composerImpl.i0()
            androidx.compose.runtime.b_2.z(s1.i_2.e, composerImpl, boxMeasure)
            androidx.compose.runtime.b_2.z(s1.i_2.d, composerImpl, latestCompositionLocals)
            val applyCallback = s1.i_2.f
            // The folded value is compared with what K() returns, and S7.a_2.K runs when they
            // differ or S is set.
            if (composerImpl.S || composerImpl.K() != resourceId) {
                S7.a_2.K(resourceId, composerImpl, resourceId, applyCallback)
            }
            androidx.compose.runtime.b_2.z(s1.i_2.c, composerImpl, composedFinalModifier)

            val clickDismiss = composerImpl.f(onClickLambda)
            var clickDismissCallback = composerImpl.K()
            if (clickDismiss || clickDismissCallback === empty) {
                clickDismissCallback = PropertyUpdateLambda(1, onClickLambda)
                composerImpl.f0(clickDismissCallback)
            }
            val textModifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.a_2.d(15, clickDismissCallback as Oi.a_2, modifierRoot, null, false),
                8f
            )
            // The hint uses a second string resource, the link colour and size 16, and is made
            // clickable with clickDismissCallback and padded by 8.
            val nfcHintText = g0_2.b0(composerImpl, 2131820867)
            val nfcHintStyle = O_2.a(
                (composerImpl.j(titleStyle) as y2_2).g, ColorConstants.linkColor, h3.i_2.r(16),
                null, null, 0L, 0L, null, 16777212
            )
            g2_2.b(nfcHintText, textModifier, 0L, 0L, null, 0L, null, O1.k_2(3), 0L, 0, false, 0, 0, nfcHintStyle, composerImpl, 0, 0, 130044)
            // p(true) is reached only on the render branch, after the hint text is emitted.
            composerImpl.p(true)
        } else {
            composerImpl.Q()
        }
        return zi.q_2.a
    }
}
