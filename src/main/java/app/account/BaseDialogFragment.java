/*
 * Base for view-binding fragments that own up to three dialogs and a presenter, and tear both down
 * with the fragment's lifecycle. onDestroyView hides the keyboard and dismisses whichever dialogs
 * exist. onDestroy destroys the presenter before the subclass releases its own resources.
 * showConfirmDialog builds the confirm dialog once, keeps it in confirmDialog and shows it on the
 * activity's fragment manager.
 */
package app.account;

import androidx.core.os.BundleKt;

import androidx.fragment.app.DialogFragment;

import presenter.AnonymousAccountMenuPresenter;

import kotlin.jvm.functions.Function3;

import kotlin.Pair;

import app.callback2.CallbackDispatcher;
import app.ui.BaseViewBindingFragment;
import app.ui.Destroyable;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class BaseDialogFragment extends BaseViewBindingFragment {
    public DialogFragment progressDialog;
    public ConfirmDialogFragment secondaryDialog;
    public ConfirmDialogFragment confirmDialog;

    public BaseDialogFragment(Function3 method) {
        super(method);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideKeyboard();
        DialogFragment dialog = this.progressDialog;
        if (dialog != null) {
            // dismissAllowingStateLoss does not throw if the fragment state was already saved,
            // which can happen while the view is torn down; the fields stay set, so a later
            // showConfirmDialog reuses the same confirm dialog instance.
            dialog.dismissAllowingStateLoss();
        }
        dialog = this.secondaryDialog;
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        dialog = this.confirmDialog;
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        return;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed before releaseResources, so subclass cleanup runs after it; a
        // null presenter only skips that step.
        Destroyable ad = getPresenter();
        if (ad != null) {
            ad.onDestroy();
        }
        releaseResources();
        return;
    }

    public final void showConfirmDialog() {
        FragmentActivity activity = getActivity();
        // Without an activity there is no fragment manager to show the dialog on, so the call does
        // nothing.
        if (activity != null) {
            // Built only on the first call, so the title and button text arguments and the
            // CallbackDispatcher with code 3 stay fixed from then on.
            if (confirmDialog == null) {
                CallbackDispatcher dialogCallback = new CallbackDispatcher(this, 3);
                Pair titleArg = new Pair("args.ARG_TITLE", 2131820929);
                Pair positiveArg = new Pair("args.ARG_TEXT_POSITIVE", 2131822444);
                Pair negativeArg = new Pair("args.ARG_TEXT_NEGATIVE", 2131821598);
                Pair[] argument = new Pair[]{titleArg, positiveArg, negativeArg};
                Bundle bundle = BundleKt.bundleOf(argument);
                FeedbackConfirmBindingInflater viewBinding = FeedbackConfirmBindingInflater.INSTANCE;
                ConfirmDialogFragment dialog = new ConfirmDialogFragment(viewBinding, true, 0);
                dialog.setDialog(dialogCallback);
                dialog.setArguments(bundle);
                confirmDialog = dialog;
            }
            DialogFragment qDialog = this.confirmDialog;
            if (qDialog != null) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                String tag = ConfirmDialogFragment.class.getSimpleName();
                qDialog.show(fragmentManager, tag);
            }
        }
    }

    public abstract AnonymousAccountMenuPresenter getPresenter();
    public abstract void releaseResources();
}
