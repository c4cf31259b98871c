package app.camera.support;

import android.os.Bundle;
import android.view.View;

import app.binding.FragmentCompleteProcessBinding;
import app.dialog.ConfirmListener;
import app.ui.BaseFragment;
import app.nfc.ui.BindingHolder;
import app.nfc.ui.CompleteProcessFragment;

/**
 * Small helpers shared by the purse screens: string building for card logs and records, login
 * arguments, and the progress messages of the outstanding-amount dialog.
 */
public final class BitMath {
    private BitMath() {
    }

    /** A builder that already holds first followed by second. */
    public static StringBuilder builderOf(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    /** Appends value and suffix and returns the whole text. */
    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static Bundle bundleOf(String firstKey, int firstValue, String secondKey, int secondValue) {
        Bundle bundle = new Bundle(2);
        bundle.putInt(firstKey, firstValue);
        bundle.putInt(secondKey, secondValue);
        return bundle;
    }

    /**
     * BaseFragment.showMessageDialog(title, message, listener) with its defaults: mask bit 4 means
     * the listener was left out (no listener).
     */
    public static void showMessage(BaseFragment fragment, String title, String message, ConfirmListener listener, int mask) {
        fragment.showMessageDialog(title, message, (mask & 4) != 0 ? null : listener);
    }

    /**
     * Message dialog with text messageRes whose OK runs the process screen's step again (dialog's
     * retry); as in showMessage, mask bit 4 means the listener was left out.
     */
    public static void showMessageWithRetry(BaseFragment fragment, int messageRes, BindingHolder dialog, int mask) {
        fragment.showMessageDialog(null, fragment.getString(messageRes), (mask & 4) != 0 ? null : dialog);
    }

    /** Shows message in the process screen's progress panel; it closes after timeoutMillis. */
    public static void showDialogMessage(BindingHolder dialog, String message, long timeoutMillis) {
        CompleteProcessFragment fragment = dialog.fragment;
        if (fragment != null) {
            fragment.showProgress(message, false, timeoutMillis);
        }
    }

    /** Hides the progress panel of the process screen. */
    public static void hideDialog(BindingHolder dialog) {
        CompleteProcessFragment fragment = dialog.fragment;
        if (fragment != null && fragment.getView() != null) {
            ((FragmentCompleteProcessBinding) fragment.getBinding()).layoutProgress.setVisibility(View.GONE);
        }
    }
}
