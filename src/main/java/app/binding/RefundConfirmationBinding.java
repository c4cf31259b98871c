/*
 * Stores views exactly as the constructor receives them: a ConstraintLayout root, a toolbar, a
 * done button, two LinearLayout groups and six text views. Nothing is inflated or looked up here,
 * and getRoot returns the root typed as ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Binding of fragment_autopass_refund_confirmation.
 */
public final class RefundConfirmationBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CustomButton btnDone;
    /**
     * layoutCreditRebate and layoutBankAcc are whole groups, so a caller can show or hide each
     * block at once rather than its text views one by one.
     */
    public final LinearLayout layoutCreditRebate;
    public final LinearLayout layoutBankAcc;
    public final Toolbar toolbar;
    public final CustomTextView txtAccType;
    public final CustomTextView txtAccNo;
    public final CustomTextView txtBankName;
    public final CustomTextView txtCreditCanValue;
    public final CustomTextView txtEntry;
    public final CustomTextView txtExit;

    /**
     * Six CustomTextView arguments run back to back, txtAccType through txtExit, so a swap among
     * them compiles but binds the wrong text.
     */
    public RefundConfirmationBinding(ConstraintLayout rootView, CustomButton btnDone, LinearLayout layoutCreditRebate, LinearLayout layoutBankAcc, Toolbar toolbar, CustomTextView txtAccType, CustomTextView txtAccNo, CustomTextView txtBankName, CustomTextView txtCreditCanValue, CustomTextView txtEntry, CustomTextView txtExit) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.layoutCreditRebate = layoutCreditRebate;
        this.layoutBankAcc = layoutBankAcc;
        this.toolbar = toolbar;
        this.txtAccType = txtAccType;
        this.txtAccNo = txtAccNo;
        this.txtBankName = txtBankName;
        this.txtCreditCanValue = txtCreditCanValue;
        this.txtEntry = txtEntry;
        this.txtExit = txtExit;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
