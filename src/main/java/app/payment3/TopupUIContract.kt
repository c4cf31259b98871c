package app.payment3

import nfp.viewmodel.NetsInitStates
import nfp.viewmodel.NfpInternalState

/**
 * Only the payment screen part may be null; fee and card states are always set.
 */
data class TopupUIContract(
    val PaymentScreenContract:TopupUIIntention?,
    val FeeScreenContract: NetsInitStates,
    val NfpCardScreenContract: NfpInternalState,
)
