package app.compose

import E0.S1_2
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend-лямбда, дожидающаяся приостанавливающей операции state.b().
 */
class ConsentSaveCoroutine(
    val state: S1_2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Completes only when b() returns; its exceptions reach the caller. scope is not used.
        state.b()
    }
}
