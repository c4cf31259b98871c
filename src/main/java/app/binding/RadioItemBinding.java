/*
 * Inflates a radio-button row and wraps its root, an icon, the radio button and a label. inflate
 * checks six children in a nested chain and keeps three of them, throwing with the first missing
 * id otherwise.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomTextView;


public final class RadioItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView iconView;
    public final RadioButton radioButton;
    public final CustomTextView labelText;

    public RadioItemBinding(ConstraintLayout constraintLayout, ImageView imageView, RadioButton radioButton, CustomTextView customTextView) {
        this.rootView = constraintLayout;
        this.iconView = imageView;
        this.radioButton = radioButton;
        this.labelText = customTextView;
    }

    public static RadioItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated against the parent for its layout parameters but attached only when
        // attachToParent is true. A null parent with that flag set throws at addView.
        View root = layoutInflater.inflate(2131493209, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // i follows the lookup in progress. With the icon present but the radio button missing,
        // the exception names 2131297132.
        int i = 2131296768;
        ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131296768);
        if (imageView != null) {
            i = 2131296795;
            // This image, the linear layout and the plain TextView below are presence checks only.
            // A layout lacking any of them still fails to bind, even though the binding never
            // exposes them.
            if (((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131296795)) != null) {
                i = 2131296908;
                if (((LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131296908)) != null) {
                    i = 2131297132;
                    RadioButton radioButton = (RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131297132);
                    if (radioButton != null) {
                        i = 2131297389;
                        CustomTextView customTextView = (CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131297389);
                        if (customTextView != null) {
                            i = 2131297458;
                            if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131297458)) != null) {
                                // The arguments go in the order root, icon, radio button, label,
                                // matching the field order; the root cast assumes a
                                // ConstraintLayout at the top.
                                return new RadioItemBinding((ConstraintLayout) root, imageView, radioButton, customTextView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
