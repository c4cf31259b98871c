package com.renretia.unified.nets.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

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
}
