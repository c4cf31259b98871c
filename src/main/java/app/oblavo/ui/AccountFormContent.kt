/*
 * Builds the account form for a Compose composer from the inner padding it is given. It emits one
 * column node that scrolls and holds a title, a hint and a run of titled sections. Each section's
 * content is a LabeledFieldContent or TitleTextContent bound to one of the ten MutableState
 * fields, and each field is used exactly once. Work must follow a fixed order: startReusableNode,
 * create or reuse the node, run the setters, emit the children, then endNode. Everything emitted
 * in between becomes part of the column. When the change bits show the padding unchanged and the
 * composer is skipping, the whole group is skipped instead.
 */
package app.oblavo.ui

import amount.AmountDisplay
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.ComposerImpl
import app.layout.ColorConstants
import column.Arrangements
import column.ColumnPolicies
import column.ColumnPolicy
import column.InnerPadding

import lambdas.ComposableLambdas
import app.editor.BasicText
import app.editor.Typography
import material.TypographyLocals
import modifier.Alignments
import modifier.LayoutModifier
import modifier.ModifierChain
import modifier.ModifierFactory
import node.ComposeNodeHelpers
import node.ComposeNodeUpdate
import node.NodeConstructor
import scroll.SofUtils
import strings.BundleUtils
import style.TextStyle
import units.DimensUtils
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding

/**
 * Content of the account form: a scrollable column with a title, a hint
 * and the labelled input sections.
 */
class AccountFormContent(
    val headerState: MutableState<Any?>,
    val emailState: MutableState<Any?>,
    val phoneState: MutableState<Any?>,
    val addressState: MutableState<Any?>,
    val dobState: MutableState<Any?>,
    val passwordState: MutableState<Any?>,
    val confirmState: MutableState<Any?>,
    val countryState: MutableState<Any?>,
    val codeState: MutableState<Any?>,
    val noteState: MutableState<Any?>,
) : Function3<InnerPadding, ComposerImpl, Int, Unit> {

    /**
     * The changed bits for inner decide between two outcomes: the body either emits the entire
     * column or skips the whole group, never part of it.
     */
    override fun invoke(inner: InnerPadding, composer: ComposerImpl, changed: Int) {
        // Copied into a var so the bits derived from composer.changed(inner) can be merged in.
        var changed = changed
        // When bits 1 and 2 (mask 6) are clear, they are filled from composer.changed(inner): 4 if it
        // returns true, 2 otherwise.
        if (changed and 6 == 0) changed = changed or if (composer.changed(inner)) 4 else 2
        // Skips only when (changed and 19) == 18 and the composer is skipping: bit 1 set (inner
        // unchanged), bit 4 set and bit 0 clear. Example: changed 16 with inner unchanged becomes
        // 18, and 18 and 19 is 18, so a skipping composer jumps to the group end. Changed 0 with
        // inner changed becomes 4, which renders.
        if ((changed and 19 != 18 || !composer.skipping)) {
            val base = LayoutModifier.base
            // Padding from inner is applied first, then fillMaxSize, and the result is wrapped by
            // SofUtils.scrollable with a scroll state obtained through the composer, so the column
            // scrolls within the padded area.
            val scrolled: ModifierChain = SofUtils.scrollable(
                base.padding(inner)
                    .then(androidx.compose.ui.Modifier.fillMaxSize()),
                SofUtils.rememberScroll(composer),
            )
            // The same 24 serves three places: the column's bottom padding and the start padding
            // of both the title and the hint, so changing it moves all three together.
            val padding = 24f
            val columnModifier: ModifierChain =
                scrolled.padding(bottom = androidx.compose.ui.unit.Dp(padding))

            // Column layout node: measure policy, locals, key hash and modifier
            val policy: ColumnPolicy = ColumnPolicies.measurePolicy(Arrangements.top, Alignments.start, composer, 0)
            val compoundKey = composer.compoundKeyHash.toLong()
            // Folds the 64-bit key into an Int by xoring its upper 32 bits into its lower 32. For
            // example, 0x1_0000_0005 gives 5 xor 1 = 4, and a value whose upper half is zero
            // passes through unchanged.
            val keyHash = (compoundKey xor (compoundKey ushr 32)).toInt()
            val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
            // The modifier chain is materialized against this composer before the node is opened,
            // and this materialized chain is the value compared and set below.
            val materialized: ModifierChain = ModifierFactory.materialize(columnModifier, composer)
            val nodeConstructor: NodeConstructor = ComposeNodeHelpers.create
            // Opens the column node. It is matched by the endNode at the end of this branch, and
            // every text and section emitted in between becomes part of the column.
            composer.startReusableNode()
            // A node is built from nodeConstructor only when composer.inserting is set; the setters below
            // run in both branches.
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            // Each setter runs unconditionally on insertion. Otherwise it runs only when the
            // remembered value differs, and it updates the remembered value first so the next pass
            // compares against the new one. The checks read remembered values in a fixed order, so
            // reordering them would compare each value with another setter's stored value.
            if (composer.inserting || composer.rememberedValue() != policy) { composer.updateRememberedValue(policy); composer.apply(policy, ComposeNodeHelpers.setMeasurePolicy) }
            if (composer.inserting || composer.rememberedValue() != localMap) { composer.updateRememberedValue(localMap); composer.apply(localMap, ComposeNodeHelpers.setLocalMap) }
            val setKeyHash: ComposeNodeUpdate = ComposeNodeHelpers.setKeyHash
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                // Unlike the other three setters, no updateRememberedValue or apply call is made
                // here. The hash is passed twice, together with setKeyHash, to
                // AmountDisplay.applyKeyHash instead.
                AmountDisplay.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            if (composer.inserting || composer.rememberedValue() != materialized) { composer.updateRememberedValue(materialized); composer.apply(materialized, ComposeNodeHelpers.setModifier) }

            // Title text is fetched by id through the composer. Its style is built from the
            // current Typography's titleStyle together with ColorConstants.titleColor and a 24 sp
            // size.
            val title = BundleUtils.getString(composer, 2131820589)
            val titleStyle = TextStyle.copyOf(
                (composer.consume(TypographyLocals.typography) as Typography).titleStyle,
                ColorConstants.titleColor, DimensUtils.toSp(24), null, null, 0L, 0L, null, 16777212
            )
            BasicText.render(
                title, base.padding(start = androidx.compose.ui.unit.Dp(padding)), 0L, 0L, null, 0L, null,
                null, 0L, 0, false, 0, 0, titleStyle, composer, 48, 0, 131068
            )

            // This first section is given 0 as its spacing, while every later section gets spacing
            // (20).
            TitledSection(
                BundleUtils.getString(composer, 2131821106),
                0f,
                ComposableLambdas.remember(1299207072, LabeledFieldContent(headerState, 0), composer),
                composer,
                384,
                2,
            )

            // The hint comes after the first section, indented by the same 24 as the title and 4
            // from the top. It passes hintColor and a 14 sp size directly, with the TextStyle
            // argument left null.
            val hint = BundleUtils.getString(composer, 2131821107)
            val hintColor = ColorConstants.hintColor
            val hintSize = DimensUtils.toSp(14)
            BasicText.render(
                hint, base.padding(start = androidx.compose.ui.unit.Dp(padding), top = androidx.compose.ui.unit.Dp(4f)), hintColor, hintSize,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 25008, 0, 262120
            )

            val emailTitle = BundleUtils.getString(composer, 2131821715)
            val spacing = 20f
            // Each remaining section takes spacing and a content lambda bound to one state. The
            // index given to LabeledFieldContent selects that field's callback tag and label, so
            // the index and the state must change together.
            TitledSection(
                emailTitle,
                spacing,
                ComposableLambdas.remember(-860136951, LabeledFieldContent(emailState, 1), composer),
                composer,
                432,
                0,
            )
            TitledSection(
                BundleUtils.getString(composer, 2131820972),
                spacing,
                ComposableLambdas.remember(-515573592, LabeledFieldContent(phoneState, 2), composer),
                composer,
                432,
                0,
            )
            TitledSection(
                BundleUtils.getString(composer, 2131820816),
                spacing,
                ComposableLambdas.remember(-171010233, LabeledFieldContent(addressState, 3), composer),
                composer,
                432,
                0,
            )
            TitledSection(
                BundleUtils.getString(composer, 2131822056),
                spacing,
                ComposableLambdas.remember(173553126, LabeledFieldContent(dobState, 4), composer),
                composer,
                432,
                0,
            )

            // A TwoLineSection takes two titles and two contents; passwordState and confirmState
            // go to TitleTextContent with indexes 1 and 2.
            TwoLineSection(
                BundleUtils.getString(composer, 2131821098),
                BundleUtils.getString(composer, 2131822312),
                spacing,
                ComposableLambdas.remember(312825541, TitleTextContent(passwordState, 1), composer),
                ComposableLambdas.remember(-441198748, TitleTextContent(confirmState, 2), composer),
                composer,
                28032,
            )

            // Index 5 has no case of its own in LabeledFieldContent and is served by its else
            // branch.
            TitledSection(
                BundleUtils.getString(composer, 2131820820),
                spacing,
                ComposableLambdas.remember(518116485, LabeledFieldContent(countryState, 5), composer),
                composer,
                432,
                0,
            )

            // codeState and noteState share one TwoLineSection, with TitleTextContent indexes 3
            // and 0.
            TwoLineSection(
                BundleUtils.getString(composer, 2131820948),
                BundleUtils.getString(composer, 2131821776),
                spacing,
                ComposableLambdas.remember(414984174, TitleTextContent(codeState, 3), composer),
                ComposableLambdas.remember(1647115469, TitleTextContent(noteState, 0), composer),
                composer,
                28032,
            )
            // Closes the column node opened by startReusableNode; all texts and sections above
            // were emitted as its children.
            composer.endNode()
        } else {
            // On the skipped path the composer jumps past this group without re-emitting the
            // column.
            composer.skipToGroupEnd()
        }
    }
}
