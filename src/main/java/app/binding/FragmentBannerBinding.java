/*
 * Holds a LinearLayout root, a background ImageView and a label text view, set by the constructor.
 * Inflation is handed to an outside inflater object rather than done here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Binding of fragment_banner: a banner image with its label.
 */
public final class FragmentBannerBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView ivBg;
    public final CustomTextView tvLabel;

    public FragmentBannerBinding(LinearLayout rootView, ImageView ivBg, CustomTextView tvLabel) {
        this.rootView = rootView;
        this.ivBg = ivBg;
        this.tvLabel = tvLabel;
    }

    /** Inflates fragment_banner through its inflater, which looks up the views. */
    public static FragmentBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passes all three arguments through unchanged and returns whatever binding that object
        // builds; this method adds no checks of its own.
        return app.home.nfp.BannerBindingInflater.INSTANCE.invoke(inflater, parent, attachToParent);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
