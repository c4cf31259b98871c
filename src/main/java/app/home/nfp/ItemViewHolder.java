/*
 * RecyclerView holder that keeps a banner binding and passes the binding's root view to the base
 * class as the item view.
 */
package app.home.nfp;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.FragmentBannerBinding;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final FragmentBannerBinding binding;

    public ItemViewHolder(FragmentBannerBinding fragmentBannerBinding) {
        super(fragmentBannerBinding.rootView);
        this.binding = fragmentBannerBinding;
    }
}
