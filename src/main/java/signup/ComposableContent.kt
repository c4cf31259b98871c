/*
 * Composes a single layout node in one of two ways, chosen by the constructor that built the
 * object and recorded in kind. invoke receives the composer and a changed-bits mask. Unless the
 * body can be skipped, it builds a modifier and starts a reusable node with a TopStart box measure
 * policy. It then pushes the measure policy, composition locals, key hash and materialized
 * modifier into that node, runs the content lambda inside it and ends it. Kind 0 builds its
 * modifier from the Container layout id, a reference to state's value, the padding values and a
 * value derived from modifier; kind 1 chains a remembered observer built from state onto modifier
 * and, after the content, hands a second remembered object to extra.
 */
package signup

import E0.b2_2
import E0.j2_2
import E0.l1_2
import E0.m2_2
import E0.t0_2
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.layoutId

class ComposableContent : Function2<Any?, Any?, Any?> {
    /**
     * Either 0 or 1, set only by the constructor used, and it alone decides which branch invoke
     * runs.
     */
    val kind: Int

    /**
     * In kind 0 it is wrapped in a StateValueReference, so t0_2 gets a reference and not a
     * snapshot; in kind 1 it is handed to m2_2 and j2_2 only when their slots are first filled.
     */
    val state: MutableState<Any?>
    /**
     * Invoked with the composer and 0 between node creation and endNode, so whatever it emits
     * becomes children of this node.
     */
    val content: androidx.compose.runtime.internal.ComposableLambda

    // A b2_2 when kind == 0, a androidx.compose.ui.Modifier modifier when kind == 1
    val modifier: Any?

    // An androidx.compose.foundation.layout.PaddingValues when kind == 0, a v0.d_2 when kind == 1
    val extra: Any?

    constructor(state: MutableState<Any?>, modifier: b2_2, extra: androidx.compose.foundation.layout.PaddingValues, content: androidx.compose.runtime.internal.ComposableLambda) {
        kind = 0
        this.state = state
        this.modifier = modifier
        this.extra = extra
        this.content = content
    }

    /**
     * Kind 1 constructor: here modifier is a plain Modifier, which invoke extends with
     * onGloballyPositioned.
     */
    constructor(modifier: androidx.compose.ui.Modifier, state: MutableState<Any?>, content: androidx.compose.runtime.internal.ComposableLambda, extra: v0.d_2) {
        kind = 1
        this.modifier = modifier
        this.state = state
        this.content = content
        this.extra = extra
    }

    /**
     * p1 must be a ComposerImpl and p2 a Number, or the casts throw; every path that completes
     * returns Unit.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        val c = content
        val extraVal = extra
        val modArg = modifier
        if (kind == 0) {
            val comp = p1 as androidx.compose.runtime.ComposerImpl
            val mask = (p2 as Number).toInt()
            // The body is skippable only when the low two bits of the mask equal 2 and the
            // composer is skipping; a mask of 2 can skip, while masks such as 0, 1 or 3 always run
            // the body.
            val flags = (mask and 3) != 2
            val bit0 = mask and 1
            if ((flags || !comp.skipping)) {
                // Gives the node the layout id Container, so a parent measure policy can single it
                // out by that id.
                val container = androidx.compose.ui.Modifier.layoutId("Container")
                // Bound to state with the getter name value, so each call on the reference reads
                // MutableState.value at that moment rather than the value seen during this
                // composition.
                val valueReference = StateValueReference(
                    state,
                    MutableState<Any?>::class.java,
                    "value",
                    "getValue()Ljava/lang/Object;",
                    0,
                )
                val shape = F0.j0_2.c(modArg as b2_2)
                l1_2.a
                val drawModifier = androidx.compose.ui.draw.a_2.c(
                    container,
                    t0_2(valueReference, extraVal as androidx.compose.foundation.layout.PaddingValues, shape, 1),
                )
                // TopStart alignment with minimum constraints propagated to children; this call
                // may return a cached policy, which lets the inequality check below avoid
                // reapplying it.
                val boxPolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.TopStart, true)
                val keyHash = androidx.compose.runtime.b_2.o(comp)
                val compositionLocalMap = comp.currentCompositionLocalMap
                // Resolves composed modifier elements against this composer; the result is what
                // SetModifier applies to the node.
                val e = comp.materializeModifier(drawModifier)
                val node = androidx.compose.ui.node.ComposeUiNode.Constructor
                // startReusableNode must come before createNode or useNode and is closed by
                // endNode; inserting decides whether a new ComposeUiNode is created or the
                // existing one reused.
                comp.startReusableNode()
                if (comp.inserting) {
                    comp.createNode(node)
                } else {
                    comp.useNode()
                }
                // Each of the four setters applies its value on insert, or otherwise only when it
                // differs from the remembered slot, so a recomposition with nothing changed leaves
                // the node untouched; the order must stay fixed because every rememberedValue call
                // reads the next slot in sequence.
                if (comp.inserting || comp.rememberedValue() != boxPolicy) { comp.updateRememberedValue(boxPolicy); comp.apply(boxPolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy) }
                if (comp.inserting || comp.rememberedValue() != compositionLocalMap) { comp.updateRememberedValue(compositionLocalMap); comp.apply(compositionLocalMap, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals) }
                val current = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                if (comp.inserting || comp.rememberedValue() != keyHash) {
                    comp.updateRememberedValue(keyHash); comp.apply(keyHash, current)
                }
                if (comp.inserting || comp.rememberedValue() != e) { comp.updateRememberedValue(e); comp.apply(e, androidx.compose.ui.node.ComposeUiNode.SetModifier) }
                // Children are composed after the node's own properties are set and before
                // endNode.
                c.invoke(comp, 0)
                comp.endNode()
                return unit
            } else {
                // Nothing changed, so the composer skips past the whole group, content included.
                comp.skipToGroupEnd()
                return unit
            }
        } else {
            val comp = p1 as androidx.compose.runtime.ComposerImpl
            val mask = (p2 as Number).toInt()
            val flags = (mask and 3) != 2
            val bit0 = mask and 1
            if ((flags || !comp.skipping)) {
                val b = state
                var observer = comp.rememberedValue()
                val emptyVal = androidx.compose.runtime.Composer.Empty
                // Only when comp.rememberedValue() returns the marker l_2.a is a new m2_2 built and passed to
                // comp.f0; any other returned object is used as is.
                if (observer === emptyVal) {
                    observer = m2_2(b, 9)
                    comp.updateRememberedValue(observer)
                }
                // Because the observer comes from a remembered slot, the same callback object is
                // reused across recompositions, so the chained modifier can compare equal to the
                // remembered one and SetModifier is not reapplied.
                val layoutModifier = (modArg as androidx.compose.ui.Modifier).onGloballyPositioned(observer as (androidx.compose.ui.layout.LayoutCoordinates) -> Unit)
                val boxPolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.TopStart, true)
                // The Int hash is sign-extended to a Long: 5 folds to 5, while -1 becomes all ones
                // and folds to 0.
                val compoundKey = comp.compoundKeyHash.toLong()
                // Folds comp.compoundKeyHash.toLong() into an Int by XORing its halves, whereas kind 0 takes its hash
                // from b_2.o.
                val keyHash = (compoundKey xor (compoundKey ushr 32)).toInt()
                val compositionLocalMap = comp.currentCompositionLocalMap
                val e = comp.materializeModifier(layoutModifier)
                val node = androidx.compose.ui.node.ComposeUiNode.Constructor
                comp.startReusableNode()
                if (comp.inserting) {
                    comp.createNode(node)
                } else {
                    comp.useNode()
                }
                if (comp.inserting || comp.rememberedValue() != boxPolicy) { comp.updateRememberedValue(boxPolicy); comp.apply(boxPolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy) }
                if (comp.inserting || comp.rememberedValue() != compositionLocalMap) { comp.updateRememberedValue(compositionLocalMap); comp.apply(compositionLocalMap, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals) }
                val current = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                if (comp.inserting || comp.rememberedValue() != keyHash) {
                    comp.updateRememberedValue(keyHash); comp.apply(keyHash, current)
                }
                if (comp.inserting || comp.rememberedValue() != e) { comp.updateRememberedValue(e); comp.apply(e, androidx.compose.ui.node.ComposeUiNode.SetModifier) }
                c.invoke(comp, 0)
                // This slot is read after content has composed its children, so its position
                // follows theirs; the remembered j2_2 is then passed to extra.b together with the
                // composer and 6.
                var observer2 = comp.rememberedValue()
                if (observer2 === emptyVal) {
                    observer2 = j2_2(b, 8)
                    comp.updateRememberedValue(observer2)
                }
                (extraVal as v0.d_2).b(observer2 as Function0<*>, comp, 6)
                comp.endNode()
                return unit
            } else {
                comp.skipToGroupEnd()
                return unit
            }
        }
    }
}
