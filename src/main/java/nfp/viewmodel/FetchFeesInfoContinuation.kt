/*
 * Fetches the NFP fees for a load step and ignores the LoadState it is given. It returns a failed
 * Result when the view model has no api, and otherwise returns fetchData's result for getNfpFees.
 */
package nfp.viewmodel

import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.utils.LoadState

class FetchFeesInfoContinuation(
    private val viewModel: NetsViewModel
) : suspend (LoadState) -> Result<FeesInfo> {
    override suspend fun invoke(state: LoadState): Result<FeesInfo> {
        val service = viewModel.api
            ?: return Result.failure(Exception("Api service unavailable"))
        return viewModel.fetchData(service.getNfpFees()) as Result<FeesInfo>
    }
}
