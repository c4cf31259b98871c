/*
 * Emits one Unit into the SOF repository's collector, cast to MutableSharedFlow, when
 * NfpSofViewModel.load launches it.
 */
package nfp.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class CollectSofContinuation(
    private val owner: NfpSofViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (owner.repository.collector as MutableSharedFlow<Unit>).emit(Unit)
    }
}
