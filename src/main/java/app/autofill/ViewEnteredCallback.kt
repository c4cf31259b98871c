/*
 * Wraps the four edges in a new Rect and tells the session's AutofillManager that this virtual
 * child of its view was entered.
 */
package app.autofill

import android.graphics.Rect
import android.view.autofill.AutofillManager

internal class ViewEnteredCallback(private val owner: AutofillSession, private val virtualId: Int) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(left: Int, top: Int, right: Int, bottom: Int) {
        (owner.dispatcher.target as AutofillManager).notifyViewEntered(owner.viewId, virtualId, Rect(left, top, right, bottom))
    }
}
