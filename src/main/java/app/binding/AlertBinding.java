package app.binding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Binding of layout alert: the auto-pass refund request form. The fields carry the form's names; the inflater looks the views up by their layout ids.
 */
public final class AlertBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CustomButton submitButton;
    public final CustomEditText nameInput;
    public final CustomEditText emailInput;
    public final CustomEditText contactNoInput;
    public final CustomEditText cardIssuedDateInput;
    public final CustomEditText bankAccountNameInput;
    public final RadioGroup radioGroup;
    public final ScrollView scrollView;
    public final Toolbar toolbar;
    public final CustomTextView messageView;
    public final CustomTextView txtAddrEmailLabel;
    public final CustomTextView txtAddrName;
    public final CustomTextView txtAddrNameLabel;
    public final CustomTextView txtAddrPhoneLabel;
    public final CustomTextView txtAddrStateLabel;

    public AlertBinding(ConstraintLayout rootView, CustomButton submitButton, CustomEditText nameInput, CustomEditText emailInput, CustomEditText contactNoInput, CustomEditText cardIssuedDateInput, CustomEditText bankAccountNameInput, RadioGroup radioGroup, ScrollView scrollView, Toolbar toolbar, CustomTextView messageView, CustomTextView txtAddrEmailLabel, CustomTextView txtAddrName, CustomTextView txtAddrNameLabel, CustomTextView txtAddrPhoneLabel, CustomTextView txtAddrStateLabel) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.contactNoInput = contactNoInput;
        this.cardIssuedDateInput = cardIssuedDateInput;
        this.bankAccountNameInput = bankAccountNameInput;
        this.radioGroup = radioGroup;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.messageView = messageView;
        this.txtAddrEmailLabel = txtAddrEmailLabel;
        this.txtAddrName = txtAddrName;
        this.txtAddrNameLabel = txtAddrNameLabel;
        this.txtAddrPhoneLabel = txtAddrPhoneLabel;
        this.txtAddrStateLabel = txtAddrStateLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
