package app.ui.prepaid

import androidx.recyclerview.widget.RecyclerView
import com.renretia.unified.databinding.FragmentPrepaidLearnmoreSlideBinding

/** One learn-more slide of the prepaid card (picture and caption), shown by `app.tips.TipAdapter` type 2. */
class CardViewHolder(val binding: FragmentPrepaidLearnmoreSlideBinding) : RecyclerView.ViewHolder(binding.root)
