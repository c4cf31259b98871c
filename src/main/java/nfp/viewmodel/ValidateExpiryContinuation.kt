/*
 * Sends a card's expiry date to the backend check and stores the answer in
 * NfpCardViewModel.validateExpiryFlow, which feeds the combined card model.
 */
package nfp.viewmodel

import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.entities.nfp.ValidateExpiryRequest
import com.renretia.unified.nets.entities.nfp.ValidateExpiryResponse
import kotlinx.coroutines.CoroutineScope
import java.text.SimpleDateFormat
import java.util.Locale

class ValidateExpiryContinuation(
    private val record: PurseRecord,
    private val owner: NfpCardViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The date goes out as two-digit day and month and a four-digit year, separated by
            // slashes, with the US locale.
            val formattedCanExpiry = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(record.getExpiryDate())
            // Without a service nothing is sent and the flow keeps its value.
            val service = owner.apiService ?: return
            val response = owner.fetchData(service.validateCanExpiry(ValidateExpiryRequest(formattedCanExpiry)))
            // A failed result also keeps the previous answer.
            if (response.isSuccess) {
                owner.validateExpiryFlow.value = response.getOrNull() as ValidateExpiryResponse?
            }
        } catch (e: Exception) {
            // Any exception, including a failed cast, clears the answer to null.
            owner.validateExpiryFlow.value = null
        }
    }
}
