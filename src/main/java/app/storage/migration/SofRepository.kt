package app.storage.migration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Reload signal of a view model's load-state flow (LoadStateFlowBuilder.stateFlow): load() emits
 * into [collector] and the flow loads again. [kind] only tells the owners apart (12: the top-up
 * screen's source-of-funds and fees view models).
 */
class SofRepository(val kind: Int) {
    val collector: Any = MutableSharedFlow<Unit>()

    /** Signals a reload from code that cannot suspend (a Java view model's load()). */
    fun reload(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        scope.launch { (collector as MutableSharedFlow<Unit>).emit(Unit) }
    }
}
