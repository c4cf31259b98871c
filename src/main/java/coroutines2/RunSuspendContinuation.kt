/*
 * Invokes the owner's optional preStep, then loads block with context.
 */
package coroutines2

import app.state4.Loader

suspend fun runSuspendContinuation(
    owner: RunOwner,
    block: Loader,
    context: RunData
) {
    owner.preStep?.invoke()
    block.load(context)
}
