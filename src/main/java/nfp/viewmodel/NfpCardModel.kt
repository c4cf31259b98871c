/*
 * Holds the four latest values that NfpCardViewModel.cardModelFlow combines; topupFee is taken
 * from amountFlow.
 */
package nfp.viewmodel

import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.entities.nfp.ValidateExpiryResponse

data class NfpCardModel(
    val purseRecord: PurseRecord?,
    val topupFee: Int,
    val selectedAmount: Int,
    val validateExpiryResponse: ValidateExpiryResponse?
)
