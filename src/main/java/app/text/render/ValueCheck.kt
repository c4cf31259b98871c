/*
 * Checks whether a LinkTextHolder's layout result matches its current text. Kinds 0 and 1 both
 * defer to kind 2 and return false when no holder is set.
 */
package app.text.render

class ValueCheck(val target: LinkTextHolder?, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                target?.let {
                    ValueCheck(it, 2).invoke() as Boolean
                } ?: false
            }

            1 -> {
                target?.let {
                    ValueCheck(it, 2).invoke() as Boolean
                } ?: false
            }

            else -> target!!.text == target.layoutResultState.value?.layoutInput?.text
        }
    }
}
