/*
 * Holds the views of card_holder: a logo image and subtitle and title texts under a
 * RelativeLayout. The constructor stores them as given, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout card_holder */
public final class CardHolderBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ImageView logoImage;
    public final CustomTextView subtitleText;
    public final CustomTextView titleText;

    /**
     * The two CustomTextView arguments share a type, so passing them in the wrong order compiles
     * but swaps subtitleText and titleText.
     */
    public CardHolderBinding(RelativeLayout rootView, ImageView logoImage, CustomTextView subtitleText, CustomTextView titleText) {
        this.rootView = rootView;
        this.logoImage = logoImage;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
