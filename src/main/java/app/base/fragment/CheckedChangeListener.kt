/*
 * Passes a row's checked change on to CardListAdapter.onCardSelected. Kind 0, used by checkboxes,
 * passes on both checking and unchecking; any other kind passes on only checking.
 */
package app.base.fragment

import android.widget.CompoundButton

class CheckedChangeListener(
    private val adapter: CardListAdapter,
    private val position: Int,
    private val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (kind != 0) {
            if (isChecked) {
                adapter.onCardSelected(buttonView!!, position)
            }
            return
        }
        adapter.onCardSelected(buttonView!!, position)
    }
}
