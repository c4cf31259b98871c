package app.norvono

import app.base.fragment.BindableViewHolder
import app.callbacks.ClickHandler
import app.callbacks.MultiTypeAdapter
import app.binding.LinearTextBinding
import com.renretia.unified.nets.entities.ciam.NorvoNoFAQ

class DeleteFaqViewHolder(
    val listener: MultiTypeAdapter,
    val binding: LinearTextBinding
) : BindableViewHolder(binding.root) {

    /**
     * The item must be a NorvoNoFAQ or the cast throws; tapping the row hands this same
     * item to the listener.
     */
    override fun bind(item: Any?) {

        val data = item as NorvoNoFAQ

        binding.textView.text = data.label
        binding.root.setOnClickListener(ClickHandler(this.listener, data))

    }

}
