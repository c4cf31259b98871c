/*
 * Holds two shared one-argument callbacks told apart by mode: mode 0 casts its argument to
 * Throwable, throwing on anything else, and other modes return Unit.
 */
package app.callbacks5

import kotlin.jvm.internal.Lambda

class DispatchLambda(
    arity: Int,
    @JvmField val mode: Int
) : Lambda<Unit>(arity), Function1<Any, Unit> {

    companion object {
        @JvmField
        val THROWABLE_HANDLER = DispatchLambda(1, 0)

        @JvmField
        val UNIT_HANDLER = DispatchLambda(1, 1)
    }

    override fun invoke(it: Any): Unit = when (mode) {
        0 -> {
            it as Throwable
            Unit
        }
        else -> Unit
    }
}
