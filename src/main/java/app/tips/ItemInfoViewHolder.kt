package app.tips

import androidx.recyclerview.widget.RecyclerView
import com.renretia.unified.databinding.TutorialViewPagerBinding

/** One first-launch tutorial page (icon, title, description) shown by [TipAdapter] type 0. */
class ItemInfoViewHolder(val binding: TutorialViewPagerBinding) : RecyclerView.ViewHolder(binding.root) {
    val imgIcon = binding.img
    val txtTitle = binding.title
    val txtDescription = binding.message
}
