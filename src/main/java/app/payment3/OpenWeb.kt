/*
 * A TopupAction holding a url String; nothing here checks its format.
 */
package app.payment3

data class OpenWeb(val url: String):TopupAction
