package app.allerel

import androidx.recyclerview.widget.RecyclerView
import app.binding.AlleRelSlideBinding

/** One support slide (icon, title, description) of [AlleRelFragment], shown by `app.tips.TipAdapter`. */
class SupportViewHolder(val binding: AlleRelSlideBinding) : RecyclerView.ViewHolder(binding.root)
