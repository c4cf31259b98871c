package app.ui.reactivateaccount;

import android.text.Editable;
import android.text.TextWatcher;

import app.binding.FragmentReactivateAccountBinding;

/**
 * Enables a button from the text length after each change. Id 0 drives the details button and any
 * other id drives the OTP button. The before and during callbacks do nothing.
 */
public final class ButtonEnablingTextWatcher implements TextWatcher {
    public final ReactivateAccountFragment fragment;
    public final int id;

    public ButtonEnablingTextWatcher(ReactivateAccountFragment reactivateAccountFragment, int id) {
        this.id = id;
        this.fragment = reactivateAccountFragment;
    }

    private final void beforeChangeIgnored(int start, int count, int after, CharSequence sequence) {}

    private final void changeIgnored(int start, int count, int after, CharSequence sequence) {}

    private final void otherBeforeChangeIgnored(int start, int count, int after, CharSequence sequence) {}

    private final void otherChangeIgnored(int start, int count, int after, CharSequence sequence) {}

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.id) {
            case 0:
                ReactivateAccountFragment reactivateAccountFragment = this.fragment;
                FragmentReactivateAccountBinding binding = reactivateAccountFragment.getBinding();
                // A null editable counts as length 0, so the button is disabled. A single
                // non-blank character enables it.
                binding.accountButton.setEnabled((editable != null ? editable.toString().trim().length() : 0) > 0);
                return;
            default:
                ReactivateAccountFragment reactivateAccountFragment2 = this.fragment;
                // If minLength is 6, five trimmed characters keep the button disabled and six enable it. A
                // minLength of 0 or less leaves it always enabled.
                FragmentReactivateAccountBinding binding2 = reactivateAccountFragment2.getBinding();
                // enabled only once the minimum length is reached
                binding2.codeButton.setEnabled((editable != null ? editable.toString().trim().length() : 0) >= reactivateAccountFragment2.minLength);
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int mode = this.id;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        int mode = this.id;
    }
}
