package com.renretia.unified.nets.utils

import app.storage.migration.SofRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

/**
 * Builds the load-state flows of the top-up view models (NfpCardViewModel, NfpSofViewModel).
 */
class LoadStateFlowBuilder {
    /**
     * One load step: emits [state]; when it asks for a load, runs [loader] and emits its Success or
     * Failure, then the states of [mapper] for the loaded value (see safeTransformFlow).
     */
    suspend fun emitLoad(
        collector: FlowCollector<Any?>,
        state: LoadState,
        loader: suspend (LoadState) -> Result<Any?>,
        mapper: (Any?) -> Flow<Any?>
    ) {
        collector.safeTransformFlow(state, loader, mapper)
    }

    /**
     * The load-state flow of a view model: starts from [initial], loads with [loader] (then follows
     * [mapper]'s states for the loaded value), and loads again from the last state each time
     * [repository]'s collector signals (the view model's load()).
     */
    fun stateFlow(
        scope: CoroutineScope,
        repository: SofRepository,
        initial: LoadState,
        loader: suspend (LoadState) -> Result<Any?>,
        mapper: (Any?) -> Flow<Any?>
    ): StateFlow<LoadState> {
        @Suppress("UNCHECKED_CAST")
        val requests = repository.collector as MutableSharedFlow<Unit>
        var lastState: LoadState = initial
        return flow {
            emit(lastState)
            requests.collect { emit(lastState.reloading()) }
        }.transformLatest<LoadState, Any?> { state ->
            emitLoad(this, state, loader, mapper)
        }.distinctUntilChanged()
            .onEach { lastState = it as LoadState }
            .stateIn(scope, SharingStarted.Eagerly, initial) as StateFlow<LoadState>
    }
}

/** The same state asking for a load again (a reload keeps the last value while it loads). */
fun LoadState.reloading(): LoadState = when (this) {
    is Success -> Success(value, true)
    is Failure -> Failure(true, throwable)
    else -> InitialLoadState
}
