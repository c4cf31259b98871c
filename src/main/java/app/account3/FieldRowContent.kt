package app.account3

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.text.input.TextFieldValue
import app.payments.cards.ComposeComponents
import androidx.compose.foundation.layout.PaddingValues
import theme.AppShapes
import androidx.compose.ui.materializeModifier

/**
 * Decoration box for a text field: an optionally bordered row whose weighted box
 * shows the placeholder while the text is empty, followed by the inner text field.
 */
internal class FieldRowContent(
    private val bordered: Boolean,
    private val modifier: androidx.compose.ui.Modifier,
    private val borderWidth: Long,
    private val colors: PaddingValues,
    private val textState: TextFieldValue,
    private val placeholder: String,
) : (Function2<androidx.compose.runtime.Composer, Int, Unit>, androidx.compose.runtime.Composer, Int) -> Unit {

    /**
     * Builds one row whose weighted box holds the placeholder, followed by the inner text field.
     */
    override fun invoke(
        inner: Function2<androidx.compose.runtime.Composer, Int, Unit>,
        outerTextField: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        var changed3 = changed
        // Bits 1 and 2 are filled in only when the caller left them unset, giving 4 or 2 depending
        // on the check made against inner.
        if ((changed3 and 6) == 0) {
            changed3 = changed3 or if ((outerTextField as androidx.compose.runtime.ComposerImpl).h(inner)) 4 else 2
        }
        val composer = outerTextField as androidx.compose.runtime.ComposerImpl
        // The mask 0x13 keeps the bits with values 1, 2 and 16; the value 18 is tested as the
        // special case.
        if (composer.N(changed3 and 1, (changed3 and 0x13) != 18)) {
            val rowModifier: androidx.compose.ui.Modifier = if (bordered) {
                val sizedModifier = androidx.compose.foundation.layout.c_2.c(
                    androidx.compose.foundation.layout.c_2.b(
                        androidx.compose.foundation.layout.a_2.m(modifier, 24f, 4f),
                        1.0f
                    ),
                    44f
                )
                val background = a1.t_2.d
                val shapes = AppShapes
                val filledModifier = androidx.compose.foundation.a_2.b(sizedModifier, background, shapes.c)
                val shape = shapes.c
                androidx.compose.foundation.layout.a_2.k(r5.b_2.e(filledModifier, 1f, borderWidth, shape), colors)
            } else {
                modifier.i(androidx.compose.foundation.layout.c_2.b)
            }
            val rowMeasurePolicy = i0.U_2.a(i0.i_2.a, androidx.compose.ui.Alignment.CenterVertically, composer, 48)
            val keyHash = composer.T
            // This folds the 64-bit key into 32 bits; for example, 0x0000000100000002 becomes 1
            // xor 2 = 3.
            val compositeKeyHash = (keyHash xor (keyHash ushr 32)).toInt()
            val localMap = composer.l()
            val materializedRow = composer.materializeModifier(rowModifier)
            val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Constructor

            composer.Y()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.i0()
            }
            val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
            androidx.compose.runtime.b_2.z(setMeasurePolicy, composer, rowMeasurePolicy)
            val setLocalMap = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
            androidx.compose.runtime.b_2.z(setLocalMap, composer, localMap)
            val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
            if (composer.S || composer.K() != compositeKeyHash) {
                S7.a_2.K(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
            }
            val setModifier = androidx.compose.ui.node.ComposeUiNode.SetModifier
            androidx.compose.runtime.b_2.z(setModifier, composer, materializedRow)

            if (!(1.0f > 0.0)) {
                j0.a_2.a("invalid weight; must be greater than zero")
            }
            // Weight 1 with fill set lets the box take all the row width the other children leave.
            val boxModifier = LayoutWeightElement(1.0f, true).i(androidx.compose.foundation.layout.c_2.b)
            val boxMeasurePolicy = i0.m_2.d(androidx.compose.ui.Alignment.CenterStart, false)
            val boxKeyHash = composer.T
            val boxCompositeKeyHash = (boxKeyHash xor (boxKeyHash ushr 32)).toInt()
            val boxLocalMap = composer.l()
            val materializedBox = composer.materializeModifier(boxModifier)

            composer.Y()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.i0()
            }
            androidx.compose.runtime.b_2.z(setMeasurePolicy, composer, boxMeasurePolicy)
            androidx.compose.runtime.b_2.z(setLocalMap, composer, boxLocalMap)
            if (composer.S || composer.K() != boxCompositeKeyHash) {
                S7.a_2.K(boxCompositeKeyHash, composer, boxCompositeKeyHash, setKeyHash)
            }
            androidx.compose.runtime.b_2.z(setModifier, composer, materializedBox)
            // The hint text is drawn only while the field text is empty.
            if (!textState.text.isEmpty()) {
                composer.V(1101331763)
            } else {
                composer.V(36083677)
                ComposeComponents.hintText(
                    null, placeholder, 0L, 0L, 0, false,
                    composer, 196608, 29,
                )
            }
            composer.p(false)
            // Only bits 1 to 3 of the flags are passed on to the inner field.
            inner.invoke(composer, changed3 and 0xe)
            composer.p(true)
            composer.V(-1112046739)
            composer.p(false)
            composer.p(true)
        } else {
            composer.Q()
        }
    }
}
