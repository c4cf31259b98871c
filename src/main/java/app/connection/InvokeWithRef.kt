/*
 * Runs the block with whatever the ref holds at invoke time.
 */
package app.connection

import kotlin.jvm.internal.Ref

class InvokeWithRef(
    private val block: suspend (Any?) -> Any?,
    private val ref: Ref.ObjectRef<Any?>
) {
    suspend fun invoke(): Any? = block(ref.element)
}
