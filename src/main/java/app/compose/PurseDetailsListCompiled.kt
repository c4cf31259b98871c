/*
 * Turns the eight stored values into one item composable, wraps it as composable lambdas and hands
 * it to the list scope passed to invoke, so the list shows exactly one entry built from this
 * record and its texts.
 */
package app.compose

import a0.s0_2

import com.renretia.unified.cepas.purse.PurseRecord

class PurseDetailsListCompiled(
    val record: PurseRecord,
    val title: String,
    val description: String,
    val summary: String,
    val footnote: String,
    val onAction: Function0<Any?>,
    val primaryLabel: String,
    val secondaryLabel: String
) : Function1<Any?, Any?> {

    /**
     * The argument must be a k0.h; any other type makes the cast throw ClassCastException before
     * anything is added.
     */
    override fun invoke(p1: Any?): Any {
        val listScope = p1 as k0.h

        // Every constructor value is passed on unchanged and in the same order, so the item sees
        // exactly what this list was built with.
        val itemContent = PurseDetailsItemCompiled(
            record,
            title,
            description,
            summary,
            footnote,
            onAction,
            primaryLabel,
            secondaryLabel
        )
        val itemLambda = androidx.compose.runtime.internal.composableLambdaInstance(-1133228037, true, itemContent)
        val contentType = s0_2(19)
        val itemProvider = k0.g_2(itemLambda)
        val wrappedItem = androidx.compose.runtime.internal.composableLambdaInstance(-857469575, true, itemProvider)
        val interval = k0.f_2(null, contentType, wrappedItem)

        // Adds a single item to the list
        listScope.b.a(1, interval)

        return Unit
    }
}
