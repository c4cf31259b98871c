/*
 * RecyclerView row holder that keeps the logo, title and subtitle views from an inflated binding,
 * so binding code can set them without looking them up again.
 */
package app.callbacks;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.renretia.unified.nets.customview.CustomTextView;

import app.binding.CardHolderBinding;

public final class TransactionViewHolder extends ViewHolder {

    public final ImageView logo;
    public final CustomTextView title;
    public final CustomTextView subtitle;

    public TransactionViewHolder(CardHolderBinding binding) {
        // The binding's root becomes this holder's itemView.
        super(binding.getRoot());
        this.title = binding.titleText;
        this.subtitle = binding.subtitleText;
        this.logo = binding.logoImage;
    }
}
