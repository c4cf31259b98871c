/*
 * Gives the refund form's views two sets of names. Most views are reachable both under the
 * layout's names and under the form's names, and both names hold the same object. Four labels
 * (txtAddrName, txtAddrNameLabel, txtAddrPhoneLabel, txtAddrStateLabel) have only their own name.
 * The constructor takes sixteen views and fills twenty-five fields from them.
 */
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
 * Binding of layout alert: the auto-pass refund request form, under the layout's names and under
 * the names the form uses.
 */
public final class AlertBinding implements ViewBinding {
    /**
     * The fields carry no nullness annotations, and the constructor stores whatever it receives
     * without checks.
     */
    public final ConstraintLayout rootView;
    public final CustomButton btnCancel;
    public final CustomEditText etAddress;
    public final CustomEditText etAddress2;
    public final CustomEditText etCity;
    public final CustomEditText etPhone;
    public final CustomEditText etRefundAmount;
    public final RadioGroup radioRefundGroup;
    public final ScrollView scrollView;
    public final Toolbar toolBar;
    public final CustomTextView txtAddrCityLabel;
    public final CustomTextView txtAddrEmailLabel;

    /** The same views under the names the refund form uses. */
    public final CustomButton submitButton;
    public final CustomEditText nameInput;
    public final CustomEditText emailInput;
    public final CustomEditText contactNoInput;
    public final CustomEditText cardIssuedDateInput;
    public final CustomEditText bankAccountNameInput;
    public final RadioGroup radioGroup;
    public final Toolbar toolbar;
    public final CustomTextView messageView;
    /**
     * These four are separate constructor arguments, not second names for views above them.
     */
    public final CustomTextView txtAddrName;
    public final CustomTextView txtAddrNameLabel;
    public final CustomTextView txtAddrPhoneLabel;
    public final CustomTextView txtAddrStateLabel;

    /**
     * Parameter order decides the pairing: the second argument becomes both btnCancel and
     * submitButton, and the eleventh becomes both txtAddrCityLabel and messageView.
     */
    public AlertBinding(ConstraintLayout rootView, CustomButton btnCancel, CustomEditText etAddress, CustomEditText etAddress2, CustomEditText etCity, CustomEditText etPhone, CustomEditText etRefundAmount, RadioGroup radioRefundGroup, ScrollView scrollView, Toolbar toolBar, CustomTextView txtAddrCityLabel, CustomTextView txtAddrEmailLabel, CustomTextView txtAddrName, CustomTextView txtAddrNameLabel, CustomTextView txtAddrPhoneLabel, CustomTextView txtAddrStateLabel) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.etAddress = etAddress;
        this.etAddress2 = etAddress2;
        this.etCity = etCity;
        this.etPhone = etPhone;
        this.etRefundAmount = etRefundAmount;
        this.radioRefundGroup = radioRefundGroup;
        this.scrollView = scrollView;
        this.toolBar = toolBar;
        this.txtAddrCityLabel = txtAddrCityLabel;
        this.txtAddrEmailLabel = txtAddrEmailLabel;
        // From here the second names are assigned the same references, never copies. Setting text
        // on emailInput therefore changes etAddress2, and a click listener on submitButton is the
        // listener of btnCancel.
        this.submitButton = btnCancel;
        this.nameInput = etAddress;
        this.emailInput = etAddress2;
        this.contactNoInput = etCity;
        this.cardIssuedDateInput = etPhone;
        this.bankAccountNameInput = etRefundAmount;
        this.radioGroup = radioRefundGroup;
        this.toolbar = toolBar;
        // messageView shares its view with txtAddrCityLabel, so text written as a message replaces
        // that label.
        this.messageView = txtAddrCityLabel;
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
