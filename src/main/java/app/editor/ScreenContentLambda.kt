/*
 * Provides one of three composable bodies, picked by the kind value each constructor fixes. Kind 0
 * emits a box whose modifier holds an element built from a remembered dismiss action plus a
 * semantics block. Kind 1 emits a full-width column for a sheet with insets padding, two layer
 * blocks, a header and the caller's body. Kind 2 blends two TextStyles by an observed fraction and
 * provides the result, with a content color, to the content. The eight fields are shared by all
 * kinds, hold different types per kind and are cast back in each branch. Kind 1 creates a kind-0
 * instance for its header, so those two branches nest at run time.
 */
package app.editor

import app.animation.AnimatedValue
import app.animation.ObservedValue
import app.base.UnitValue
import app.components.ContentStyle
import app.components.Strings
import app.components.TextContent
import app.layout.ComposableBlock
import app.composables.ComposableLambdas
import app.concurrent.TaskScope
import app.drawing.DrawStyle
import app.functions.Action0
import app.functions.Action1
import app.functions.Action2
import app.graphics.Brush
import app.graphics.ColorLerp
import app.graphics.ColorValue
import app.graphics.ShaderBrush
import app.graphics.Shadow
import app.graphics.SolidBrush
import app.keys.KeyHashes
import app.layers.LayerBlock
import app.layouts.Arrangements
import app.layouts.Boxes
import app.layouts.ColumnScopeInstance
import app.layouts.Columns
import app.layouts.Insets
import app.math.MathHelpers
import app.modifiers.Alignments
import app.modifiers.ElementModifier
import app.modifiers.EmptyModifier
import app.modifiers.ModifierFactory
import app.nodes.NodeSetters
import app.semantics.SemanticsModifiers
import app.text.ParagraphStyle
import app.text.ParagraphStyles
import app.text.PlatformParagraphStyle
import app.text.PlatformSpanStyle
import app.text.PlatformStyleToken
import app.text.SpanStyle
import app.text.StyleLerp
import app.text.TextStyle
import text.font.FontFamily
import app.text.font.FontStyle
import app.text.font.FontSynthesis
import text.font.FontWeight
import app.text.intl.LocaleList
import app.text.style.BaselineShift
import app.text.style.BrushStyle
import app.text.style.ColorStyle
import app.text.style.GeometricTransform
import app.text.style.Hyphens
import app.text.style.LineBreak
import app.text.style.LineHeightStyle
import app.text.style.TextAlign
import app.text.style.TextDecoration
import app.text.style.TextDirection
import app.text.style.TextForegroundStyle
import app.text.style.TextIndent
import app.text.style.TextMotion
import app.text.style.UnspecifiedStyle
import androidx.compose.foundation.layout.fillMaxWidth

/**
 * Composable lambda shared by three call sites; [kind] selects the body that runs.
 * 0: dismissable box around the content, 1: sheet column, 2: interpolated text style.
 */
class ScreenContentLambda : Action2 {
    /**
     * Fixed by the constructor used: 2 for the TextStyle constructor, 0 for the SheetState-first
     * one and 1 for the Action2-first one. invoke runs the style branch for any value other than 0
     * or 1.
     */
    val kind: Int
    /**
     * For kinds 0 and 1, subject is the SheetState, handler the dismiss Action0 and source the
     * TaskScope. For kind 2, subject and handler are the start and stop TextStyles, and source is
     * the observed fraction.
     */
    val subject: Any?
    val handler: Any?
    val source: Any?
    val argument: Any?
    val flag: Boolean
    /**
     * option holds a label string for kind 0 and the AnimatedValue for kind 1. For kind 2 it is
     * the observed color, read only when flag is true. argument and extra switch per kind in the
     * same way: a label, the insets lambda or the observed content color, and a label, the column
     * body or the TextContent.
     */
    val option: Any?
    val content: ComposableBlock?
    val extra: Any?

    constructor(
        subject: TextStyle?,
        handler: TextStyle?,
        source: ObservedValue?,
        argument: ObservedValue?,
        flag: Boolean,
        option: ObservedValue?,
        content: ComposableBlock?,
        extra: TextContent?
    ) {
        // Style constructor. subject and handler are the two ends of the blend, source supplies
        // the fraction, and content with extra is what receives the blended style.
        kind = 2
        this.subject = subject
        this.handler = handler
        this.source = source
        this.argument = argument
        this.flag = flag
        this.option = option
        this.content = content
        this.extra = extra
    }

    /**
     * o1 must be a ComposerImpl and o2 a Number holding the changed flags, or the casts throw.
     * Every branch returns Unit.
     */
    override fun invoke(o1: Any?, o2: Any?): Any? {
        // This marker is what rememberedValue returns when nothing has been stored at that slot
        // yet. Comparing against it forces the remembered object to be created on the first pass.
        val empty = androidx.compose.runtime.Composer.Empty
        val content = this.content
        val flag = this.flag
        val unit = UnitValue.INSTANCE
        val subject = this.subject
        val z = false
        val extra = this.extra
        val argument = this.argument
        val option = this.option
        val handler = this.handler
        val source = this.source
        when (kind) {
            0 -> {
                val composer = o1 as androidx.compose.runtime.Composer
                val changedFlags = (o2 as Number).toInt()
                // The body runs only when impl.N(...) returns true, and skipped passes call
                // impl.skipToGroupEnd() instead. shouldRun is false only when the low two bits of changedFlags
                // equal 2.
                val shouldRun = (changedFlags and 3) != 2
                val impl = composer as androidx.compose.runtime.ComposerImpl
                // The body is skipped only when both conditions fail. For example, changedFlags 6
                // gives 6 and 3 = 2 and skips if the composer is skipping, while changedFlags 7
                // gives 3 and always runs the body.
                if ((shouldRun || !impl.skipping)) {
                    val sheetState = subject as SheetState?
                    val stateChanged = impl.changed(sheetState)
                    val onDismiss = handler as Action0?
                    val dismissChanged = stateChanged or impl.changed(onDismiss)
                    val scope = source as TaskScope?
                    val scopeChanged = dismissChanged or impl.changed(scope)
                    var dismissAction = impl.rememberedValue()
                    // DismissAction is rebuilt only when a key check reported a change or impl.rememberedValue()
                    // returned empty. Otherwise the instance from impl.rememberedValue() is reused while
                    // sheetState, onDismiss and scope stay unchanged.
                    if (scopeChanged || dismissAction === empty) {
                        dismissAction = DismissAction(sheetState, onDismiss, scope)
                        impl.updateRememberedValue(dismissAction)
                    }
                    // dismiss is the remembered action, so clickElement is built from the same
                    // action instance across passes until one of its three keys changes.
                    val dismiss = dismissAction as Action0?
                    val clickElement = androidx.compose.foundation.b_2(dismiss)
                    val clickModifier = ElementModifier(clickElement)
                    // Each changed() call checks and updates its own stored key. The
                    // non-short-circuit or therefore keeps all seven calls running, in the same
                    // order, on every pass, even after an earlier one reports a change.
                    val semanticsChanged = impl.g(flag) or impl.changed(sheetState) or impl.changed(argument as String?) or
                        impl.changed(onDismiss) or impl.changed(option as String?) or impl.changed(scope) or impl.changed(extra as String?)
                    var semanticsBlock = impl.rememberedValue()
                    // SheetSemanticsBlock captures all seven inputs when it is created. Any new
                    // input it reads must also be added to the keys above, or a stale value would
                    // stay in the remembered block.
                    if (semanticsChanged || semanticsBlock === empty) {
                        val secondLabel = option as String?
                        val thirdLabel = extra as String?
                        val currentFlag = this.flag
                        val firstLabel = argument as String?
                        val dismissCallback = handler as Action0?
                        val dismissScope = source as TaskScope?
                        semanticsBlock = SheetSemanticsBlock(
                            currentFlag, sheetState, firstLabel, secondLabel, thirdLabel, dismissCallback, dismissScope
                        )
                        impl.updateRememberedValue(semanticsBlock)
                    }
                    // The semantics are added on top of clickModifier, so the node's modifier
                    // carries both the dismiss element and the semantics block.
                    val modifier = SemanticsModifiers.semantics(clickModifier, true, semanticsBlock as Action1?)
                    // The Box policy is aligned to top start. It is a plain value compared against
                    // the stored one below, so an equal policy causes no update.
                    val measurePolicy = Boxes.measurePolicy(Alignments.topStart, false)
                    val keyHash = androidx.compose.runtime.b_2.o(impl)
                    val localMap = impl.currentCompositionLocalMap
                    val materialized = ModifierFactory.materialize(modifier, impl)
                    val nodeFactory = NodeSetters.nodeFactory
                    // Emit the layout node: create it when inserting, otherwise reuse the existing one.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    // Each property is compared with the value remembered at its own slot from the
                    // previous pass, in the fixed order: policy, local map, key hash, modifier.
                    // Reordering these steps would compare each property against another one's
                    // stored value.
                    if (impl.inserting || impl.rememberedValue() != measurePolicy) { impl.updateRememberedValue(measurePolicy); impl.apply(measurePolicy, NodeSetters.setMeasurePolicy) }
                    if (impl.inserting || impl.rememberedValue() != localMap) { impl.updateRememberedValue(localMap); impl.apply(localMap, NodeSetters.setLocalMap) }
                    val setKeyHash = NodeSetters.setKeyHash
                    // The key hash is reapplied only while inserting or when impl.rememberedValue() differs from
                    // keyHash, so an unchanged hash is not written again.
                    if (impl.inserting || !kotlin.jvm.internal.l_2.a(impl.rememberedValue(), keyHash)) {
                        KeyHashes.applyKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    if (impl.inserting || impl.rememberedValue() != materialized) { impl.updateRememberedValue(materialized); impl.apply(materialized, NodeSetters.setModifier) }
                    // content is emitted as the child of this box, between startReusableNode and
                    // endNode, and receives 0 as its changed flags. It must be non-null or !!
                    // throws.
                    content!!.invoke(impl, 0)
                    impl.endNode()
                } else {
                    // On the skip path nothing is emitted, and the composer moves past this group,
                    // keeping what the previous pass produced.
                    impl.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = o1 as androidx.compose.runtime.Composer
                val changedFlags = (o2 as Number).toInt()
                val shouldRun = (changedFlags and 3) != 2
                val impl = composer as androidx.compose.runtime.ComposerImpl
                if ((shouldRun || !impl.skipping)) {
                    // Starts from an empty modifier at full width. The insets padding, the
                    // remembered layer block and SheetLayerBlock are then added in that order.
                    val fillWidth = EmptyModifier.INSTANCE.fillMaxWidth(1.0f)
                    val zero = 0
                    // argument must be an Action2 that, called with the composer and 0, returns
                    // Insets or null. It runs on every non-skipped pass, so the padding follows
                    // the insets it returns.
                    val insets = (argument as Action2).invoke(impl, zero) as Insets?
                    val padded = ModifierFactory.composed(fillWidth, InsetsPadding(insets, 4))
                    val animated = option as AnimatedValue?
                    val animatedChanged = impl.changed(animated)
                    var layerBlock = impl.rememberedValue()
                    // LayerBlock is rebuilt only when impl.changed reports a different
                    // AnimatedValue or nothing was stored yet. Otherwise the stored block is
                    // reused.
                    if (animatedChanged || layerBlock === empty) {
                        layerBlock = LayerBlock(animated, 7)
                        impl.updateRememberedValue(layerBlock)
                    }
                    val layered = androidx.compose.ui.graphics.a_2.a(padded, layerBlock as Action1?)
                    val sheetState = subject as SheetState?
                    val sheetLayered = androidx.compose.ui.graphics.a_2.a(layered, SheetLayerBlock(sheetState, 1))
                    // A column policy with top arrangement and start alignment. It goes through
                    // the same compare-and-apply steps as the box in kind 0.
                    val measurePolicy = Columns.measurePolicy(Arrangements.top, Alignments.start, impl, 0)
                    val keyHash = androidx.compose.runtime.b_2.o(impl)
                    val localMap = impl.currentCompositionLocalMap
                    val materialized = ModifierFactory.materialize(sheetLayered, impl)
                    val nodeFactory = NodeSetters.nodeFactory
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    if (impl.inserting || impl.rememberedValue() != measurePolicy) { impl.updateRememberedValue(measurePolicy); impl.apply(measurePolicy, NodeSetters.setMeasurePolicy) }
                    if (impl.inserting || impl.rememberedValue() != localMap) { impl.updateRememberedValue(localMap); impl.apply(localMap, NodeSetters.setLocalMap) }
                    val setKeyHash = NodeSetters.setKeyHash
                    if (impl.inserting || !kotlin.jvm.internal.l_2.a(impl.rememberedValue(), keyHash)) {
                        KeyHashes.applyKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    if (impl.inserting || impl.rememberedValue() != materialized) { impl.updateRememberedValue(materialized); impl.apply(materialized, NodeSetters.setModifier) }
                    val columnScope = ColumnScopeInstance.INSTANCE
                    val innerContent = this.content
                    // The header is wrapped in a replace group with a fixed key, so its slots stay
                    // separate from those of the node setup before it and the body after it.
                    impl.startReplaceGroup(1352934765)
                    // The three strings are read from resources on every pass inside the group.
                    // They are passed to the kind-0 constructor in the order second, third, first,
                    // so its argument, option and extra receive them in that order.
                    val firstLabel = Strings.get(impl, 2131821239)
                    val secondLabel = Strings.get(impl, 2131821240)
                    val thirdLabel = Strings.get(impl, 2131821242)
                    val onDismiss = handler as Action0?
                    val scope = source as TaskScope?
                    val currentFlag = this.flag
                    // The header is a kind-0 ScreenContentLambda built from the same sheetState,
                    // onDismiss, scope and flag, and it renders innerContent, this instance's
                    // content, as the child of its box.
                    SheetHeader.show(
                        ComposableLambdas.rememberLambda(
                            2000500644,
                            ScreenContentLambda(
                                sheetState, onDismiss, scope, currentFlag, secondLabel, thirdLabel, firstLabel, innerContent
                            ),
                            impl
                        ),
                        impl,
                        54
                    )
                    impl.endReplaceGroup()
                    val six = 6
                    (extra as ComposableBlock).invokeInScope(columnScope, impl, six)
                    impl.endNode()
                } else {
                    impl.skipToGroupEnd()
                }
            }
            else -> {
                val composer = o1 as androidx.compose.runtime.Composer
                val changedFlags = (o2 as Number).toInt()
                // The same skip rule as the other branches, written with z, which is false.
                val shouldRun = if ((changedFlags and 3) != 2) true else z
                val changedBit = changedFlags and 1
                val impl = composer as androidx.compose.runtime.ComposerImpl
                if ((shouldRun || !impl.skipping)) {
                    // source must be an ObservedValue holding a Number. Its value as a Float is
                    // the fraction passed to every interpolation below.
                    val fraction = ((source as ObservedValue).getValue() as Number).toFloat()
                    val defaultStyle = TextStyle.DEFAULT
                    val startStyle = subject as TextStyle
                    val stopStyle = handler as TextStyle
                    val unspecifiedForeground = StyleLerp.UNSPECIFIED_FOREGROUND
                    val startSpan = startStyle.spanStyle
                    val startForeground = startSpan.textForeground
                    val stopSpan = stopStyle.spanStyle
                    val stopForeground = stopSpan.textForeground
                    // Foreground has three cases. Two non-brush styles blend their colors, two
                    // BrushStyles blend brush and alpha, and a mix of one of each is passed whole
                    // to lerpDiscrete.
                    val startIsBrush = startForeground is BrushStyle
                    // Stays UnspecifiedStyle when the blended color is unset or when the brush
                    // from lerpDiscrete is null.
                    var foreground: TextForegroundStyle? = UnspecifiedStyle.INSTANCE
                    if (!startIsBrush && stopForeground !is BrushStyle) {
                        val color = ColorLerp.lerp(fraction, startForeground.color(), stopForeground.color())
                        // 16L is the unset color value
                        if (color != 16L) {
                            foreground = ColorStyle(color)
                        }
                    } else if (startIsBrush && stopForeground is BrushStyle) {
                        val startBrushStyle = startForeground as BrushStyle
                        val startBrush = startBrushStyle.brush
                        val stopBrushStyle = stopForeground as BrushStyle
                        val brush = StyleLerp.lerpDiscrete(fraction, startBrush, stopBrushStyle.brush) as Brush?
                        val alpha = com.google.android.play.core.appupdate.b_2.y(
                            startBrushStyle.alpha, stopBrushStyle.alpha, fraction
                        )
                        if (brush != null) {
                            // A SolidBrush is turned into a ColorStyle, with the blended alpha
                            // applied to its color. A ShaderBrush is kept together with the alpha
                            // in a BrushStyle. Any other brush type throws
                            // NoWhenBranchMatchedException.
                            if (brush is SolidBrush) {
                                val color = MathHelpers.applyAlpha(alpha, brush.color)
                                if (color != 16L) {
                                    foreground = ColorStyle(color)
                                }
                            } else {
                                if (brush !is ShaderBrush) {
                                    throw NoWhenBranchMatchedException()
                                }
                                foreground = BrushStyle(brush, alpha)
                            }
                        }
                    } else {
                        foreground = StyleLerp.lerpDiscrete(fraction, startForeground, stopForeground) as TextForegroundStyle?
                    }
                    val fontFamily = StyleLerp.lerpDiscrete(fraction, startSpan.fontFamily, stopSpan.fontFamily) as FontFamily?
                    val fontSize = StyleLerp.lerpTextUnit(fraction, startSpan.fontSize, stopSpan.fontSize)
                    val startWeightValue = startSpan.fontWeight
                    // A missing weight counts as NORMAL on that side, so the weight calculation
                    // always gets two numbers.
                    val startWeight = if (startWeightValue == null) FontWeight.NORMAL else startWeightValue
                    val stopWeightValue = stopSpan.fontWeight
                    val stopWeight = if (stopWeightValue == null) FontWeight.NORMAL else stopWeightValue
                    // The blended weight is clamped to 1..1000 before FontWeight is built. For
                    // example, a result of 1100 becomes 1000 and a result of 0 becomes 1.
                    val weight = MathHelpers.coerceIn(
                        com.google.android.play.core.appupdate.b_2.z(startWeight.weight, fraction, stopWeight.weight), 1,
                        1000
                    )
                    val fontWeight = FontWeight(weight)
                    val fontStyle = StyleLerp.lerpDiscrete(fraction, startSpan.fontStyle, stopSpan.fontStyle) as FontStyle?
                    val fontSynthesis =
                        StyleLerp.lerpDiscrete(fraction, startSpan.fontSynthesis, stopSpan.fontSynthesis) as FontSynthesis?
                    val featureSettings = StyleLerp.lerpDiscrete(
                        fraction, startSpan.fontFeatureSettings, stopSpan.fontFeatureSettings
                    ) as String?
                    val letterSpacing = StyleLerp.lerpTextUnit(fraction, startSpan.letterSpacing, stopSpan.letterSpacing)
                    val startShift = startSpan.baselineShift
                    // A missing baseline shift counts as multiplier 0 on that side. Blending from
                    // no shift to a multiplier of 0.5 therefore starts at 0.
                    val startMultiplier = if (startShift != null) startShift.multiplier else 0.0f
                    val stopShift = stopSpan.baselineShift
                    val shiftMultiplier = com.google.android.play.core.appupdate.b_2.y(
                        startMultiplier, if (stopShift != null) stopShift.multiplier else 0.0f,
                        fraction
                    )
                    // A missing geometric transform on either side is replaced by
                    // GeometricTransform.NONE. stopTransform starts as NONE, so the start side's
                    // fallback is taken before stopTransform may be replaced.
                    var stopTransform = GeometricTransform.NONE
                    var startTransform = startSpan.textGeometricTransform
                    if (startTransform == null) {
                        startTransform = stopTransform
                    }
                    val endTransform = stopSpan.textGeometricTransform
                    if (endTransform != null) {
                        stopTransform = endTransform
                    }
                    val scaleX = com.google.android.play.core.appupdate.b_2.y(startTransform.scaleX, stopTransform.scaleX, fraction)
                    val skewX = com.google.android.play.core.appupdate.b_2.y(startTransform.skewX, stopTransform.skewX, fraction)
                    val transform = GeometricTransform(scaleX, skewX)
                    val localeList = StyleLerp.lerpDiscrete(fraction, startSpan.localeList, stopSpan.localeList) as LocaleList?
                    val background = ColorLerp.lerp(fraction, startSpan.background, stopSpan.background)
                    val decoration =
                        StyleLerp.lerpDiscrete(fraction, startSpan.textDecoration, stopSpan.textDecoration) as TextDecoration?
                    var startShadow = startSpan.shadow
                    // A missing shadow becomes Shadow() on that side, so color, offset and blur
                    // radius always have two values to blend.
                    if (startShadow == null) {
                        startShadow = Shadow()
                    }
                    var stopShadow = stopSpan.shadow
                    if (stopShadow == null) {
                        stopShadow = Shadow()
                    }
                    val noShadow = Shadow.NONE
                    val shadowColor = ColorLerp.lerp(fraction, startShadow.color, stopShadow.color)
                    // Offsets pack x in the high 32 bits and y in the low 32 bits.
                    val startOffset = startShadow.offset
                    val startX = Float.fromBits((startOffset shr 32).toInt())
                    val stopOffset = stopShadow.offset
                    val offsetX = com.google.android.play.core.appupdate.b_2.y(
                        startX,
                        Float.fromBits((stopOffset shr 32).toInt()), fraction
                    )
                    val offsetY = com.google.android.play.core.appupdate.b_2.y(
                        Float.fromBits((startOffset and 0xffffffffL).toInt()),
                        Float.fromBits((stopOffset and 0xffffffffL).toInt()), fraction
                    )
                    // Masking y's raw bits keeps a negative float from sign-extending into the x
                    // half. For y = -1f the raw bits are 0xBF800000, and toLong() would give
                    // 0xFFFFFFFFBF800000 without the mask.
                    val packedOffset = (offsetX.toRawBits().toLong() shl 32) or (offsetY.toRawBits().toLong() and 0xffffffffL)
                    val blurRadius = com.google.android.play.core.appupdate.b_2.y(startShadow.blurRadius, stopShadow.blurRadius, fraction)
                    val shadow = Shadow(blurRadius, shadowColor, packedOffset)
                    val startPlatformSpan = startSpan.platformStyle
                    // The platform span is null only when neither side has one. Otherwise the
                    // start side's value is kept, or DEFAULT when only the stop side has one, and
                    // the stop side's value itself is not used.
                    val platformSpan = if (startPlatformSpan == null && stopSpan.platformStyle == null) {
                        null
                    } else if (startPlatformSpan == null) {
                        PlatformSpanStyle.DEFAULT
                    } else {
                        startPlatformSpan
                    }
                    val drawStyle = StyleLerp.lerpDiscrete(fraction, startSpan.drawStyle, stopSpan.drawStyle) as DrawStyle?
                    val baselineShift = BaselineShift(shiftMultiplier)
                    val spanStyle = SpanStyle(
                        foreground, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, featureSettings,
                        letterSpacing, baselineShift, transform, localeList, background, decoration, shadow, platformSpan,
                        drawStyle
                    )
                    val unsetParagraphValue = ParagraphStyles.UNSET
                    val startParagraph = startStyle.paragraphStyle
                    val startAlignValue = startParagraph.textAlign
                    // Alignment, direction, line break and hyphens are wrapped in their value
                    // types for lerpDiscrete and unwrapped with .value afterwards.
                    val startAlign = TextAlign(startAlignValue)
                    val stopParagraph = stopStyle.paragraphStyle
                    val stopAlignValue = stopParagraph.textAlign
                    val textAlign = (StyleLerp.lerpDiscrete(fraction, startAlign, TextAlign(stopAlignValue)) as TextAlign).value
                    val startDirectionValue = startParagraph.textDirection
                    val startDirection = TextDirection(startDirectionValue)
                    val stopDirectionValue = stopParagraph.textDirection
                    val textDirection =
                        (StyleLerp.lerpDiscrete(fraction, startDirection, TextDirection(stopDirectionValue)) as TextDirection).value
                    val lineHeight = StyleLerp.lerpTextUnit(fraction, startParagraph.lineHeight, stopParagraph.lineHeight)
                    var startIndent = startParagraph.textIndent
                    // A missing indent becomes TextIndent.NONE on that side, and firstLine and
                    // restLine are then interpolated separately.
                    if (startIndent == null) {
                        startIndent = TextIndent.NONE
                    }
                    var stopIndent = stopParagraph.textIndent
                    if (stopIndent == null) {
                        stopIndent = TextIndent.NONE
                    }
                    val noIndent = TextIndent.NONE
                    val firstLine = StyleLerp.lerpTextUnit(fraction, startIndent.firstLine, stopIndent.firstLine)
                    val restLine = StyleLerp.lerpTextUnit(fraction, startIndent.restLine, stopIndent.restLine)
                    val textIndent = TextIndent(firstLine, restLine)
                    var platformStyle: PlatformParagraphStyle? = startParagraph.platformStyle
                    val stopPlatform = stopParagraph.platformStyle
                    // The paragraph platform style is null when both sides lack one. Otherwise a
                    // missing side becomes DEFAULT, and a new style is built only when
                    // includeFontPadding differs, using the value lerpDiscrete picks. When the
                    // paddings match, the start side's style, or DEFAULT, is kept.
                    if (platformStyle == null && stopPlatform == null) {
                        platformStyle = null
                    } else {
                        val defaultPlatform = PlatformParagraphStyle.DEFAULT
                        if (platformStyle == null) {
                            platformStyle = defaultPlatform
                        }
                        val otherPlatform = if (stopPlatform == null) defaultPlatform else stopPlatform
                        val startPadding = platformStyle.includeFontPadding
                        val stopPadding = otherPlatform.includeFontPadding
                        if (startPadding != stopPadding) {
                            StyleLerp.lerpDiscrete(fraction, PlatformStyleToken(), PlatformStyleToken()) as PlatformStyleToken
                            val booleanValue = StyleLerp.lerpDiscrete(fraction, startPadding, stopPadding) as Boolean
                            platformStyle = PlatformParagraphStyle(booleanValue)
                        }
                    }
                    val lineHeightStyle =
                        StyleLerp.lerpDiscrete(fraction, startParagraph.lineHeightStyle, stopParagraph.lineHeightStyle) as LineHeightStyle?
                    val startBreakValue = startParagraph.lineBreak
                    val startBreak = LineBreak(startBreakValue)
                    val stopBreakValue = stopParagraph.lineBreak
                    val lineBreak = (StyleLerp.lerpDiscrete(fraction, startBreak, LineBreak(stopBreakValue)) as LineBreak).value
                    val startHyphensValue = startParagraph.hyphens
                    val startHyphens = Hyphens(startHyphensValue)
                    val stopHyphensValue = stopParagraph.hyphens
                    val hyphens = (StyleLerp.lerpDiscrete(fraction, startHyphens, Hyphens(stopHyphensValue)) as Hyphens).value
                    val textMotion = StyleLerp.lerpDiscrete(fraction, startParagraph.textMotion, stopParagraph.textMotion) as TextMotion?
                    val paragraphStyle = ParagraphStyle(
                        textAlign, textDirection, lineHeight, textIndent, platformStyle, lineHeightStyle, lineBreak, hyphens,
                        textMotion
                    )
                    val lerpedStyle = TextStyle(spanStyle, paragraphStyle)
                    // When flag is true, option must be an ObservedValue holding a ColorValue, and
                    // its current color goes into the blended style through TextStyle.copyDefault.
                    // When flag is false, option is never read.
                    val finalStyle = if (flag) {
                        TextStyle.copyDefault(
                            lerpedStyle, ((option as ObservedValue).getValue() as ColorValue).value, 0L, null, null, 0L, 0L,
                            null, 16777214
                        )
                    } else {
                        lerpedStyle
                    }
                    // argument must be an ObservedValue holding a ColorValue. It is read on every
                    // non-skipped pass and provided as the content color alongside finalStyle.
                    val contentColor = ((argument as ObservedValue).getValue() as ColorValue).value
                    // content and textContent are wrapped in a ContentLambda under a fixed key and
                    // passed to ContentStyle.provide together with the color and finalStyle.
                    val textContent = extra as TextContent?
                    ContentStyle.provide(
                        contentColor, finalStyle,
                        ComposableLambdas.rememberLambda(1157484991, ContentLambda(content, textContent, 5), impl), impl, 384
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }
        return unit
    }

    constructor(
        subject: SheetState?,
        handler: Action0?,
        source: TaskScope?,
        flag: Boolean,
        argument: String?,
        option: String?,
        extra: String?,
        content: ComposableBlock?
    ) {
        // Box constructor. argument, option and extra are the three label strings handed to
        // SheetSemanticsBlock, and content is the box's child.
        kind = 0
        this.subject = subject
        this.handler = handler
        this.source = source
        this.flag = flag
        this.argument = argument
        this.option = option
        this.extra = extra
        this.content = content
    }

    constructor(
        argument: Action2?,
        option: AnimatedValue?,
        subject: SheetState?,
        content: ComposableBlock?,
        extra: ComposableBlock?,
        handler: Action0?,
        source: TaskScope?,
        flag: Boolean
    ) {
        // Column constructor. argument yields the insets, option keys the remembered LayerBlock,
        // content goes to the header box and extra is the column body.
        kind = 1
        this.argument = argument
        this.option = option
        this.subject = subject
        this.content = content
        this.extra = extra
        this.handler = handler
        this.source = source
        this.flag = flag
    }
}
