package app.npc

import android.view.View

/**
 * The main button of the home prepaid slot. Kind 0 (card list shown) and kind 1 (no-card panel)
 * both lead to linking a card: PrepaidLinkCardActivity through the host.
 */
class PrimaryButtonClickListener(private val holder: PrepaidViewHolder, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.host?.openLinkCardActivity()
    }
}
