/*
 * TextWatcher that copies edits from one field of the deactivation payment form into the owner
 * fragment's presenter. fieldIndex 0 writes the card number and any other value writes the expiry
 * date. After every edit the submit button on the fragment's binding is enabled or disabled from
 * the presenter's isFormValid, so the button always reflects the latest input. The before and
 * on-change callbacks do nothing.
 */
package app.textwatch;

import android.text.Editable;
import android.text.TextWatcher;

import app.binding.FragmentVccDeactivationPaymentInfoBinding;

import payment.PaymentFormPresenter;

public final class FieldTextWatcher implements TextWatcher {

    /**
     * Chosen at construction: 0 means card number, anything else means expiry date.
     */
    public final int fieldIndex;
    public final DeactivationPaymentInfoFragment owner;

    public FieldTextWatcher(DeactivationPaymentInfoFragment frag, int index) {
        this.fieldIndex = index;
        this.owner = frag;
    }

    private void ignoreBefore(int start, int count, int after, CharSequence ign) {}
    private void ignoreChanged(int start, int count, int after, CharSequence ign) {}
    private void ignoreAfter(int start, int count, int after, CharSequence ign) {}
    private void ignoreOnText(int start, int before, int count, CharSequence seq) {}

    @Override
    public void afterTextChanged(Editable editable) {
        switch (fieldIndex) {
            case 0:
                DeactivationPaymentInfoFragment frag1 = owner;
                // With no presenter the text is not stored, and the button is still updated below,
                // which disables it.
                if (frag1.presenter != null) {
                    frag1.presenter.cardNumber = String.valueOf(editable);
                }
                FragmentVccDeactivationPaymentInfoBinding b1 = (FragmentVccDeactivationPaymentInfoBinding) frag1.getBinding();
                PaymentFormPresenter p1 = frag1.presenter;
                // Enabled only when a presenter exists and reports the whole form valid, not just
                // this field.
                boolean v1 = p1 != null && p1.isFormValid();
                b1.submitButton.setEnabled(v1);
                break;
            // Every index except 0 lands here, including negative ones.
            default:
                DeactivationPaymentInfoFragment frag2 = owner;
                if (frag2.presenter != null) {
                    frag2.presenter.expiryDate = String.valueOf(editable);
                }
                FragmentVccDeactivationPaymentInfoBinding b2 = (FragmentVccDeactivationPaymentInfoBinding) frag2.getBinding();
                PaymentFormPresenter p2 = frag2.presenter;
                boolean v2 = p2 != null && p2.isFormValid();
                b2.submitButton.setEnabled(v2);
                break;
        }
    }

    /**
     * Only afterTextChanged acts, so intermediate edits do nothing until each change has been
     * applied.
     */
    @Override
    public void beforeTextChanged(CharSequence seq, int start, int count, int after) {
        int index = fieldIndex;
    }

    @Override
    public void onTextChanged(CharSequence seq, int start, int before, int count) {
        int index = fieldIndex;
    }
}
