/*
 * Fetches the payment-source list for NfpSofViewModel's load flow and ignores the LoadState
 * argument. A missing sofApiService gives a failed Result; otherwise fetchData's result is cast to
 * Result<SOFList>.
 */
package nfp.viewmodel

import com.renretia.unified.nets.entities.paymentmethods.SOFList
import com.renretia.unified.nets.utils.LoadState

class FetchSofListContinuation(
    private val owner: NfpSofViewModel
) : suspend (LoadState) -> Result<SOFList> {
    override suspend fun invoke(state: LoadState): Result<SOFList> {
        val service = owner.sofApiService
            ?: return Result.failure(Exception("Api service unavailable"))
        return owner.fetchData(service.listPaymentSources()) as Result<SOFList>
    }
}
