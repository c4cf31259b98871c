/*
 * Row holder for a RecyclerView that keeps a CardImageBinding and uses the binding's root as the
 * item view.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CardImageBinding;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final CardImageBinding binding;

    public ItemViewHolder(CardImageBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
