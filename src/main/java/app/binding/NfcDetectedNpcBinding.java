/*
 * Holds the views of a card-detected dialog, five buttons plus a title and subtitle, in final
 * fields fixed at construction.
 */
package app.binding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Binding of nfc_detected_npc, the card-detected dialog.
 */
public final class NfcDetectedNpcBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CustomButton button;
    public final CustomButton button1;
    public final CustomButton button2;
    public final CustomButton button3;
    public final CustomButton button4;
    public final CustomTextView titleText;
    public final CustomTextView subtitleText;

    /**
     * The five buttons are passed in order: button, then button1 to button4. They share one type,
     * so a wrong order compiles and only shows at runtime as clicks landing on the wrong button.
     */
    public NfcDetectedNpcBinding(ConstraintLayout rootView, CustomButton button, CustomButton button1, CustomButton button2, CustomButton button3, CustomButton button4, CustomTextView titleText, CustomTextView subtitleText) {
        this.rootView = rootView;
        this.button = button;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
