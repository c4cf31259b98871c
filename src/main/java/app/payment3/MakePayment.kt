/*
 * A TopupAction carrying a single CCSOFResponse as the selected card.
 */
package app.payment3

import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse

data class MakePayment(val selectedCard: CCSOFResponse):TopupAction
