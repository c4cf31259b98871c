package app.list

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.fragment.BindableViewHolder
import app.pagelist.SmartPromptFragment
import app.transaction.ui.ItemViewHolder
import app.ui.BaseViewBindingAdapter
import com.renretia.unified.databinding.SmartPromptItemBinding
import com.renretia.unified.nets.entities.notification.SmartPrompt
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * The smart prompt list of the home screen. Rows are the visible prompts; the hidden ones are
 * kept aside (PageListRefresher shows the last two and hides the rest). The Kotlin side names the
 * two lists items and selectedItems. Clicks and swipes reach the prompt fragment through
 * listener (also read as fragment).
 */
class CardAdapter(inflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding?) :
    BaseViewBindingAdapter(inflater) {

    @JvmField
    var visibleItems: ArrayList<SmartPrompt> = ArrayList()

    @JvmField
    var hiddenItems: ArrayList<SmartPrompt> = ArrayList()

    var items: ArrayList<SmartPrompt>
        get() = visibleItems
        set(value) { visibleItems = value }

    var selectedItems: ArrayList<SmartPrompt>
        get() = hiddenItems
        set(value) { hiddenItems = value }

    var listener: SmartPromptFragment? = null

    val fragment: SmartPromptFragment?
        get() = listener

    override fun createViewHolder(binding: ViewBinding): RecyclerView.ViewHolder =
        ItemViewHolder(this, binding as SmartPromptItemBinding)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BindableViewHolder).bind(visibleItems[position])
    }

    override fun getItemCount(): Int = visibleItems.size

    /**
     * Reloads the list (after a prompt was closed or marked seen): the server's prompts with the
     * stored ones (PromptResultHandler), the stored ones alone when the server fails.
     */
    fun refresh() {
        val host = listener ?: return
        host.checkAppUpdate()
    }
}
