/*
 * Binds one Terms item to a list row: the caption shows the terms name, and a tap passes the item
 * and the adapter to a TransactionClickListener. The listener is reset on each bind, so a recycled
 * row refers to its current item.
 */
package app.terms2

import app.base.fragment.BindableViewHolder
import app.callbacks.MultiTypeAdapter
import app.purse.TransactionClickListener
import app.binding.LinearCaptionBinding
import com.renretia.unified.nets.entities.term.Terms

class TermsItemViewHolder(
    val adapter: MultiTypeAdapter,
    val binding: LinearCaptionBinding
) : BindableViewHolder(binding.root) {

    override fun bind(item: Any) {
        val terms = item as Terms
        binding.captionText.text = terms.termsName
        binding.root.setOnClickListener(
            TransactionClickListener(13, adapter, terms)
        )
    }

}
