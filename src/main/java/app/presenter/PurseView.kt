package app.presenter

import app.ui.Destroyable
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.entities.help.HelpTopic

/**
 * Presenter of a help topic page (HelpDetailFragment): holds the topic the page shows and runs the
 * purse actions that the page's links ask for once NFC is on (top-up, ATU activation, purse
 * history). Each action is the NFP action page for an action type, opened through [listener].
 */
class PurseView : Destroyable {
    var helpTopic: HelpTopic? = null

    /** Opens the NFP action page: (action type, container id, purse record or null). */
    var listener: ((String, Int, PurseRecord?) -> Unit)? = null

    fun topUp(containerId: Int) {
        listener?.invoke("top_up", containerId, null)
    }

    fun activateAtu(containerId: Int) {
        listener?.invoke("atu_activate", containerId, null)
    }

    fun openHistory(containerId: Int, record: PurseRecord?) {
        listener?.invoke("activity", containerId, record)
    }

    /** The page is gone: later calls open nothing. */
    override fun onDestroy() {
        listener = null
    }
}
