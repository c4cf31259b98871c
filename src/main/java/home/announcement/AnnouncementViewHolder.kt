package home.announcement

import androidx.recyclerview.widget.RecyclerView
import com.renretia.unified.databinding.ContainerAnnouncementBinding

/**
 * One announcement banner (layout container_announcement): its image, title, description and
 * "read more" link; the whole banner ([container]) takes the tap.
 */
class AnnouncementViewHolder(binding: ContainerAnnouncementBinding) : RecyclerView.ViewHolder(binding.root) {
    val container = binding.root
    val image = binding.image
    val title = binding.title
    val description = binding.description
    val readMore = binding.readMore
}
