package app.norvono

import app.base.fragment.BindableViewHolder
import app.binding.LinearLabelBinding
import com.renretia.unified.nets.entities.ciam.NorvoNo

class DeleteStepViewHolder(
    val binding: LinearLabelBinding
) : BindableViewHolder(binding.root) {

    /**
     * The item must be a NorvoNo; only its name is shown here.
     */
    override fun bind(item: Any?) {
        val data = item as NorvoNo

        binding.labelText.text = data.name
    }
}
