package app.home3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.BindableViewHolder
import app.binding.HomePrepaidBinding
import app.binding.TabbedPagerBinding
import app.home.nfp.NfpViewHolder
import app.npc.PrepaidViewHolder
import app.wallet.VccCardViewHolder
import com.google.gson.Gson
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.home.BaseCard
import com.renretia.unified.nets.entities.home.Card
import java.util.Collections

/**
 * The card list of the home screen (HomeFragment.adapter): the NFP purse card (NfpViewHolder), the
 * prepaid cards (PrepaidViewHolder) and the vehicle wallet (VccCardViewHolder), one row each, in
 * the order the user saved. CardListRefresher refills [cards] in place; dragging a card
 * (SmartPromptTouchCallback mode 0) moves it, and the order is saved under PREF_STORE_CARDS when
 * the drag settles (read back by AppPreferences.getStoreCards).
 */
class HomeCardAdapter(private val host: HomeFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), CardOrderListener {

    val cards: MutableList<BaseCard> = ArrayList()

    override fun getItemCount(): Int = cards.size

    override fun getItemViewType(position: Int): Int = cards[position].type()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val owner = host.viewLifecycleOwner
        return when (viewType) {
            Card.NFP -> NfpViewHolder(TabbedPagerBinding.inflate(inflater, parent, false), host.nfpFragment, owner)
            Card.Prepaid -> PrepaidViewHolder(HomePrepaidBinding.inflate(inflater, parent, false), host.prepaidCardFragment, owner)
            else -> VccCardViewHolder.create(parent, host)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BindableViewHolder).bind(cards[position])
    }

    /** Empties the list (a restart rebuilds it from the saved order). */
    fun clearAllData() {
        cards.clear()
        notifyDataSetChanged()
    }

    override fun onDragStarted(myViewHolder: RecyclerView.ViewHolder) {
        myViewHolder.itemView.alpha = 0.7f
    }

    override fun onDragEnded(myViewHolder: RecyclerView.ViewHolder) {
        myViewHolder.itemView.alpha = 1f
    }

    override fun moveItem(fromPosition: Int, toPosition: Int) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= cards.size || toPosition >= cards.size) return
        Collections.swap(cards, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    /** Saves the card order (as Card types) once the drag has settled (action state 0). */
    override fun saveCardOrder(position: Int) {
        if (position != 0) return
        val preferences = UserSessionManager.instance?.getPreferences() ?: return
        val order = cards.map { Card(it.type()) }
        preferences.sharedPreferences.edit()
            .putString("com.obvotix.nets.reader.prefs.PREF_STORE_CARDS", Gson().toJson(order))
            .apply()
    }
}
