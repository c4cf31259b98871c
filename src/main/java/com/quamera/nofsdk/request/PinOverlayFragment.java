/*
 * Shows a PIN entry overlay for a card, with the issuer's card image and last four digits, and
 * turns the entered PIN into an encrypted PIN block through a NetsSecureEditText loaded with the
 * given public key. The edit text calls back into this fragment: onPinSubmitted shows a progress
 * dialog, and the success and failure results are posted to the main looper. There the handlers
 * dismiss the progress dialog and then report the block, count a failed attempt, or report failure
 * once pinTryLimit is used up. Every final outcome, including a cancel from the close button or
 * cancelTransaction, goes to the PinBlockCallback and then removes the fragment, so setCallback
 * must be called before the PIN is submitted.
 */
package com.quamera.nofsdk.request;

import app.work.FlagDispatchTask;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalnovex.netspay.api.HCEConfiguration;
import com.quamera.crypto.NetsSecureEditText;
import com.quamera.nofsdk.R;
import com.quamera.nofsdk.card.LogHelper;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.ProgressDialogHelper;

import java.util.Arrays;
import java.util.List;

public class PinOverlayFragment extends Fragment implements NetsSecureEditText.NetsSecureEditTextCallback {

    public static final String FRAG_TAG = "PIN_OVERLAY_FRAGMENT";
    public final static String LOG_TAG = PinOverlayFragment.class.getName();

    public NetsSecureEditText pinEditText;
    public AlertDialog invalidPinDialog;
    /**
     * Progress dialog shown from PIN submission until a success or failure handler dismisses it;
     * null before the first submission.
     */
    public ProgressDialogHelper pinBlockGenerator;

    public String cardLast4Digits;
    public String publicKeyModulus;
    public String publicKeyExponent;
    public String publicKeyId;

    public PinBlockCallback callback;
    public String hint;
    public int pinTryLimit = 3; //Set default value to 3.
    /**
     * Counts failed PIN-block generations for this instance; compared with pinTryLimit in
     * handlePinBlockFailure and used for the remaining-attempts figure in the dialog.
     */
    public int failedAttempts = 0;
    public String issuerId;
    /**
     * Set on the first cancel, so later taps or cancelTransaction calls do not report "9992"
     * again.
     */
    public Boolean cancelled = false;
    /**
     * Time of the last submission; it stays 0 until onPinSubmitted runs, and the failure path uses
     * that to skip the delay.
     */
    public Long pinSubmitTime = 0L;

    /**
     * pinBlockFailure receives either the edit text's error message or "9992" on cancel;
     * pinBlockSuccess receives the block with its key id and server-side id.
     */
    public interface PinBlockCallback {
        void pinBlockFailure(String errorMessage);

        void pinBlockSuccess(String pinBlock, int keyId, String serverSideId);
    }

    /**
     * Builds a fragment holding the key data and card details; pinTryLimit comes from
     * HCEConfiguration, replacing the default of 3. The callback is not set here and must be
     * supplied with setCallback.
     */
    public static PinOverlayFragment getInstance(String publicKeyModulus, String publicKeyExponent,
                                                 String publicKeyId, String hint, String issuerId, String cardLast4Digits) {

        final PinOverlayFragment pinOverlayFragment = new PinOverlayFragment();
        pinOverlayFragment.pinTryLimit = HCEConfiguration.getPinTryLimit();
        pinOverlayFragment.publicKeyModulus = publicKeyModulus;
        pinOverlayFragment.publicKeyExponent = publicKeyExponent;
        pinOverlayFragment.publicKeyId = publicKeyId;
        pinOverlayFragment.hint = hint;
        pinOverlayFragment.issuerId = issuerId;
        pinOverlayFragment.cardLast4Digits = cardLast4Digits;
        // Kept across configuration changes: a recreated instance would lack the keys, the
        // issuer id and the callback set here.
        pinOverlayFragment.setRetainInstance(true);
        return pinOverlayFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin_overlay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupPinPadConfig works on pinEditText, so the view lookup must come first.
        pinEditText = view.findViewById(R.id.et_pin_overlay_pin);
        pinEditText.setHint(hint);
        setupPinPadConfig();
        TextView last4Digit = view.findViewById(R.id.cardInfoLast4digit);
        last4Digit.setText(cardLast4Digits);

        // The card image is chosen by position: the issuer id's index in card_issuerid selects the
        // entry at the same index in card_png, so the two arrays must stay in the same order.
        TypedArray cardPngArray = getResources().obtainTypedArray(R.array.card_png);
        String[] cardIssuerArray = getResources().getStringArray(R.array.card_issuerid);
        for(int i=0 ; i< cardIssuerArray.length; i++){
            Logger2.logDebug(LOG_TAG,"StringArray i="+cardIssuerArray[i].toString());
        }
        List<String> cardIssuerList = Arrays.asList(cardIssuerArray);
        for(int i=0 ; i < cardIssuerList.size(); i++){
            Logger2.logDebug(LOG_TAG,"ArrayList i="+cardIssuerList.get(i));
        }
        ImageView cardInfo = view.findViewById(R.id.cardinfo);
        Logger2.logDebug(LOG_TAG,"indexOf ("+issuerId+")="+cardIssuerList.indexOf(issuerId));
        // The second argument to getResourceId is the fallback returned when that entry holds no
        // resource id.
        cardInfo.setImageResource(cardPngArray.getResourceId(cardIssuerList.indexOf(issuerId), 3));

        ImageView cancelBtn =  view.findViewById(R.id.btnClosePinPad);
        cancelBtn.setOnClickListener(v -> closePinByCancel());

    }

    /**
     * After a 100 ms delay, reports "9992", removes the overlay and finishes the host activity, in
     * that order.
     */
    private void closePinByCancel() {
        if(!cancelled) {
            cancelled = true;
            final int delayMillis = 100;
            // new Handler() binds to the calling thread's looper, so this must be called on a
            // thread that has one, as the click listener's UI thread does.
            new Handler().postDelayed(() -> {
                callback.pinBlockFailure("9992");
                finishPinOverlay();
                PinOverlayFragment.this.getActivity().finish();
            }, delayMillis);
        }
    }

    public void setCallback(PinBlockCallback callback) {
        this.callback = callback;
    }

    /**
     * Clears any text and loads the key id, exponent and modulus into the edit text. The edit text
     * uses them to build the PIN block and reports back through this fragment's callback methods.
     */
    public void setupPinPadConfig() {
        pinEditText.bringToFront();
        pinEditText.setText("");
        pinEditText.setPublicKeyData(publicKeyId, publicKeyExponent, publicKeyModulus);
        pinEditText.setCallback(this);

    }

    @Override
    public void onPinSubmitted() {
        Logger2.logDebug(LOG_TAG, "Submitted PIN. Generating PIN Block");
        // Recorded for the delay computation in the two result callbacks.
        pinSubmitTime = System.currentTimeMillis();
        pinBlockGenerator = ProgressDialogHelper.show(requireContext(), null);
    }

    @Override
    public void successGeneratedPinBlock(final String pinBlock, final int keyId, final String serverSideId) {
        final int delayMillis = 800;
        final Long delayDiff = (pinSubmitTime + delayMillis) - pinSubmitTime;
        final Long delay = (delayDiff >= 0) ? delayDiff : 0L;
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> handlePinBlockSuccess(pinBlock, keyId, serverSideId),
                delay
        );
    }

    @Override
    public void failedGeneratedPinBlock(final String errorMsg) {
        final int delayMillis = 800;
        // Uses the same 800 ms as on success, except that the delay drops to 0 when no submission
        // time was recorded.
        final Long delayDiff = (pinSubmitTime > 0) ? (pinSubmitTime + delayMillis) - pinSubmitTime : 0L;
        final Long delay = (delayDiff >= 0) ? delayDiff : 0L;
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> handlePinBlockFailure(errorMsg),
                delay
        );
    }

    /**
     * Dismisses the progress dialog and any invalid-PIN dialog before passing the block on, then
     * removes the overlay.
     */
    private void handlePinBlockSuccess(String pinBlock, int keyId, String serverSideId) {
        if (pinBlockGenerator != null && pinBlockGenerator.isShowing()) {
            pinBlockGenerator.dismiss();
        }
        showInvalidPinDialog(false);
        callback.pinBlockSuccess(pinBlock, keyId, serverSideId);
        finishPinOverlay();
    }

    private void handlePinBlockFailure(String errorMsg) {
        LogHelper.logDebug("Error in pin block generation: ", errorMsg, LOG_TAG);
        if (pinBlockGenerator != null && pinBlockGenerator.isShowing()) {
            pinBlockGenerator.dismiss();
        }
        // With pinTryLimit 3, the first and second failures show the dialog with 2 and then 1
        // attempts remaining. The third gives 3 - 3 = 0, so the error goes to the callback and the
        // overlay is removed.
        failedAttempts++;
        if (pinTryLimit - failedAttempts <= 0) {
            callback.pinBlockFailure(errorMsg);
            finishPinOverlay();
        } else {
            showInvalidPinDialog(true);
        }
    }

    /**
     * Replaces any visible dialog so only one is shown. After OK, the field loses focus and
     * requests it again 300 ms later, once the dialog is gone.
     */
    private void displayInvalidPinDialog() {
        if (invalidPinDialog != null && invalidPinDialog.isShowing()) {
            invalidPinDialog.dismiss();
        }
        final int attemptsLeft = pinTryLimit - failedAttempts;
        invalidPinDialog = new AlertDialog.Builder(requireContext())
                .setTitle("Invalid Pin")
                .setMessage("You have " + attemptsLeft + " attempts remaining.")
                .setPositiveButton("OK", (dialog, which) -> {
                    hideInvalidPinDialogTask(this);
                    pinEditText.clearFocus();
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        pinEditText.requestFocus();
                    }, 300);
                }).create();
        invalidPinDialog.show();
    }

    private void hideInvalidPinDialog() {
        if (invalidPinDialog != null && invalidPinDialog.isShowing()) {
            invalidPinDialog.dismiss();
        }
        invalidPinDialog = null;
    }

    /**
     * Hides the keyboard first, because showKeyboard needs the fragment's context and activity. It
     * then commits removal of this fragment and releases the callback.
     */
    private void finishPinOverlay() {
        showKeyboard(false);

        final FragmentManager fragmentManager = getFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
        callback = null;
    }

    /**
     * When show is true, only requests focus on the PIN field. To hide, it uses the focused view's
     * window token, or the decor view's token when nothing has focus.
     */
    private void showKeyboard(final boolean show) {
        final InputMethodManager inputManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }
        if (show) {
            Logger2.logDebug(LOG_TAG, "On Resume Pin should show");
            pinEditText.requestFocus();
            return;
        }
        View currentFocusedView = requireActivity().getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(requireActivity());
            currentFocusedView.setFocusable(true);
            currentFocusedView.setFocusableInTouchMode(true);
            inputManager.hideSoftInputFromWindow(
                    requireActivity().getWindow().getDecorView().getWindowToken(), 0);
            // The temporary view is never attached, so it may have no parent
            ViewGroup parent = (ViewGroup) currentFocusedView.getParent();
            if (parent != null) {
                parent.removeView(currentFocusedView);
            }
        } else {
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    private void setInvalidPinDialogVisible(boolean isVisible) {
        if (isVisible) {
            displayInvalidPinDialog();
        } else {
            hideInvalidPinDialog();
        }
    }

    /**
     * Dialog changes are dispatched through FlagDispatchTask on the UI thread, and skipped once
     * the activity is gone or finishing.
     */
    private void showInvalidPinDialog(final boolean isVisible) {
        if (getActivity() != null && !requireActivity().isFinishing()) {
            requireActivity().runOnUiThread(new FlagDispatchTask(this, isVisible, 3));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.logDebug(LOG_TAG, "On Resume Pin");
        // Gives the PIN field focus each time the fragment resumes.
        pinEditText.requestFocus();
    }

    /**
     * Static entry point that hides the invalid PIN dialog.
     */
    public static void hideInvalidPinDialogTask(PinOverlayFragment pinOverlayFragment) {
        pinOverlayFragment.hideInvalidPinDialog();
    }

    /**
     * Static entry point that handles a generated PIN block.
     */
    public static void onPinBlockSucceeded(PinOverlayFragment pinOverlayFragment, String pinBlock, int keyId, String serverSideId) {
        pinOverlayFragment.handlePinBlockSuccess(pinBlock, keyId, serverSideId);
    }

    /**
     * Static entry point that handles a failed PIN block generation.
     */
    public static void onPinBlockFailed(PinOverlayFragment pinOverlayFragment, String errorMsg) {
        pinOverlayFragment.handlePinBlockFailure(errorMsg);
    }

    /**
     * Static entry point that shows or hides the invalid PIN dialog.
     */
    public static void toggleInvalidPinDialog(PinOverlayFragment pinOverlayFragment, boolean isVisible) {
        pinOverlayFragment.setInvalidPinDialogVisible(isVisible);
    }

    /**
     * Static entry point that removes the overlay without reporting a result.
     */
    public static void finishPinEntry(PinOverlayFragment pinOverlayFragment) {
        pinOverlayFragment.finishPinOverlay();
    }

    /**
     * Static entry point that cancels through the same guarded path as the close button, reporting
     * "9992" once.
     */
    public static void cancelPinEntry(PinOverlayFragment pinOverlayFragment) {
        pinOverlayFragment.closePinByCancel();
    }

    @Override
    public void cancelTransaction() {
        closePinByCancel();
    }

    /**
     * Public no-argument constructor, which the fragment framework requires to re-create
     * fragments; getInstance is the entry point that fills in the fields.
     */
    public PinOverlayFragment() {
    }
}
