/*
 * Pairs a card view root with the image view inside it. The constructor only stores the two
 * references, and getRoot hands back the card.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardImageBinding implements ViewBinding {
    public final CardView rootView;
    public final ImageView imageView;

    public CardImageBinding(CardView cardView, ImageView imageView) {
        this.rootView = cardView;
        this.imageView = imageView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
