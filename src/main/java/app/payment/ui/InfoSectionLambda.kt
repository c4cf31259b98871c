/*
 * Renders one of several pieces of a screen as a Compose function object, with `kind` choosing the
 * body. Kind 0 calls E0.h.a with a full-width modifier and a kind-1 instance wrapped by
 * rememberComposableLambda. Kind 1 draws a top bar. Kind 2 builds a column holding a close-button
 * row, an icon, a title, two body lines and a secondary button. Any other kind passes onAction to
 * PurseDialogs.ContentContainer. Each callback handed to a bar or button is a CardListAdapter
 * built from onAction and its own number (3, 6 or 7), and is cached in the composer's remembered
 * slots, which are read in order, so the sequence of remember and node steps must stay the same on
 * every composition.
 */
package app.payment.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

import app.compose.PurseDialogs
import app.layout.ColorConstants
import app.layout.FontWeight
import app.layout.TextStyles
import app.payments.cards.ComposeComponents
import androidx.compose.ui.materializeModifier
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.sp

/**
 * Only onAction and kind are kept; the marker byte is accepted and dropped, and a kind-0 instance
 * creates a kind-1 instance with the same onAction.
 */
class InfoSectionLambda(
    val onAction: (Any?) -> Unit,
    val kind: Int,
    @Suppress("UNUSED_PARAMETER") marker: Byte
) : Function2<Composer, Int, Unit> {

    // Always builds the content container variant; the int argument is ignored.
    constructor(onAction: (Any?) -> Unit, @Suppress("UNUSED_PARAMETER") unused: Int) : this(onAction, 3, 0)

    /**
     * flags carries the caller's changed bits; branches 0 to 2 check its low two bits before
     * deciding whether to skip.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(rawComposer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                val changed = flags
                val composer = rawComposer as ComposerImpl
                // (changed and 3) binds before !=, so with flags 2 and composer.skipping true the
                // body is skipped; with flags 3, or when the composer is not skipping, the body
                // runs.
                if ((changed and 3 != 2 || !composer.skipping)) {
                    val insets = i0.c_2.c(0, 14)
                    val modifier = androidx.compose.ui.Modifier.fillMaxWidth(1.0f)
                    // The nested kind-1 lambda is remembered under a fixed key with tracking
                    // enabled, so the same composable lambda instance is reused across
                    // recompositions.
                    E0.h.a(
                        FontType.defaultStyle,
                        modifier,
                        androidx.compose.runtime.internal.rememberComposableLambda(-582979229, true, InfoSectionLambda(onAction, 1, 0)),
                        null,
                        0.0f,
                        insets,
                        null,
                        composer,
                        438,
                        216
                    )
                } else {
                    // Skipping jumps past this group and keeps what the previous composition
                    // emitted.
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val changed = flags
                val composer = rawComposer as ComposerImpl
                if ((changed and 3 != 2 || !composer.skipping)) {
                    val callback = onAction
                    // changed stores callback in the next slot and reports whether it differs from
                    // the value stored last time.
                    val callbackChanged = composer.changed(callback)
                    var onBack = composer.rememberedValue()
                    // The adapter is rebuilt only when onAction changes or nothing is remembered
                    // yet (androidx.compose.runtime.Composer.Empty is the empty marker). Otherwise topBar gets the same instance on
                    // each recomposition.
                    if (callbackChanged || onBack === androidx.compose.runtime.Composer.Empty) {
                        onBack = CardListAdapter(callback, 3)
                        composer.updateRememberedValue(onBack)
                    }
                    // The remembered value is cast to () -> Unit, so CardListAdapter must
                    // implement a no-argument function or the cast throws ClassCastException.
                    ComposeComponents.topBar(
                        null,
                        null,
                        0,
                        0L,
                        onBack as () -> Unit,
                        composer,
                        0,
                        15
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val changed = flags
                val composer = rawComposer as ComposerImpl
                if ((changed and 3 != 2 || !composer.skipping)) {
                    val modifierCompanion = androidx.compose.ui.Modifier
                    // The column fills the available space, inset 20dp left and right and 16dp top
                    // and bottom.
                    val columnModifier = androidx.compose.ui.Modifier.fillMaxSize().padding(horizontal = androidx.compose.ui.unit.Dp(20f), vertical = androidx.compose.ui.unit.Dp(16f))
                    // Arrangement.Top with Alignment.Start stacks the children downward, aligned
                    // to the start edge.
                    val columnPolicy = androidx.compose.foundation.layout.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    // The long composite key hash is folded into an int
                    val columnHashCode = composer.compositeKeyHashCode
                    // Example: hash 0x0000000100000002 xor (hash ushr 32) gives
                    // 0x0000000100000003, and toInt keeps the low 32 bits, giving 3.
                    val columnKeyHash = (columnHashCode xor (columnHashCode ushr 32)).toInt()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = composer.materializeModifier(columnModifier)
                    // The same node factory is used for the column and for the row nested inside
                    // it.
                    val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
                    // The node must be created or reused before its measure policy, locals, key
                    // hash and modifier are set. Each startReusableNode is closed by a
                    // composer.endNode(): the one at 145 closes the row and the one at 230 closes
                    // the column.
                    composer.startReusableNode()
                    // A new layout node is created on first insertion; on later compositions the
                    // existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
                    // Each property is pushed to the node only when inserting or when it differs
                    // from the remembered copy; the four checks read consecutive slots, so their
                    // order (policy, locals, key hash, modifier) must not change.
                    if (composer.inserting || composer.rememberedValue() != columnPolicy) { composer.updateRememberedValue(columnPolicy); composer.apply(columnPolicy, setMeasurePolicy) }
                    val setLocals = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
                    if (composer.inserting || composer.rememberedValue() != columnLocals) { composer.updateRememberedValue(columnLocals); composer.apply(columnLocals, setLocals) }
                    val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        composer.updateRememberedValue(columnKeyHash); composer.apply(columnKeyHash, setKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.ComposeUiNode.SetModifier
                    if (composer.inserting || composer.rememberedValue() != columnMaterialized) { composer.updateRememberedValue(columnMaterialized); composer.apply(columnMaterialized, setModifier) }

                    // The row is opened before the column's node ends, so it becomes the column's
                    // first child; it spans the full width, laid out start-to-end and aligned to
                    // the top.
                    val rowModifier = modifierCompanion.fillMaxWidth(1.0f)
                    val rowPolicy = androidx.compose.foundation.layout.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, androidx.compose.ui.Alignment.Top, composer, 6)
                    val rowHashCode = composer.compositeKeyHashCode
                    val rowKeyHash = (rowHashCode xor (rowHashCode ushr 32)).toInt()
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = composer.materializeModifier(rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // The row reuses the column's property setters in the same four-step order.
                    if (composer.inserting || composer.rememberedValue() != rowPolicy) { composer.updateRememberedValue(rowPolicy); composer.apply(rowPolicy, setMeasurePolicy) }
                    if (composer.inserting || composer.rememberedValue() != rowLocals) { composer.updateRememberedValue(rowLocals); composer.apply(rowLocals, setLocals) }
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        composer.updateRememberedValue(rowKeyHash); composer.apply(rowKeyHash, setKeyHash)
                    }
                    if (composer.inserting || composer.rememberedValue() != rowMaterialized) { composer.updateRememberedValue(rowMaterialized); composer.apply(rowMaterialized, setModifier) }
                    val callback = onAction
                    val callbackChanged = composer.changed(callback)
                    var onClose = composer.rememberedValue()
                    val empty = androidx.compose.runtime.Composer.Empty
                    // empty is kept so that the confirm callback below can run the same
                    // first-composition test.
                    if (callbackChanged || onClose === empty) {
                        onClose = CardListAdapter(callback, 6)
                        composer.updateRememberedValue(onClose)
                    }
                    // The close button is the row's only child; the endNode below closes the row.
                    ComposeComponents.closeButton(
                        null,
                        null,
                        null,
                        0L,
                        onClose as () -> Unit,
                        composer,
                        0,
                        15
                    )
                    // From here on, every element is a direct child of the column.
                    composer.endNode()

                    // The 10dp value sets this spacer's height and also the start padding of the
                    // icon and of all three texts.
                    val spacing = 10f
                    androidx.compose.foundation.layout.Spacer(modifierCompanion.height(androidx.compose.ui.unit.Dp(spacing)))
                    // The icon is 75dp square with 10dp of start padding, described as "Additional
                    // info icon" for accessibility.
                    h3.i_2.b(
                        androidx.compose.ui.res.painterResource(2131230813),
                        "Additional info icon",
                        modifierCompanion.size(androidx.compose.ui.unit.Dp(75f)).padding(start = androidx.compose.ui.unit.Dp(spacing)),
                        null,
                        null,
                        0.0f,
                        composer,
                        432,
                        120
                    )
                    // The three r1.e_2.k calls each receive their own float (25f, 18f, 8f) and
                    // string resource id; their results are the texts passed to E0.g2_2.b.
                    val title = r1.e_2.k(modifierCompanion, 25f, composer, 2131820657, composer)
                    // The title uses MEDIUM weight at 26sp in TEXT_PRIMARY, while both body lines
                    // use REGULAR weight at 14sp in TEXT_SECONDARY with a 20sp line height.
                    val titleStyle = TextStyles.styleFor(
                        FontWeight.MEDIUM,
                        26.sp,
                        ColorConstants.TEXT_PRIMARY,
                        composer
                    )
                    E0.g2_2.b(
                        title,
                        modifierCompanion.padding(start = androidx.compose.ui.unit.Dp(spacing)),
                        0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                        titleStyle,
                        composer,
                        48,
                        0,
                        131068
                    )
                    val firstLine = r1.e_2.k(modifierCompanion, 18f, composer, 2131820660, composer)
                    val regular = FontWeight.REGULAR
                    val bodySize = 14.sp
                    val bodyColor = ColorConstants.TEXT_SECONDARY
                    val firstLineStyle = TextStyles.styleFor(regular, bodySize, bodyColor, composer)
                    val firstLineHeight = 20.sp
                    E0.g2_2.b(
                        firstLine,
                        modifierCompanion.padding(start = androidx.compose.ui.unit.Dp(spacing)),
                        0L, 0L, null, 0L, null, null, firstLineHeight, 0, false, 0, 0,
                        firstLineStyle,
                        composer,
                        48,
                        48,
                        129020
                    )
                    val secondLine = r1.e_2.k(modifierCompanion, 8f, composer, 2131820661, composer)
                    // The style is built again from the same inputs as firstLineStyle rather than
                    // reusing it.
                    val secondLineStyle = TextStyles.styleFor(regular, 14.sp, bodyColor, composer)
                    val secondLineHeight = 20.sp
                    E0.g2_2.b(
                        secondLine,
                        modifierCompanion.padding(start = androidx.compose.ui.unit.Dp(spacing)),
                        0L, 0L, null, 0L, null, null, secondLineHeight, 0, false, 0, 0,
                        secondLineStyle,
                        composer,
                        48,
                        48,
                        129020
                    )
                    // A 40dp gap separates the texts from the button.
                    androidx.compose.foundation.layout.Spacer(modifierCompanion.height(androidx.compose.ui.unit.Dp(40f)))
                    // changed is called again because each remembered callback keeps its own
                    // change slot; skipping this call would shift the slots that the following
                    // reads use.
                    val actionChanged = composer.changed(callback)
                    var onConfirm = composer.rememberedValue()
                    if (actionChanged || onConfirm === empty) {
                        onConfirm = CardListAdapter(callback, 7)
                        composer.updateRememberedValue(onConfirm)
                    }
                    // The secondary button is the column's last child, just before the column node
                    // is closed.
                    ComposeComponents.secondaryButton(
                        null,
                        null,
                        0L,
                        0L,
                        null,
                        onConfirm as () -> Unit,
                        composer,
                        0
                    )
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // The incoming flags are not used here; the value from androidx.compose.runtime.updateChangedFlags(1) is passed instead.
                val composer = rawComposer
                val changed = androidx.compose.runtime.updateChangedFlags(1)
                // Instances built by the secondary constructor (kind 3) reach this branch, as does
                // any kind outside 0 to 2.
                PurseDialogs.ContentContainer(onAction, composer, changed)
            }
        }
    }
}
