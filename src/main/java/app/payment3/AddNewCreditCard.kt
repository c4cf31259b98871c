/*
 * A TopupAction bundling a CysaVioRequest with a NetsSOFResponse, where the response may be null.
 */
package app.payment3

import com.renretia.unified.nets.entities.nfp.CysaVioRequest
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse

data class AddNewCreditCard(val reqData: CysaVioRequest,val netsSofResponse: NetsSOFResponse?):TopupAction
