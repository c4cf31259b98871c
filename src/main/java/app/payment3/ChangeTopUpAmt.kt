/*
 * A TopupAction holding the amount as a String; nothing here parses or checks it.
 */
package app.payment3

data class ChangeTopUpAmt(val amount: String):TopupAction
