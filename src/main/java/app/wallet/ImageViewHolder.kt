package app.wallet

import androidx.recyclerview.widget.RecyclerView
import app.binding.CardImageBinding2

/** One picture page (vehicle card designs) shown by `app.tips.TipAdapter` type 3. */
class ImageViewHolder(val binding: CardImageBinding2) : RecyclerView.ViewHolder(binding.getRoot())
