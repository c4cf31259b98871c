/*
 * Groups three view models into one value; only the payment-screen one may be null, and unlike the
 * files beside it, it is not a TopupAction.
 */
package app.payment3

import nfp.viewmodel.NetsViewModel
import nfp.viewmodel.NfpCardViewModel
import nfp.viewmodel.NfpSofViewModel

data class TopupUIContract(
    val PaymentScreenContract:NfpSofViewModel?,
    val FeeScreenContract: NetsViewModel,
    val NfpCardScreenContract: NfpCardViewModel,
)
