/*
 * Caches the title and subtitle text views of one list item, so that bind code need not look them
 * up again.
 */
package promo;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.PresenteeItemBinding;

import com.renretia.unified.nets.customview.CustomTextView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final CustomTextView titleView;
    public final CustomTextView subtitleView;

    public ItemViewHolder(PresenteeItemBinding binding) {
        // The binding's root view becomes this holder's itemView.
        super(binding.rootView);
        this.titleView = binding.titleView;
        this.subtitleView = binding.subtitleView;
    }
}
