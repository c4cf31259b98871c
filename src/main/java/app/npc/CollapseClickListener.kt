package app.npc

import android.view.View
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse

/**
 * Collapse button of an expanded prepaid card row: the reverse of NpcClickListener kind 1. The card
 * stops expanding, no card is remembered as expanded (PREF_PREPAID_EXPANDING), and the row at the
 * [position] it was bound at is redrawn.
 */
class CollapseClickListener(
    private val position: Int,
    private val adapter: CardListAdapter,
    private val response: NPCHomeResponse,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        response.expanding = false
        UserSessionManager.instance?.preferences()?.setPrepaidExpanding(null)
        adapter.notifyItemChanged(position)
    }
}
