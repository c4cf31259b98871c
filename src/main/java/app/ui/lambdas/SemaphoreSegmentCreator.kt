/*
 * Wraps createSegment as a two-argument function object: invoking it turns the first argument into
 * a Long id and builds a SemaphoreSegment linked to the given previous segment. CREATOR is one
 * shared instance.
 */
package app.ui.lambdas

import kotlin.jvm.internal.j_2

// Function reference to createSegment
final class SemaphoreSegmentCreator(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    j_2(arity, owner, name, signature, flags), (Any?, Any?) -> Any? {

    companion object {
        @JvmField
        val CREATOR = SemaphoreSegmentCreator(
            2, k_2::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1
        )
    }

    override fun invoke(id: Any?, prev: Any?): Any? {
        // Any boxed numeric id is accepted through Number; a non-Number id throws
        // ClassCastException, while a null prev is allowed by the nullable cast.
        val longValue = (id as Number).toLong()
        return SemaphoreSegment(longValue, prev as SemaphoreSegment?, 0)
    }
}
