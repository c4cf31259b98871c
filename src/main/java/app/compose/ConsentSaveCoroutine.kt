package app.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend-лямбда, дожидающаяся приостанавливающей операции state.hide().
 */
@OptIn(ExperimentalMaterial3Api::class)
class ConsentSaveCoroutine(
    val state: SheetState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Completes only when hide() returns; its exceptions reach the caller. scope is not used.
        state.hide()
    }
}
