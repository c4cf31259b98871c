/*
 * A Runnable whose action code selects one of two deferred updates on the refund fragment's
 * binding. Action 0 hides progress and animates the main screen and scroll form in, and any other
 * action re-enables the leading button.
 */
package prepaid.balance.refund;

import android.view.View;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renretia.unified.nets.customview.CustomButton;

import com.renretia.unified.databinding.FragmentPrepaidCardBalanceRefundBinding;

public final class DelayedRunnable implements Runnable {

    public final int action;
    public final PrepaidRefundFragment fragment;

    public DelayedRunnable(PrepaidRefundFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Action 0 is the only value that touches progress. Every other value, negatives included,
        // takes the default branch.
        switch (action) {
            case 0 -> {
                fragment.dismissProgress();
                // The binding is cast on each use, so the fragment must hold a refund binding when
                // this runs or the cast throws.
                View refundView = ((FragmentPrepaidCardBalanceRefundBinding) fragment.getBinding()).mainScreen.rootLayout;
                View detailView = ((FragmentPrepaidCardBalanceRefundBinding) fragment.getBinding()).scrollForm.rootView;
                fragment.showWithAnimation((ConstraintLayout) refundView, (ScrollView) detailView);
            }
            default -> {
                var binding = (FragmentPrepaidCardBalanceRefundBinding) fragment.getBinding();
                ((CustomButton) binding.mainScreen.leadingView).setEnabled(true);
            }
        }
    }
}
