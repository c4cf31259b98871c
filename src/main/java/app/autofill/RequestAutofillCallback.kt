/*
 * Stores the four edges in the session's shared rect, then asks its AutofillManager to request
 * autofill for the view, passing the event's code as virtual id.
 */
package app.autofill

import android.view.autofill.AutofillManager
import events.ResultEvent

internal class RequestAutofillCallback(private val owner: AutofillSession, private val request: ResultEvent) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(left: Int, top: Int, right: Int, bottom: Int) {
        owner.rect.set(left, top, right, bottom)
        val reqCode = request.code
        (owner.dispatcher.target as AutofillManager).requestAutofill(owner.viewId, reqCode, owner.rect)
    }
}
