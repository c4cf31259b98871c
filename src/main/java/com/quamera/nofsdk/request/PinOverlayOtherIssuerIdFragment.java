/*
 * Shows a PIN entry overlay for another card issuer and reports either a PIN block or a failure
 * code to a PinBlockCallback. getInstance stores the key data, hint, card digits and retry limit,
 * and onViewCreated passes them to the NetsSecureEditText and registers this fragment as its
 * callback. The edit text then calls back with a generated block, a generation failure or a
 * cancel. Failures are counted against maxPinTries, with a dialog showing the remaining attempts.
 * Success, the last allowed failure and cancel each report to the callback and then remove the
 * fragment, which clears the callback reference.
 */
package com.quamera.nofsdk.request;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalnovex.netspay.api.HCEConfiguration;
import com.quamera.crypto.NetsSecureEditText;
import com.quamera.nofsdk.R;
import com.quamera.nofsdk.card.LogHelper;
import com.quamera.nofsdk.card.Logger2;

public class PinOverlayOtherIssuerIdFragment extends Fragment
        implements NetsSecureEditText.NetsSecureEditTextCallback {
    public static final String FRAG_TAG = "PIN_OVERLAY_FRAGMENT_OTHERS";
    public static final String LOG_TAG = "com.quamera.nofsdk.request.PinOverlayOtherIssuerIdFragment";
    public NetsSecureEditText pinEditText;
    public PinBlockCallback callback;
    public String keyId;
    public String keyExponent;
    public String keyModulus;
    public String pinHint;
    public String cardLast4Digits;
    /**
     * Starts at 3 but getInstance replaces it with the configured limit; failedPinAttempts counts
     * failures for this instance and is never reset.
     */
    public int maxPinTries = 3;
    public int failedPinAttempts = 0;
    /**
     * Set once by closePinByCancel and never cleared, so only the first cancel on an instance is
     * acted on.
     */
    public Boolean isClosing = false;
    public AlertDialog invalidPinDialog;

    /**
     * Arguments are stored by position: the first in keyId, the second in keyExponent, the third
     * in keyModulus and the fourth as the PIN hint; the fields must be set here because
     * onViewCreated reads them.
     */
    public static PinOverlayOtherIssuerIdFragment getInstance(String pincode, String passCode, String modulus, String exponent, String overLayPayAmount, String cardLast4Digits) {
        PinOverlayOtherIssuerIdFragment pinOverlayOtherIssuerIdFragment = new PinOverlayOtherIssuerIdFragment();


        pinOverlayOtherIssuerIdFragment.maxPinTries = HCEConfiguration.getPinTryLimit();

        pinOverlayOtherIssuerIdFragment.keyId = pincode;
        pinOverlayOtherIssuerIdFragment.keyExponent = passCode;
        pinOverlayOtherIssuerIdFragment.keyModulus = modulus;
        pinOverlayOtherIssuerIdFragment.pinHint = exponent;
        pinOverlayOtherIssuerIdFragment.cardLast4Digits = cardLast4Digits;
        // Kept across configuration changes: a recreated instance would lack the keys and the
        // callback set here.
        pinOverlayOtherIssuerIdFragment.setRetainInstance(true);


        return pinOverlayOtherIssuerIdFragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin_overlay_other_issuer_id, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pinEditText = view.findViewById(R.id.et_pin_overlay_pin);
        pinEditText.setHint(pinHint);
        // Must run after pinEditText is looked up, since setupPinPadConfig dereferences it.
        setupPinPadConfig();
        TextView cardtext = view.findViewById(R.id.cardInfoLast4digit);
        cardtext.setText(cardLast4Digits);


        ImageView bttnclose = view.findViewById(R.id.btnClosePinPad2);
        bttnclose.setOnClickListener(view1 -> closePinByCancel());


    }

    public void setCallback(PinBlockCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResume() {
        super.onResume();
        pinEditText.requestFocus();
    }

    @Override
    public void onPinSubmitted() {
        Logger2.logDebug(LOG_TAG, "Submitted PIN. Generating PIN Block");
    }

    /**
     * The isClosing guard keeps a close-button tap and a cancelTransaction call from both posting
     * the failure.
     */
    private void closePinByCancel() {
        if (!isClosing) {
            isClosing = true;
            // Runs 100 ms later on the calling thread's looper. The failure "9992" is reported
            // before finishPinOverlay, because finishPinOverlay sets callback to null.
            new Handler().postDelayed(() -> {
                callback.pinBlockFailure("9992");

                finishPinOverlay();

                getActivity().finish();
            }, 100);
        }
    }

    @Override
    public void successGeneratedPinBlock(String pinBlock, int flag, String ksi) {
        // Hides any invalid PIN dialog still showing, then reports before finishPinOverlay clears
        // the callback.
        showInvalidPinDialog(false);
        callback.pinBlockSuccess(pinBlock, flag, ksi);
        finishPinOverlay();
    }
    @Override
    public void failedGeneratedPinBlock(String message) {
        LogHelper.logDebug("Error in pin block generation: ", message, LOG_TAG);
        failedPinAttempts++;
        // With maxPinTries 3, the first failure leaves 2 and shows the dialog, and the second
        // leaves 1. The third leaves 0, so the message goes to pinBlockFailure and the overlay is
        // removed.
        if (((maxPinTries - failedPinAttempts) > 0)) {
            showInvalidPinDialog(true);
        } else {
            callback.pinBlockFailure(message);
            finishPinOverlay();
        }
    }

    @Override
    public void cancelTransaction() {
        closePinByCancel();
    }

    private void showInvalidPinDialog(boolean invalidPinError) {
        // Does nothing once the fragment is detached or its activity is finishing; otherwise the
        // dialog work is moved to the UI thread.
        if (getActivity() == null || requireActivity().isFinishing()) {
            return;
        }

        requireActivity().runOnUiThread(() ->
                toggleInvalidPinDialog(invalidPinError));
    }

    /**
     * Static entry point that shows or hides the invalid PIN dialog (as PinOverlayFragment's;
     * app.work.FlagDispatchTask kind 4).
     */
    public static void toggleInvalidPinDialog(PinOverlayOtherIssuerIdFragment fragment, boolean show) {
        fragment.toggleInvalidPinDialog(show);
    }

    private void toggleInvalidPinDialog(boolean show) {
        if (show) {
            displayInvalidPinDialog();
        } else {
            hideInvalidPinDialog();
        }
    }

    private void displayInvalidPinDialog() {
        // Clear existing dialog
        if (invalidPinDialog != null) {
            invalidPinDialog.dismiss();
        }

        // Generate dialog for invalid pin
        int remainingPinAttempts = maxPinTries - failedPinAttempts;

        // The count is the remaining attempts at display time, e.g. 3 − 1 = 2. OK only hides the
        // dialog; the overlay stays open for another try.
        invalidPinDialog = new AlertDialog.Builder(requireContext())
                .setTitle("Invalid Pin")
                .setMessage("You have " + remainingPinAttempts + " attempts remaining.")
                .setPositiveButton("OK", (dialogInterface, i) -> {
                    hideInvalidPinDialog();
                })
                .create();

        invalidPinDialog.show();
    }

    private void hideInvalidPinDialog() {
        if (invalidPinDialog != null && invalidPinDialog.isShowing()) {
            invalidPinDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so displayInvalidPinDialog starts from no
        // dialog.
        invalidPinDialog = null;
    }

    /**
     * Sets up the PIN pad. This must be done after the layout has been inflated
     * for the fragment
     */
    public void setupPinPadConfig() {
        pinEditText.bringToFront();
        pinEditText.setText("");
        // Argument order is modulus, exponent, then keyId; pinEditText uses this key data when it
        // generates the PIN block.
        pinEditText.setPublicKeyData(keyModulus, keyExponent, keyId);
        // Routes the edit text's success, failure and cancel events to this fragment.
        pinEditText.setCallback(this);
    }

    private void finishPinOverlay() {
        showKeyboard(false);

        // Removes this fragment from its manager. Every caller reports to the callback first,
        // because it is set to null after the commit.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(this);
        transaction.commit();
        callback = null;
    }

    private void showKeyboard(boolean visible) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) requireContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager == null) {
            return;
        }

        // Passing true only requests focus on the PIN field; nothing is hidden.
        if (visible) {
            pinEditText.requestFocus();
            return;
        }

        // Hides the keyboard using the window token of the activity's focused view, or the decor
        // view's token when nothing has focus.
        View currentFocusedView = requireActivity().getCurrentFocus();

        if (currentFocusedView == null) {
            // With no focused view, the activity window's decor view supplies the token passed to
            // hideSoftInputFromWindow.
            View view = new View(requireActivity());
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            inputMethodManager.hideSoftInputFromWindow(
                    requireActivity().getWindow().getDecorView().getWindowToken(), 0);
            ViewGroup parentViewGroup = (ViewGroup) view.getParent();
            // The temporary view is never attached, so it may have no parent
            if (parentViewGroup != null) {
                parentViewGroup.removeView(view);
            }
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(
                currentFocusedView.getWindowToken(), 0);
    }

    /**
     * Implemented by the caller. pinBlockSuccess receives the block, flag and ksi from
     * successGeneratedPinBlock unchanged; pinBlockFailure receives "9992" on cancel or the
     * generation message after the last allowed failure.
     */
    public interface PinBlockCallback {
        void pinBlockSuccess(String pinBlock, int keyIndex, String ksi);

        void pinBlockFailure(String message);
    }
}
