/*
 * Packs six composable bodies into one three-argument function object. caseIndex picks the body,
 * and the three captured fields are cast to whatever that body needs: a list, a callback, a
 * Modifier, a String, a MutableState or annotated text. Each body treats p1 as its own argument,
 * p2 as the Composer and p3 as the Int change flags, uses the flags to decide whether it may skip,
 * and otherwise emits layout nodes through ComposerImpl by hand. Node emission always follows the
 * same order: startReusableNode, create or reuse, four remembered-value checks that push measure
 * policy, composition locals, key hash and modifier to the node, then the children, then endNode.
 * A field of the wrong class for the chosen case fails at its cast.
 */
package app.countrypicker

import E0.b0_2
import E0.g2_2
import E0.m2_2
import E0.u1
import F0.Z_2
import G7.k_2
import androidx.compose.ui.Modifier
import a1.K_2
import a1.t_2
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer

import app.buttons.PrimaryButtonKt
import app.components.BulletListKt
import app.compose.LinkClickHandler
import app.components.OptionsSheetKt
import app.theme.AppColorScheme
import app.theme.AppColors
import app.theme.AppFontWeight
import app.theme.LocalsKt
import app.theme.ShapesKt
import app.theme.TypographyKt
import i0.O_2
import androidx.compose.foundation.layout.PaddingValues
import i0.e0_2
import androidx.compose.foundation.layout.Arrangement
import i0.u_2
import t1.r0_2
import androidx.compose.ui.materializeModifier
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.ui.unit.sp

// Several composable lambda bodies share this class; caseIndex selects which one runs.
class ScreenContentLambda(
    @JvmField val filteredCountries: Any?,
    @JvmField val onCountrySelected: Any?,
    @JvmField val modifier: Any?,
    @JvmField val caseIndex: Int
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Dispatches on caseIndex, and the fields change meaning per branch. filteredCountries is a
     * list in branch 0, a Modifier in branch 1, a nullable title in branch 2, annotated text in
     * branch 3, a callback in branch 4 and a list in the default branch.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Composer.Empty is the sentinel rememberedValue returns for a slot never written, and the
        // remember blocks below compare against it by identity.
        val empty = androidx.compose.runtime.Composer.Empty
        val modifierCompanion = androidx.compose.ui.Modifier
        when (caseIndex) {
            0 -> {
                // Branch 0: p1 is padding supplied by the caller, applied to the full-size column
                // before its background so every child is inset by it.
                val paddingValues = p1 as O_2
                val composer = p2 as Composer
                var changed = p3 as Int
                // When bits 1 and 2 (mask 6) are 0, the caller gave no change state for p1, so it
                // is worked out here. A true result from composerImpl.f(paddingValues) sets 4,
                // otherwise 2 is set.
                if ((changed and 6) == 0) {
                    changed = changed or if ((composer as androidx.compose.runtime.ComposerImpl).f(paddingValues)) 4 else 2
                }
                // Skip test: with changed = 18 the masked value is 18, so the body may be skipped.
                // With changed = 20 (p1 marked 4) it is 16, so the body runs.
                val shouldRun = (changed and 0x13) != 18
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                // Even when the flags allow skipping, the body still runs if the composer is not
                // skipping. The else branch calls skipToGroupEnd so the slot table cursor still
                // moves past this group's content.
                if ((shouldRun || !composerImpl.skipping)) {
                    val fillMaxSize = androidx.compose.ui.Modifier.fillMaxSize()
                    val columnModifier = i0.c_2.g((fillMaxSize.padding(paddingValues)).background(t_2.d, K_2.a))
                    val columnPolicy = androidx.compose.foundation.layout.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composerImpl, 0)
                    // Folds the hash into an Int by xoring the upper 32 bits onto the lower 32.
                    // For example 0x100000002 gives 2 xor 1 = 3, while a non-negative value below
                    // 2^32 keeps its low bits as they are.
                    val keyHashLong = composerImpl.compoundKeyHash.toLong()
                    val keyHash = (keyHashLong xor (keyHashLong ushr 32)).toInt()
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materializedModifier = composerImpl.materializeModifier(columnModifier)
                    val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
                    // Emit the column layout node: create it while inserting, otherwise reuse the existing one.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    // Each of these four checks reads the next remembered slot, so they must run
                    // in the same order on every pass. A value is pushed to the node through its
                    // setter only on insertion or when it differs from the stored copy.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnPolicy) { composerImpl.updateRememberedValue(columnPolicy); composerImpl.apply(columnPolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != localMap) { composerImpl.updateRememberedValue(localMap); composerImpl.apply(localMap, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals) }
                    val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        composerImpl.updateRememberedValue(keyHash); composerImpl.apply(keyHash, setKeyHash)
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != materializedModifier) { composerImpl.updateRememberedValue(materializedModifier); composerImpl.apply(materializedModifier, androidx.compose.ui.node.ComposeUiNode.SetModifier) }
                    // In this branch the modifier field holds the query state. Reading value
                    // during composition subscribes this scope, so a new query recomposes the
                    // column.
                    val queryState = modifier as MutableState<String>
                    val query = queryState.value
                    var onQueryChange = composerImpl.rememberedValue()
                    // The change callback is built from queryState only when its slot is still
                    // Empty. It is created once for this group and then reused on every later
                    // pass.
                    if (onQueryChange === empty) {
                        onQueryChange = m2_2(queryState, 5)
                        composerImpl.updateRememberedValue(onQueryChange)
                    }
                    // The search field spans the full width with 16 dp padding and is emitted
                    // before the list, so it sits above it in the column.
                    SearchFieldKt.SearchField(query, onQueryChange as (Any?) -> Unit, androidx.compose.ui.res.stringResource(2131821967),
                            (modifierCompanion.fillMaxWidth(1.0f)).padding(androidx.compose.ui.unit.Dp(16f)), composerImpl, 3120)
                    val countries = filteredCountries as List<*>
                    val countriesChanged = composerImpl.changed(countries)
                    val onSelect = onCountrySelected as (Any?) -> Unit
                    // The non-short-circuit or makes both changed calls run every time. Each call
                    // consumes a slot, so skipping the second when the first is true would shift
                    // every later slot read.
                    val inputsChanged = countriesChanged or composerImpl.changed(onSelect)
                    var listContent = composerImpl.rememberedValue()
                    // The list content lambda is rebuilt when the countries or the selection
                    // callback changed, or on the first pass. Otherwise the stored lambda is
                    // reused.
                    if (inputsChanged || listContent === empty) {
                        listContent = gj.b_2(12, countries, onSelect)
                        composerImpl.updateRememberedValue(listContent)
                    }
                    // The list call receives the same fillMaxSize modifier as the column and the
                    // lambda held in listContent.
                    E.i_2.a(6, 510, listContent as (Any?) -> Unit, null, fillMaxSize, composerImpl, null, null, null, null, null, false)
                    // Closes the column node opened by startReusableNode; each start must be
                    // matched before returning.
                    composerImpl.endNode()
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // Branch 1: p1 is a composable slot called with (Composer, Int). The fields carry
                // the outer Modifier, the current query text in onCountrySelected and a
                // placeholder string in modifier.
                val innerTextField = p1 as (Any?, Any?) -> Any?
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    // Same defaulting as branch 0, but the test is written inverted: a false
                    // result from composerImpl.h(innerTextField) sets 2 and a true result sets 4.
                    changed = changed or if (!(composer as androidx.compose.runtime.ComposerImpl).h(innerTextField)) 2 else 4
                }
                val shouldRun = (changed and 0x13) != 18
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if ((shouldRun || !composerImpl.skipping)) {
                    // The caller's modifier is extended rather than replaced. Its own parts come
                    // first, then the 48 dp height, the background with shapes.b, the r5.b_2.e
                    // step with SearchBarBorder, and 16 dp horizontal inner padding.
                    val heightModifier = (filteredCountries as androidx.compose.ui.Modifier).height(androidx.compose.ui.unit.Dp(48f))
                    val barBackground = AppColors.SearchBarBackground
                    val shapes = ShapesKt.AppShapes
                    val barModifier = r5.b_2.e(heightModifier.background(barBackground, shapes.b), 1f, AppColors.SearchBarBorder, shapes.b).padding(horizontal = androidx.compose.ui.unit.Dp(16f))
                    val centerVertically = androidx.compose.ui.Alignment.CenterVertically
                    // Start arrangement with vertical centering lays out the icon, the gap and the
                    // text box left to right on one centered line.
                    val rowPolicy = androidx.compose.foundation.layout.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, centerVertically, composerImpl, 48)
                    val keyHashLong = composerImpl.compoundKeyHash.toLong()
                    val keyHash = (keyHashLong xor (keyHashLong ushr 32)).toInt()
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materializedModifier = composerImpl.materializeModifier(barModifier)
                    val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
                    // Emit the row layout node: create it while inserting, otherwise reuse the existing one.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    // The setters are held in locals because the same four are reused for the
                    // nested box node below.
                    val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
                    if (composerImpl.inserting || composerImpl.rememberedValue() != rowPolicy) { composerImpl.updateRememberedValue(rowPolicy); composerImpl.apply(rowPolicy, setMeasurePolicy) }
                    val setLocalMap = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
                    if (composerImpl.inserting || composerImpl.rememberedValue() != localMap) { composerImpl.updateRememberedValue(localMap); composerImpl.apply(localMap, setLocalMap) }
                    val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        composerImpl.updateRememberedValue(keyHash); composerImpl.apply(keyHash, setKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.ComposeUiNode.SetModifier
                    if (composerImpl.inserting || composerImpl.rememberedValue() != materializedModifier) { composerImpl.updateRememberedValue(materializedModifier); composerImpl.apply(materializedModifier, setModifier) }
                    val searchIcon = androidx.compose.ui.res.painterResource(2131231110)
                    val iconTint = AppColors.SearchIconTint
                    // The painter, the "Search" description, a 20 dp size and SearchIconTint go to
                    // b0_2.a; the 12 dp spacer after it separates it from the text box.
                    b0_2.a(searchIcon, "Search", modifierCompanion.size(androidx.compose.ui.unit.Dp(20f)), iconTint, composerImpl, 3504, 0)
                    androidx.compose.foundation.layout.Spacer(modifierCompanion.width(androidx.compose.ui.unit.Dp(12f)))
                    if (!(1.0f > 0.0)) {
                        j0.a_2.a("invalid weight; must be greater than zero")
                    }
                    // Weight 1 with fill true gives the box all row width left after the icon and
                    // spacer, so the text area stretches to the end of the padded bar.
                    val weightElement = LayoutWeightElement(1.0f, true)
                    // CenterStart centers children vertically at the start edge. In a Box, later
                    // children draw over earlier ones, so the inner text field is drawn over the
                    // placeholder.
                    val boxPolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.CenterStart, false)
                    val boxKeyHashLong = composerImpl.compoundKeyHash.toLong()
                    val boxKeyHash = (boxKeyHashLong xor (boxKeyHashLong ushr 32)).toInt()
                    val boxLocalMap = composerImpl.currentCompositionLocalMap
                    val boxModifier = composerImpl.materializeModifier(weightElement)
                    // The nested box reuses the same factory and setters, and its four slot checks
                    // keep the same fixed order as the row's.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxPolicy) { composerImpl.updateRememberedValue(boxPolicy); composerImpl.apply(boxPolicy, setMeasurePolicy) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxLocalMap) { composerImpl.updateRememberedValue(boxLocalMap); composerImpl.apply(boxLocalMap, setLocalMap) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                        composerImpl.updateRememberedValue(boxKeyHash); composerImpl.apply(boxKeyHash, setKeyHash)
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxModifier) { composerImpl.updateRememberedValue(boxModifier); composerImpl.apply(boxModifier, setModifier) }
                    // The placeholder is only shown while the query is empty.
                    if ((onCountrySelected as String).length == 0) {
                        // Distinct group keys for the two branches let the composer replace the
                        // placeholder's slots when the query switches between empty and non-empty,
                        // instead of reading them as the other branch's.
                        composerImpl.startReplaceGroup(-939764032)
                        val placeholderColor = AppColors.PlaceholderText
                        val placeholderSize = 16.sp
                        // The placeholder text comes from the modifier field, colored
                        // PlaceholderText at 16 sp.
                        g2_2.b(modifier as String, null, placeholderColor, placeholderSize, null, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl, 24960,
                                0, 262122)
                    } else {
                        composerImpl.startReplaceGroup(-944598730)
                    }
                    composerImpl.endReplaceGroup()
                    // Forwards only bits 1 to 3 of changed (mask 0xe) as the slot's flags; for
                    // changed = 20 that passes 4.
                    innerTextField.invoke(composerImpl, changed and 0xe)
                    // The first endNode closes the weighted box and the second closes the row, in
                    // reverse order of opening.
                    composerImpl.endNode()
                    composerImpl.endNode()
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                // Branch 2: p1 is only type-checked and its change bits are never consulted. The
                // skip test therefore uses mask 0x11: changed = 16 allows skipping and 17 forces a
                // run.
                p1 as u_2
                val composer = p2 as Composer
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if ((shouldRun || !composerImpl.skipping)) {
                    val fullWidth = modifierCompanion.fillMaxWidth(1.0f)
                    // Horizontal padding comes from k_2.k with a resource id. Vertical padding is
                    // fixed at 4 and reused later for the button.
                    val horizontalPadding = k_2.k(composerImpl, 2131165300)
                    val verticalPadding = 4f
                    val rowModifier = fullWidth.padding(horizontal = androidx.compose.ui.unit.Dp(horizontalPadding), vertical = androidx.compose.ui.unit.Dp(verticalPadding))
                    // Because the title below is weighted with fill, it takes all free space,
                    // leaving SpaceEvenly no gap to spread.
                    val rowPolicy = androidx.compose.foundation.layout.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.SpaceEvenly, androidx.compose.ui.Alignment.CenterVertically, composerImpl, 54)
                    val keyHashLong = composerImpl.compoundKeyHash.toLong()
                    val keyHash = (keyHashLong xor (keyHashLong ushr 32)).toInt()
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materializedModifier = composerImpl.materializeModifier(rowModifier)
                    val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != rowPolicy) { composerImpl.updateRememberedValue(rowPolicy); composerImpl.apply(rowPolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != localMap) { composerImpl.updateRememberedValue(localMap); composerImpl.apply(localMap, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals) }
                    val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        composerImpl.updateRememberedValue(keyHash); composerImpl.apply(keyHash, setKeyHash)
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != materializedModifier) { composerImpl.updateRememberedValue(materializedModifier); composerImpl.apply(materializedModifier, androidx.compose.ui.node.ComposeUiNode.SetModifier) }
                    // A null title falls back to a string resource. The two group keys keep that
                    // lookup's slots apart from the branch that already has a title.
                    var title = filteredCountries as String?
                    if (title == null) {
                        composerImpl.startReplaceGroup(-738993252)
                        title = androidx.compose.ui.res.stringResource(2131821568)
                    } else {
                        composerImpl.startReplaceGroup(-738993717)
                    }
                    composerImpl.endReplaceGroup()
                    val localColors = LocalsKt.LocalAppColorScheme
                    // The title color is read from LocalAppColorScheme. The same local is consumed
                    // twice more for the button's container and content colors, so a scheme change
                    // reaches all three.
                    val titleColor = (composerImpl.consume(localColors) as AppColorScheme).cardText
                    if (!(1.0f > 0.0)) {
                        j0.a_2.a("invalid weight; must be greater than zero")
                    }
                    // Weight 1 with fill gives the title the remaining row width, pushing the
                    // spacer and button to the end.
                    g2_2.b(title, LayoutWeightElement(1.0f, true), titleColor, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, composerImpl, 0, 0, 262136)
                    androidx.compose.foundation.layout.Spacer(modifierCompanion.width(androidx.compose.ui.unit.Dp(k_2.k(composerImpl, 2131165696))))
                    val buttonShape = ShapesKt.AppShapes.c
                    val buttonDefaultPadding = E0.l_2.a
                    val buttonColors = E0.l_2.a((composerImpl.consume(localColors) as AppColorScheme).buttonContainer,
                            (composerImpl.consume(localColors) as AppColorScheme).buttonContent, 0L, 0L, composerImpl, 12)
                    val buttonModifier = androidx.compose.foundation.layout.c_2.a(modifierCompanion,
                            50f, 1).padding(vertical = androidx.compose.ui.unit.Dp(verticalPadding))
                    val contentHorizontalPadding = 8f
                    // Content padding is 8 on the sides and 4 on top and bottom, given in start,
                    // top, end, bottom order.
                    val contentPadding = PaddingValues(contentHorizontalPadding, verticalPadding, contentHorizontalPadding, verticalPadding)
                    // The button content is a remembered composable lambda under a fixed key,
                    // built by Z_2 from the modifier field read as a String.
                    val buttonContent = androidx.compose.runtime.internal.rememberComposableLambda(2074820419, true, Z_2(modifier as String, 5))
                    // In this branch the click action comes from onCountrySelected, cast to a
                    // no-argument function.
                    u1.a(onCountrySelected as () -> Unit, buttonModifier, false, buttonShape, buttonColors, null, null, contentPadding, buttonContent,
                            composerImpl, 805306416, 356)
                    // Closes the row opened for the title and button.
                    composerImpl.endNode()
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                // Branch 3 uses the same 0x11 skip test as branch 2; p1 is only type-checked.
                p1 as u_2
                val composer = p2 as Composer
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if ((shouldRun || !composerImpl.skipping)) {
                    // The style starts from a regular 14 sp BulletText style, which D1.O_2.a then
                    // receives together with 20 sp among its other arguments.
                    val bulletStyle = D1.O_2.a(TypographyKt.appTextStyle(AppFontWeight.REGULAR, 14.sp, AppColors.BulletText, composerImpl),
                            0L, 0L, null, null, 0L, 20.sp, null, 16646143)
                    val annotatedText = filteredCountries as D1.h
                    val textChanged = composerImpl.changed(annotatedText)
                    val onFirstLink = onCountrySelected as () -> Unit
                    val firstChanged = textChanged or composerImpl.changed(onFirstLink)
                    val onSecondLink = modifier as () -> Unit
                    // All three changed calls run on every pass because of the non-short-circuit
                    // or, which keeps the slot sequence stable.
                    val anyChanged = firstChanged or composerImpl.changed(onSecondLink)
                    var onTextClick = composerImpl.rememberedValue()
                    // The click handler is rebuilt whenever the text or either callback changed,
                    // so it holds the current three values. Otherwise the stored handler is
                    // reused.
                    if (anyChanged || onTextClick === empty) {
                        onTextClick = LinkClickHandler(annotatedText, onFirstLink, onSecondLink, 0)
                        composerImpl.updateRememberedValue(onTextClick)
                    }
                    // The text, style and handler go to o0.W_2.c. No layout node is emitted
                    // directly in this branch, so it has no endNode.
                    o0.W_2.c(annotatedText, null, bulletStyle, false, 0, 0, null, onTextClick as (Any?) -> Unit, composerImpl, 0, 122)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                // Branch 4 only forwards values: filteredCountries, onCountrySelected and modifier
                // become the first, second and third actions, paired in that order with the three
                // drawable ids.
                p1 as u_2
                val composer = p2 as Composer
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if ((shouldRun || !composerImpl.skipping)) {
                    val firstIconRes = 2131231290
                    val secondIconRes = 2131230918
                    val thirdIconRes = 2131230814
                    val secondAction = onCountrySelected as () -> Unit
                    val thirdAction = modifier as () -> Unit
                    OptionsSheetKt.OptionsSheetContent(filteredCountries as () -> Unit, secondAction, thirdAction, firstIconRes, secondIconRes,
                            thirdIconRes, composerImpl, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Default branch: any caseIndex other than 0 to 4 lands here. p1 is inner padding,
                // applied before a further 24 dp horizontal inset.
                val innerPadding = p1 as O_2
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if ((composer as androidx.compose.runtime.ComposerImpl).f(innerPadding)) 4 else 2
                }
                val shouldRun = (changed and 0x13) != 18
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if ((shouldRun || !composerImpl.skipping)) {
                    // The fill, inner padding and 24 dp side padding are built first, then handed
                    // to k_2.F together with k_2.z(composerImpl).
                    val columnModifier = k_2.F(androidx.compose.ui.Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = androidx.compose.ui.unit.Dp(24f)), k_2.z(composerImpl))
                    val centerHorizontally = androidx.compose.ui.Alignment.CenterHorizontally
                    // Children stack from the top, centered horizontally, with fixed spacers
                    // between them: 35 dp, image, title, 40 dp, bullet list, 30 dp, button box, 6
                    // dp.
                    val columnPolicy = androidx.compose.foundation.layout.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, centerHorizontally, composerImpl, 48)
                    val keyHashLong = composerImpl.compoundKeyHash.toLong()
                    val keyHash = (keyHashLong xor (keyHashLong ushr 32)).toInt()
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materializedModifier = composerImpl.materializeModifier(columnModifier)
                    val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnPolicy) { composerImpl.updateRememberedValue(columnPolicy); composerImpl.apply(columnPolicy, setMeasurePolicy) }
                    val setLocalMap = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
                    if (composerImpl.inserting || composerImpl.rememberedValue() != localMap) { composerImpl.updateRememberedValue(localMap); composerImpl.apply(localMap, setLocalMap) }
                    val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        composerImpl.updateRememberedValue(keyHash); composerImpl.apply(keyHash, setKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.ComposeUiNode.SetModifier
                    if (composerImpl.inserting || composerImpl.rememberedValue() != materializedModifier) { composerImpl.updateRememberedValue(materializedModifier); composerImpl.apply(materializedModifier, setModifier) }
                    androidx.compose.foundation.layout.Spacer(modifierCompanion.height(androidx.compose.ui.unit.Dp(35f)))
                    // The painter is passed to h3.i_2.b with a 100 dp size modifier and no content
                    // description.
                    h3.i_2.b(androidx.compose.ui.res.painterResource(2131231134), null, modifierCompanion.size(androidx.compose.ui.unit.Dp(100f)),
                            null, null, 0.0f, composerImpl, 432, 120)
                    // The title string is the return value of r1.e_2.k, which receives 20f and a
                    // resource id.
                    val title = r1.e_2.k(modifierCompanion, 20f, composerImpl, 2131820708, composerImpl)
                    val titleStyle = TypographyKt.appTextStyle(AppFontWeight.BOLD, 28.sp, t_2.b, composerImpl)
                    val titleLineHeight = 32.sp
                    // The title gets a bold 28 sp style, with 32 sp and O1.k_2(3) passed in
                    // separate arguments.
                    g2_2.b(title, null, 0L, 0L, null, 0L, null, O1.k_2(3), titleLineHeight, 0, false, 0, 0, titleStyle, composerImpl, 0, 48,
                            127998)
                    androidx.compose.foundation.layout.Spacer(modifierCompanion.height(androidx.compose.ui.unit.Dp(40f)))
                    // In this branch both filteredCountries and onCountrySelected hold lists,
                    // passed to BulletList in that order.
                    BulletListKt.BulletList(filteredCountries as List<*>, onCountrySelected as List<*>, composerImpl, 48)
                    androidx.compose.foundation.layout.Spacer(modifierCompanion.height(androidx.compose.ui.unit.Dp(30f)))
                    val fullWidth = modifierCompanion.fillMaxWidth(1.0f)
                    val insetsViewMap = e0_2.v
                    val insetsHolder = i0.b_2.f(composerImpl)
                    // Bottom padding keeps the button clear of the system bar inset.
                    val boxModifier = i0.c_2.g(fullWidth.padding(bottom = androidx.compose.ui.unit.Dp((composerImpl.consume(r0_2.h) as androidx.compose.ui.unit.Density).F(insetsHolder.e.e().d))))
                    // The box centers its single child, the primary button, across the full width.
                    val boxPolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Center, false)
                    val boxKeyHashLong = composerImpl.compoundKeyHash.toLong()
                    val boxKeyHash = (boxKeyHashLong xor (boxKeyHashLong ushr 32)).toInt()
                    val boxLocalMap = composerImpl.currentCompositionLocalMap
                    val materializedBoxModifier = composerImpl.materializeModifier(boxModifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxPolicy) { composerImpl.updateRememberedValue(boxPolicy); composerImpl.apply(boxPolicy, setMeasurePolicy) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxLocalMap) { composerImpl.updateRememberedValue(boxLocalMap); composerImpl.apply(boxLocalMap, setLocalMap) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                        composerImpl.updateRememberedValue(boxKeyHash); composerImpl.apply(boxKeyHash, setKeyHash)
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != materializedBoxModifier) { composerImpl.updateRememberedValue(materializedBoxModifier); composerImpl.apply(materializedBoxModifier, setModifier) }
                    // The button text is a string resource, and its click action is the modifier
                    // field cast to a no-argument function.
                    PrimaryButtonKt.PrimaryButton(null, androidx.compose.ui.res.stringResource(2131820672), false, null, 0L, 0L, 0L, 0L, null, modifier as () -> Unit,
                            composerImpl, 0, 509)
                    // This endNode closes the button's box, so the 6 dp spacer after it belongs to
                    // the column, which the final endNode closes.
                    composerImpl.endNode()
                    androidx.compose.foundation.layout.Spacer(modifierCompanion.height(androidx.compose.ui.unit.Dp(6f)))
                    composerImpl.endNode()
                } else {
                    // As in the other branches, skipToGroupEnd moves past the stored content so
                    // later groups stay aligned.
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
