/*
 * Builds a SemaphoreSegment from a numeric id and a previous segment, exactly as
 * SemaphoreSegmentCreator does, exposed as a two-argument function object with a single shared
 * CREATOR instance.
 */
package app.ui.lambdas

import kotlin.jvm.internal.j_2

// Function reference to createSegment
final class SemaphoreSegmentCreatorAlt(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    j_2(arity, owner, name, signature, flags), (Any?, Any?) -> Any? {

    override fun invoke(id: Any?, prev: Any?): Any? {
        val longValue = (id as Number).toLong()
        return SemaphoreSegment(longValue, prev as SemaphoreSegment?, 0)
    }

    companion object {
        @JvmField
        val CREATOR: SemaphoreSegmentCreatorAlt = SemaphoreSegmentCreatorAlt(
            2, k_2::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1
        )
    }
}
