package app.callbacks

import com.renretia.unified.nets.utils.Success
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import nfp.viewmodel.NfpCardViewModel
import nfp.viewmodel.NfpSofViewModel
import nfp.viewmodel.StateUpdateHandler

/**
 * What a top-up view model's load-state flow follows after a successful load (the mapper of
 * LoadStateFlowBuilder): kind 21 the fees (NetsViewModel) and kind 23 the source-of-funds list
 * (NfpSofViewModel, whose active-source count is taken from each list) add no further states;
 * kind 22 (NfpCardViewModel) follows the card model, so a new amount, fee or expiry answer gives a
 * new state.
 */
class ViewModelCallback(private val owner: Any, private val kind: Int) : (Any?) -> Flow<Any?> {
    override fun invoke(loaded: Any?): Flow<Any?> = when (kind) {
        22 -> (owner as NfpCardViewModel).cardModelFlow.drop(1).map { Success(it, false) }
        23 -> {
            if (loaded != null) StateUpdateHandler(owner as NfpSofViewModel, 0).invoke(loaded)
            emptyFlow()
        }
        else -> emptyFlow()
    }
}
