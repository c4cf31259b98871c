/*
 * A TopupAction wrapping one CCSOFResponse; two instances with equal cards compare equal.
 */
package app.payment3

import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse

data class OnPaymentSelected(val card: CCSOFResponse):TopupAction
