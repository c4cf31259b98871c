/*
 * Holds a linear-layout root and the one custom button inside it, so callers reach both through
 * fields. getRoot returns that root as a plain View, as the ViewBinding contract needs.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomButton;

public final class ButtonBarBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;
    public final CustomButton button;

    public ButtonBarBinding(LinearLayoutCompat linearLayoutCompat, CustomButton customButton) {
        this.rootView = linearLayoutCompat;
        this.button = customButton;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
